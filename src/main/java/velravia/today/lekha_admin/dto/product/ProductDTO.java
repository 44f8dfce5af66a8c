/*
 * Flattens a Product into its scalar fields plus its category id, with helpers for lists and pages
 * of products.
 */
package velravia.today.lekha_admin.dto.product;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.data.domain.Page;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.model.Product;

@Getter
@AllArgsConstructor
public class ProductDTO {
    private long id;
    private String name;
    private String productCode;
    private BigDecimal price;
    private int quantity;
    private String description;
    private String img;
    private boolean available;
    private long categoryId;

    public static ProductDTO build(Product p) {
        // Requires the product to have a category, read here only for its id; a null category
        // makes this throw NullPointerException.
        return new ProductDTO(p.getId(), p.getName(), p.getProductCode(), p.getPrice(), p.getQuantity(),
                p.getDescription(), p.getImg(), p.isAvailable(), p.getCategory().getId());
    }

    public static List<ProductDTO> buildList(List<Product> products) {
        return products.stream().map(ProductDTO::build).toList();
    }

    public static Page<ProductDTO> buildPage(Page<Product> page) {
        // Converts only the page content; the paging figures carry over unchanged.
        return page.map(ProductDTO::build);
    }
}
