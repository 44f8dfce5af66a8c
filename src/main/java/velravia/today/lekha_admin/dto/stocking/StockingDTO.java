/*
 * Summarizes a Stocking with its supplier id, its line-item count and a tax-inclusive total
 * computed from its items.
 */
package velravia.today.lekha_admin.dto.stocking;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.domain.Page;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.model.Stocking;
import velravia.today.lekha_admin.model.StockingItem;
import velravia.today.lekha_admin.model.status.StockingStatus;

@Getter
@AllArgsConstructor
public class StockingDTO {
    private long id;
    private LocalDateTime createdAt;
    private LocalDateTime deliveryAt;
    private LocalDate expectedDelivery;
    private StockingStatus status;
    private BigDecimal tax;
    private long supplierId;
    /**
     * Counts line items, not units: two items of 3 and 5 units give 2.
     */
    private int itemCount;
    // sum of price * quantity of the items, tax included
    private BigDecimal totalAmount;

    public static StockingDTO build(Stocking s) {
        BigDecimal subTotal = BigDecimal.ZERO;
        for (StockingItem item : s.getStockingItems()) {
            // Expects each item to have a non-null price and quantity; an empty item list leaves
            // the subtotal at zero.
            subTotal = subTotal.add(item.getPrice().multiply(BigDecimal.valueOf(item.getQuantity())));
        }
        // Tax is a percentage. Items 2 × 10.00 and 3 × 5.50 give 36.50, tax 8 adds 2.9200, and
        // 39.4200 rounds half-up to 39.42. A null tax throws NullPointerException.
        BigDecimal total = subTotal.add(subTotal.multiply(s.getTax()).movePointLeft(2)).setScale(2, RoundingMode.HALF_UP);
        return new StockingDTO(s.getId(), s.getCreatedAt(), s.getDeliveryAt(), s.getExpectedDelivery(), s.getStatus(),
                s.getTax(), s.getSupplier().getId(), s.getStockingItems().size(), total);
    }

    public static List<StockingDTO> buildList(List<Stocking> stockings) {
        return stockings.stream().map(StockingDTO::build).toList();
    }

    public static Page<StockingDTO> buildPage(Page<Stocking> page) {
        return page.map(StockingDTO::build);
    }
}
