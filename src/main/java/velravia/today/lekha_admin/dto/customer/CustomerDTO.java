/*
 * Flattens a Customer for listing, with orderCount in place of the orders themselves.
 */
package velravia.today.lekha_admin.dto.customer;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.model.Customer;

@Getter
@AllArgsConstructor
public class CustomerDTO {
    private long id;
    private String name;
    private String phone;
    private String email;
    private String address;
    private int orderCount;

    public static CustomerDTO build(Customer c) {
        // orderCount is the size of the orders collection, so every order of the customer is
        // loaded just to count them.
        return new CustomerDTO(c.getId(), c.getName(), c.getPhone(), c.getEmail(), c.getAddress(), c.getOrders().size());
    }

    public static List<CustomerDTO> buildList(List<Customer> customers) {
        return customers.stream().map(CustomerDTO::build).toList();
    }
}
