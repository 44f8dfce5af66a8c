/*
 * Unwraps a product's fields to the top level and adds its whole category as a CategoryDTO, so
 * categoryId and category.id hold the same value.
 */
package velravia.today.lekha_admin.dto.product;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.dto.category.CategoryDTO;
import velravia.today.lekha_admin.model.Product;

@Getter
@AllArgsConstructor
public class ProductDetailDTO {
    @JsonUnwrapped
    private ProductDTO product;
    private CategoryDTO category;

    public static ProductDetailDTO build(Product p) {
        return new ProductDetailDTO(ProductDTO.build(p), CategoryDTO.build(p.getCategory()));
    }
}
