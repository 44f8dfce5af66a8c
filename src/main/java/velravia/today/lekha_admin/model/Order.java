/*
 * JPA entity for an order placed by one required customer, with a date and a status.
 */
package velravia.today.lekha_admin.model;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import velravia.today.lekha_admin.model.status.OrderStatus;

@Entity
@Table(name = "orders")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Order {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private LocalDateTime date;
    /**
     * Stored as the constant's name, so reordering constants is harmless, but renaming one leaves
     * stored values that no longer match any constant.
     */
    @Enumerated(EnumType.STRING)
    private OrderStatus status;
    @ManyToOne(optional = false)
    private Customer customer;
}
