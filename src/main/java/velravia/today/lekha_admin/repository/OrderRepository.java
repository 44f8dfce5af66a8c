/*
 * Spring Data repository for orders, whose derived queries filter by status, by a date range or by
 * both, each in a list form and a paged form.
 */
package velravia.today.lekha_admin.repository;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

import velravia.today.lekha_admin.model.Order;
import velravia.today.lekha_admin.model.status.OrderStatus;

public interface OrderRepository extends JpaRepository<Order, Long> {
    List<Order> findAllByStatus(OrderStatus status);

    Page<Order> findAllByStatus(OrderStatus status, Pageable pageable);

    /**
     * Between includes both ends, so a range ending at 2001-02-01T00:00 also takes an order placed
     * at exactly that instant.
     */
    List<Order> findAllByDateBetween(LocalDateTime start, LocalDateTime end);

    Page<Order> findAllByDateBetween(LocalDateTime start, LocalDateTime end, Pageable pageable);

    List<Order> findAllByDateBetweenAndStatus(LocalDateTime start, LocalDateTime end, OrderStatus status);

    Page<Order> findAllByDateBetweenAndStatus(LocalDateTime start, LocalDateTime end, OrderStatus status,
            Pageable pageable);
}
