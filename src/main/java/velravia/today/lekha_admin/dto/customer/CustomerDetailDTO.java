/*
 * Combines a customer's flat fields, unwrapped to the top level, with an orders array of
 * OrderDTOs; the orders collection is read twice, once for the count and once for the list.
 */
package velravia.today.lekha_admin.dto.customer;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.dto.order.OrderDTO;
import velravia.today.lekha_admin.model.Customer;

@Getter
@AllArgsConstructor
public class CustomerDetailDTO {
    @JsonUnwrapped
    private CustomerDTO customer;
    private List<OrderDTO> orders;

    public static CustomerDetailDTO build(Customer c) {
        return new CustomerDetailDTO(CustomerDTO.build(c), OrderDTO.buildList(c.getOrders()));
    }
}
