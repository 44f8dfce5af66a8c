/*
 * JPA entity for one line of a stocking: a product, quantity, unit price and nullable manufacture
 * and expiry dates.
 */
package velravia.today.lekha_admin.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

import java.math.BigDecimal;
import java.time.LocalDate;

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
public class StockingItem {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Both relations are required, so an item cannot be saved without its stocking and product;
     * this side holds both foreign keys.
     */
    @ManyToOne(optional = false)
    private Stocking stocking;
    @ManyToOne(optional = false)
    private Product product;
    private Integer quantity;
    private BigDecimal price;
    private LocalDate mfgDate;
    private LocalDate expDate;
}
