/*
 * Unwraps a supplier's fields to the top level and lists its stockings as StockingDTOs, each
 * computing its own tax-inclusive total from its items.
 */
package velravia.today.lekha_admin.dto.supplier;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.dto.stocking.StockingDTO;
import velravia.today.lekha_admin.model.Supplier;

@Getter
@AllArgsConstructor
public class SupplierDetailDTO {
    @JsonUnwrapped
    private SupplierDTO supplier;
    private List<StockingDTO> stockings;

    public static SupplierDetailDTO build(Supplier s) {
        return new SupplierDetailDTO(SupplierDTO.build(s), StockingDTO.buildList(s.getStockings()));
    }
}
