/*
 * Incoming category fields: name must hold non-blank text, while img and available may be absent
 * and stay null.
 */
package velravia.today.lekha_admin.dto.category;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class CategoryInputDTO {
    @NotBlank(message = "name is required")
    private String name;
    private String img;
    private Boolean available;
}
