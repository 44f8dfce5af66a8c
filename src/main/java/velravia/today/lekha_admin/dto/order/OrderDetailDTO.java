/*
 * Unwraps an order's flat fields to the top level and adds the full customer as a CustomerDTO,
 * whose orderCount loads that customer's orders.
 */
package velravia.today.lekha_admin.dto.order;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.dto.customer.CustomerDTO;
import velravia.today.lekha_admin.model.Order;

@Getter
@AllArgsConstructor
public class OrderDetailDTO {
    @JsonUnwrapped
    private OrderDTO order;
    private CustomerDTO customer;

    public static OrderDetailDTO build(Order o) {
        return new OrderDetailDTO(OrderDTO.build(o), CustomerDTO.build(o.getCustomer()));
    }
}
