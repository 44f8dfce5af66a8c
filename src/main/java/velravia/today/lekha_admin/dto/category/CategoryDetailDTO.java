/*
 * Pairs a category's flat fields with its products; @JsonUnwrapped lifts the category fields to
 * the top level, giving {"id":1,"name":...,"products":[...]}.
 */
package velravia.today.lekha_admin.dto.category;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.dto.product.ProductDTO;
import velravia.today.lekha_admin.model.Category;

@Getter
@AllArgsConstructor
public class CategoryDetailDTO {
    @JsonUnwrapped
    private CategoryDTO category;
    private List<ProductDTO> products;

    public static CategoryDetailDTO build(Category c) {
        // Reads the lazily loaded products collection, so it needs an open persistence context.
        return new CategoryDetailDTO(CategoryDTO.build(c), ProductDTO.buildList(c.getProducts()));
    }
}
