/*
 * Turns Supplier entities into flat response objects: contact fields are copied, and two figures
 * are derived from the supplier's stockings, namely how many there are and their total cost with
 * tax. The single, list and page conversions all go through build, so every path computes these
 * figures the same way.
 */
package velravia.today.lekha_admin.dto.supplier;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import velravia.today.lekha_admin.model.Stocking;
import velravia.today.lekha_admin.model.StockingItem;
import velravia.today.lekha_admin.model.Supplier;

@Getter
@Setter
@AllArgsConstructor
public class SupplierDTO {
    private long id;
    private String name;
    private String phone;
    private String email;
    private String address;
    private String info;
    private double totalAmountSpent;
    private int purchaseCount;

    /**
     * purchaseCount is just the number of stockings. An empty stockings list gives a count of 0
     * and a total of 0.
     */
    public static SupplierDTO build(Supplier s) {
        return new SupplierDTO(
                s.getId(),
                s.getName(),
                s.getPhone(),
                s.getEmail(),
                s.getAddress(),
                s.getInfo(),
                getTotalSpent(s.getStockings()),
                s.getStockings().size()
        );
    }

    public static List<SupplierDTO> buildList(List<Supplier> suppliers) {
        List<SupplierDTO> list = new ArrayList<>();
        for (Supplier s : suppliers) {
            list.add(build(s));
        }
        return list;
    }

    /**
     * Keeps the source page's pageable and total element count, so the paging metadata survives.
     * Only the current page's content is converted.
     */
    public static Page<SupplierDTO> buildPage(Page<Supplier> supPage) {
        return new PageImpl<>(buildList(supPage.getContent()), supPage.getPageable(), supPage.getTotalElements());
    }

    private static double getTotalSpent(List<Stocking> stockings) {
        double spent = 0;
        for (Stocking s : stockings) {
            List<StockingItem> items = s.getStockingItems();
            double subSpent = 0;
            for (StockingItem item : items) {
                // Each price is rounded to cents, half up, before it is multiplied. So 10.005
                // becomes 10.01, and two units cost 20.02.
                BigDecimal price = item.getPrice().setScale(2, RoundingMode.HALF_UP);
                double quantity = item.getQuantity();
                subSpent += (price.doubleValue() * quantity);
            }
            // add tax
            BigDecimal taxRate = s.getTax().setScale(2, RoundingMode.HALF_UP);
            // Tax is a percentage. At 5.00, the 20.02 subtotal gains 1.001, giving 21.021. Neither
            // the stocking sum nor the grand total is rounded again.
            double taxAmount = subSpent * (taxRate.doubleValue() / 100);
            subSpent += taxAmount;
            // add to total
            spent += subSpent;
        }
        return spent;
    }
}
