/*
 * Unwraps a user's public fields to the top level and adds the Role entity itself, serialized with
 * whatever fields Role exposes.
 */
package velravia.today.lekha_admin.dto.user;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.model.Role;
import velravia.today.lekha_admin.model.User;

@Getter
@AllArgsConstructor
public class UserDetailDTO {
    @JsonUnwrapped
    private UserDTO user;
    private Role role;

    public static UserDetailDTO build(User u) {
        return new UserDetailDTO(UserDTO.build(u), u.getRole());
    }
}
