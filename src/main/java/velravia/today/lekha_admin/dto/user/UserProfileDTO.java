/*
 * Unwraps a user's public fields and adds role as just the role's name string, unlike
 * UserDetailDTO; a user without a role throws NullPointerException.
 */
package velravia.today.lekha_admin.dto.user;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.model.User;

/**
 * The signed-in user, with the name of its role
 */
@Getter
@AllArgsConstructor
public class UserProfileDTO {
    @JsonUnwrapped
    private UserDTO user;
    private String role;

    public static UserProfileDTO build(User u) {
        return new UserProfileDTO(UserDTO.build(u), u.getRole().getName());
    }
}
