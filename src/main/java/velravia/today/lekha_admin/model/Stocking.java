/*
 * JPA entity for a stocking record from one required supplier, with creation, delivery and
 * expected dates, a status, a tax percentage and its line items.
 */
package velravia.today.lekha_admin.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import velravia.today.lekha_admin.model.status.StockingStatus;

@Entity
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Stocking {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private LocalDateTime createdAt;
    private LocalDateTime deliveryAt;
    private LocalDate expectedDelivery;
    @Enumerated(EnumType.STRING)
    private StockingStatus status;
    // a percentage
    private BigDecimal tax;
    @ManyToOne(optional = false)
    private Supplier supplier;
    @OneToMany(mappedBy = "stocking", cascade = CascadeType.REMOVE)
    private List<StockingItem> stockingItems;
}
