/*
 * Flattens an Order into its id, date, status and customer id, with helpers for lists and pages.
 */
package velravia.today.lekha_admin.dto.order;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.domain.Page;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.model.Order;
import velravia.today.lekha_admin.model.status.OrderStatus;

@Getter
@AllArgsConstructor
public class OrderDTO {
    private long id;
    private LocalDateTime date;
    private OrderStatus status;
    private long customerId;

    public static OrderDTO build(Order o) {
        // Only the customer's id is kept, so serializing an order never nests the customer.
        return new OrderDTO(o.getId(), o.getDate(), o.getStatus(), o.getCustomer().getId());
    }

    public static List<OrderDTO> buildList(List<Order> orders) {
        return orders.stream().map(OrderDTO::build).toList();
    }

    public static Page<OrderDTO> buildPage(Page<Order> page) {
        // Page.map keeps the page number, size and totals and converts only the content.
        return page.map(OrderDTO::build);
    }
}
