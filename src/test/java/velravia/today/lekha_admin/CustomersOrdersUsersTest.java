/*
 * Checks customers, orders and users through HTTP. Customers and orders are saved straight through
 * their repositories and then listed, paged, filtered, read and deleted through the API. Users are
 * made by registration and changed through the user endpoints. The order range checks rely on no
 * other test placing orders in January 2001.
 */
package velravia.today.lekha_admin;

import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import velravia.today.lekha_admin.model.Customer;
import velravia.today.lekha_admin.model.Order;
import velravia.today.lekha_admin.model.status.OrderStatus;
import velravia.today.lekha_admin.repository.CustomerRepository;
import velravia.today.lekha_admin.repository.OrderRepository;

/** Customers and orders come from the shop front, so they are stored through the repositories */
class CustomersOrdersUsersTest extends ApiTest {
    @Autowired
    CustomerRepository customerRepository;
    @Autowired
    OrderRepository orderRepository;

    /**
     * Saves directly, with an email derived from the name, so no API validation runs.
     */
    Customer customer(String name) {
        return customerRepository.save(Customer.builder().name(name).email(name + "@mail.com").build());
    }

    /**
     * T12:00 is appended to the date text, so 2001-01-10 becomes 2001-01-10T12:00, well inside any
     * range of whole days.
     */
    long order(Customer customer, String date, OrderStatus status) {
        return orderRepository.save(Order.builder().customer(customer).date(LocalDateTime.parse(date + "T12:00"))
                .status(status).build()).getId();
    }

    @Test
    void customerListPageSearchGetAndDeleteWithItsOrders() throws Exception {
        String name = unique("Cus");
        Customer customer = customer(name);
        // A second customer makes sure a page of size 2 can be full.
        customer(unique("Cus"));
        long orderId = order(customer, "2020-05-05", OrderStatus.PENDING);

        // Without page, the full list comes back as a plain array.
        call(get("/api/v1/customers")).andExpect(jsonPath("$[*].name", hasItem(name)));
        // page=1&pageSize=2 gives a page object that reports its page as 1.
        call(get("/api/v1/customers?page=1&pageSize=2")).andExpect(jsonPath("$.page").value(1))
                .andExpect(jsonPath("$.content", hasSize(2)));
        // A negative page answers 404 and reports the requested size.
        call(get("/api/v1/customers?page=-1&pageSize=2")).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.requestedPageSize").value(2));
        call(get("/api/v1/customers?search=" + name)).andExpect(jsonPath("$", hasSize(1)));
        // The detailed customer view lists its orders.
        call(get("/api/v1/customers/" + customer.getId())).andExpect(jsonPath("$.orders[0].id").value(orderId));
        // includeDetail=false leaves the orders out.
        call(get("/api/v1/customers/" + customer.getId() + "?includeDetail=false"))
                .andExpect(jsonPath("$.orders").doesNotExist());

        call(delete("/api/v1/customers/" + customer.getId())).andExpect(status().isOk());
        call(get("/api/v1/customers/" + customer.getId())).andExpect(status().isNotFound());
        // Deleting the customer also removed its order, which now answers 404.
        call(get("/api/v1/orders/" + orderId)).andExpect(status().isNotFound());
    }

    @Test
    void orderListFilteredByStatusAndDatesPagedGetAndDelete() throws Exception {
        Customer customer = customer(unique("Cus"));
        // Both orders fall in January 2001, one pending and one shipped.
        long pending = order(customer, "2001-01-10", OrderStatus.PENDING);
        long shipped = order(customer, "2001-01-20", OrderStatus.SHIPPED);
        // Both dates become midnight, so this range runs from 2001-01-01T00:00 up to
        // 2001-02-01T00:00 and holds both noon orders.
        String january = "start_date=2001-01-01&end_date=2001-02-01";

        // With no status and page 0, the plain list holds both orders.
        call(get("/api/v1/orders?" + january)).andExpect(jsonPath("$", hasSize(2)));
        // Status matching ignores case, so lowercase shipped selects only the shipped order.
        call(get("/api/v1/orders?status=shipped&" + january)).andExpect(jsonPath("$[*].id", hasSize(1)))
                .andExpect(jsonPath("$[0].id").value(shipped));
        // Without dates only the status filter applies, and every order returned must be shipped.
        call(get("/api/v1/orders?status=SHIPPED")).andExpect(jsonPath("$[*].status", everyItem(is("SHIPPED"))));
        // The second page of size 1 must hold the shipped order, which was saved second, and
        // totalItems counts both orders.
        call(get("/api/v1/orders?page=2&pageSize=1&" + january)).andExpect(jsonPath("$.content[0].id").value(shipped))
                .andExpect(jsonPath("$.totalItems").value(2));
        // Page 3 of size 1 lies past the two orders and answers 404.
        call(get("/api/v1/orders?page=3&pageSize=1&" + january)).andExpect(status().isNotFound());
        // An unknown status name gets some client error, and the exact code is left open.
        call(get("/api/v1/orders?status=lost")).andExpect(status().is4xxClientError());

        // The detailed order view carries its customer.
        call(get("/api/v1/orders/" + pending)).andExpect(jsonPath("$.customer.id").value(customer.getId()));
        // includeDetail=false leaves the customer out.
        call(get("/api/v1/orders/" + pending + "?includeDetail=false")).andExpect(jsonPath("$.customer").doesNotExist());
        call(delete("/api/v1/orders/" + pending)).andExpect(status().isOk());
        call(get("/api/v1/orders/" + pending)).andExpect(status().isNotFound());
        // Deleting the same id again answers 404.
        call(delete("/api/v1/orders/" + pending)).andExpect(status().isNotFound());
    }

