/*
 * Incoming product fields with Bean Validation rules; description, img and available are optional
 * and may be null.
 */
package velravia.today.lekha_admin.dto.product;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.PositiveOrZero;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class ProductInputDTO {
    @NotBlank(message = "name is required")
    private String name;
    @NotBlank(message = "productCode is required")
    private String productCode;
    @NotNull(message = "price is required")
    @PositiveOrZero(message = "price is positive or zero")
    private BigDecimal price;
    /**
     * Quantity uses the same pairing: 0 is allowed and -1 is rejected.
     */
    @NotNull(message = "quantity is required")
    @PositiveOrZero(message = "quantity is positive or zero")
    private Integer quantity;
    private String description;
    private String img;
    private Boolean available;
    @NotNull(message = "categoryId is required")
    private Long categoryId;
}
