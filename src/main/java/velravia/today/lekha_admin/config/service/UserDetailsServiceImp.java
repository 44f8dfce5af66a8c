/*
 * Lets Spring Security load accounts by username from the user repository, wrapping a found user
 * in UserDetailsImp and raising UsernameNotFoundException when nothing matches.
 */
package velravia.today.lekha_admin.config.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

import velravia.today.lekha_admin.repository.UserRepository;

@Service
public class UserDetailsServiceImp implements UserDetailsService {
    @Autowired
    private UserRepository userRepository;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        // An empty Optional becomes the exception, with the username in its message, so an unknown
        // name fails authentication.
        return userRepository.findByUsername(username).map(UserDetailsImp::new)
                .orElseThrow(() -> new UsernameNotFoundException("User " + username + " not found"));
    }
}
