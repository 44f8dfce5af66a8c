/*
 * Request body for a supplier, carrying Bean Validation rules: name, phone and email must not be
 * blank and the email must be well formed, while address and info are optional.
 */
package velravia.today.lekha_admin.dto.supplier;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class SupplierInputDTO {
    @NotBlank(message = "name is required")
    private String name;
    @NotBlank(message = "phone is required")
    private String phone;
    @NotBlank(message = "email is required")
    @Email(message = "invalid email format")
    private String email;
    private String address;
    private String info;
}
