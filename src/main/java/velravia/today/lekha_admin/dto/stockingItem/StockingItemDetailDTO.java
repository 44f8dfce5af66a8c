/*
 * Flattens a StockingItem, nesting its full product but keeping only the stocking's id, so
 * serializing an item never recurses back into its stocking.
 */
package velravia.today.lekha_admin.dto.stockingItem;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.dto.product.ProductDTO;
import velravia.today.lekha_admin.model.StockingItem;

@Getter
@AllArgsConstructor
public class StockingItemDetailDTO {
    private long id;
    private long stockingId;
    private ProductDTO product;
    /**
     * Quantity stays a nullable Integer, passed through unchanged from the entity.
     */
    private Integer quantity;
    private BigDecimal price;
    private LocalDate mfgDate;
    private LocalDate expDate;

    public static StockingItemDetailDTO build(StockingItem i) {
        return new StockingItemDetailDTO(i.getId(), i.getStocking().getId(), ProductDTO.build(i.getProduct()),
                i.getQuantity(), i.getPrice(), i.getMfgDate(), i.getExpDate());
    }
}
