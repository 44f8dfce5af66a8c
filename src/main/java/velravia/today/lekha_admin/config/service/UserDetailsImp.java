/*
 * Adapts a User entity to Spring Security's UserDetails, exposing its username, its stored
 * password and one authority named after its role.
 */
package velravia.today.lekha_admin.config.service;

import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

import lombok.AllArgsConstructor;
import velravia.today.lekha_admin.model.User;

@AllArgsConstructor
public class UserDetailsImp implements UserDetails {
    private final User user;

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // The role name is used as is, so hasRole checks need it to begin with "ROLE_"; a user
        // with no role throws NullPointerException here.
        return List.of(new SimpleGrantedAuthority(user.getRole().getName()));
    }

    @Override
    public String getPassword() {
        return user.getPassword();
    }

    @Override
    public String getUsername() {
        return user.getUsername();
    }
}
