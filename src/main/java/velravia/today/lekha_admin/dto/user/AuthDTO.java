/*
 * Username and password pair; both must contain non-blank text to pass validation.
 */
package velravia.today.lekha_admin.dto.user;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class AuthDTO {
    @NotBlank(message = "username is required")
    private String username;
    @NotBlank(message = "password is required")
    private String password;
}