    @Test
    void userListSearchStatusAndPages() throws Exception {
        String name = unique("Usr");
        // Both users share the random prefix, so a search on it finds the two of them.
        register(name, "pw").andExpect(status().isCreated());
        // The id is read from data.id in the registration reply, whose status is not checked.
        long id = id(register(name + "off", "pw"));
        // Setting status to false makes this user inactive for the filters below.
        call(patch("/api/v1/users/" + id), "{\"status\":false}").andExpect(status().isOk());

        call(get("/api/v1/users")).andExpect(jsonPath("$[*].username", hasItem(name)));
        call(get("/api/v1/users?search=" + name)).andExpect(jsonPath("$", hasSize(2)));
        // With a search term, page=1 is ignored and a plain array still comes back.
        call(get("/api/v1/users?page=1&search=" + name)).andExpect(jsonPath("$", hasSize(2)));
        // Search and status combine, leaving only the inactive user first.
        call(get("/api/v1/users?search=" + name + "&status=false")).andExpect(jsonPath("$[0].id").value(id));
        // JsonPath reads small JSON numbers as Integer, so the id is cast to int for hasItem.
        call(get("/api/v1/users?status=false")).andExpect(jsonPath("$[*].id", hasItem((int) id)));
        call(get("/api/v1/users?status=true")).andExpect(jsonPath("$[*].id", not(hasItem((int) id))));
        // A full page of two needs at least two active users, such as the signed-in admin and the
        // first user registered here.
        call(get("/api/v1/users?page=1&pageSize=2&status=true")).andExpect(jsonPath("$.content", hasSize(2)))
                .andExpect(jsonPath("$.content[*].status", everyItem(is(true))));
        // totalPages comes from the unfiltered list, so the out-of-range request below can be
        // compared with it.
        int totalPages = read(call(get("/api/v1/users?page=1&pageSize=2")).andExpect(jsonPath("$.page").value(1)),
                "$.totalPages");
        // A page five past the end answers 404 and reports the real total.
        call(get("/api/v1/users?page=" + (totalPages + 5) + "&pageSize=2")).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.totalPagesAvailable").value(totalPages))
                .andExpect(jsonPath("$.requestedPageSize").value(2));
    }

    @Test
    void userGetUpdateAndDelete() throws Exception {
        String name = unique("Usr");
        // The id comes from data.id in the registration reply.
        long id = id(register(name, "old"));
        // The registered roleId 1 shows as role ADMIN in the detail view.
        call(get("/api/v1/users/" + id)).andExpect(jsonPath("$.role.name").value("ADMIN"));
        // includeDetail=false leaves the role out.
        call(get("/api/v1/users/" + id + "?includeDetail=false")).andExpect(jsonPath("$.role").doesNotExist());

        // Name, password and role change in one update, and the reply holds the user under data.
        call(patch("/api/v1/users/" + id), "{\"name\":\"Renamed\",\"password\":\"new\",\"roleId\":1}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.data.name").value("Renamed"));
        // Logging in works with the new password and fails with the old one, so the update changes
        // what login checks.
        login(name, "new").andExpect(status().isOk());
        login(name, "old").andExpect(status().isUnauthorized());
        // An empty password is refused with 409, with the error keyed password.
        call(patch("/api/v1/users/" + id), "{\"password\":\"\"}").andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors.password").exists());
        // The refused update left the password as it was.
        login(name, "new").andExpect(status().isOk());
        // Taking the signed-in admin's username conflicts on username.
        call(patch("/api/v1/users/" + id), "{\"username\":\"" + username + "\"}").andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors.username").exists());

        call(delete("/api/v1/users/" + id)).andExpect(status().isOk());
        // After deletion the id answers 404.
        call(get("/api/v1/users/" + id)).andExpect(status().isNotFound());
    }
}
