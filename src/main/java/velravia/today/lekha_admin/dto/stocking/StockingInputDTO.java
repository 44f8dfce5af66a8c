/*
 * Holds stocking request input; validation rejects a missing supplierId or negative tax, leaving
 * status and expectedDelivery unchecked.
 */
package velravia.today.lekha_admin.dto.stocking;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.PositiveOrZero;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class StockingInputDTO {
    private String status;
    /**
     * A null tax passes; only values below zero fail.
     */
    @PositiveOrZero(message = "tax is positive or zero")
    private BigDecimal tax;
    private String expectedDelivery;
    @NotNull(message = "supplierId is required")
    private Long supplierId;
    public StockingInputDTO(){}
}
