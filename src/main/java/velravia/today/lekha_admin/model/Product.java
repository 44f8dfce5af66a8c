/*
 * JPA entity for a product with a price, stock quantity, availability flag and a category.
 */
package velravia.today.lekha_admin.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Product {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private String productCode;
    private BigDecimal price;
    private int quantity;
    private String description;
    private String img;
    private boolean available;
    /**
     * This side holds the foreign key behind Category.products; the relation is nullable and, by
     * JPA default for many-to-one, loaded eagerly.
     */
    @ManyToOne
    private Category category;
}
