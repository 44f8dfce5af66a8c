/*
 * Incoming stocking line item: the product id, stocking id, quantity and price are required, while
 * mfgDate and expDate arrive as unparsed strings.
 */
package velravia.today.lekha_admin.dto.stockingItem;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class StockingitemInputDTO {
    @NotNull(message = "productId is required")
    private Long productId;
    @NotNull(message = "stockingId is required")
    private Long stockingId;
    @NotNull(message = "quantity is required")
    @Positive(message = "quantity is positive")
    private Integer quantity;
    @NotNull(message = "price is required")
    @PositiveOrZero(message = "price is positive or zero")
    private BigDecimal price;
    private String mfgDate;
    private String expDate;
}
