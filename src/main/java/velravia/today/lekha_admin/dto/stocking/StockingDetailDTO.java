/*
 * Full view of a stocking: its summary unwrapped to the top level, its supplier, and its items
 * with full products.
 */
package velravia.today.lekha_admin.dto.stocking;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.dto.stockingItem.StockingItemDetailDTO;
import velravia.today.lekha_admin.dto.supplier.SupplierDTO;
import velravia.today.lekha_admin.model.Stocking;

@Getter
@AllArgsConstructor
public class StockingDetailDTO {
    @JsonUnwrapped
    private StockingDTO stocking;
    private SupplierDTO supplier;
    private List<StockingItemDetailDTO> items;

    public static StockingDetailDTO build(Stocking s) {
        // The items are walked twice, once inside StockingDTO.build for the total and once here;
        // each item's product must have a category for ProductDTO.build.
        return new StockingDetailDTO(StockingDTO.build(s), SupplierDTO.build(s.getSupplier()),
                s.getStockingItems().stream().map(StockingItemDetailDTO::build).toList());
    }
}
