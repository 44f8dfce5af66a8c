/*
 * Incoming user fields: username, password and roleId are required and the rest are optional;
 * status is a Boolean, so an absent value stays null rather than false.
 */
package velravia.today.lekha_admin.dto.user;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;

@Data
public class UserInputDTO {
    @NotBlank(message = "username is required")
    private String username;
    @NotBlank(message = "password is required")
    private String password;
    private String name;
    private String phone;
    private String address;
    // yyyy-MM-dd
    private String dob;
    private String img;
    private String sex;
    private Boolean status;
    @NotNull(message = "roleId is required")
    private Long roleId;
}
