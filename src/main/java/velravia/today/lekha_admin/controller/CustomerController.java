/*
 * Lists, reads and deletes customers under /api/v1/customers through the customer service; there
 * are no create or update endpoints. The list endpoint treats page as one-based: 0 means the
 * unpaged list, positive values are shifted down by one before the service sees them, and a
 * non-blank search term bypasses paging altogether.
 */
package velravia.today.lekha_admin.controller;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import velravia.today.lekha_admin.service.CustomerService;

@RestController
@RequestMapping("/api/v1/customers")
public class CustomerController {

    @Autowired
    private CustomerService customerService;

    // get all customer
    @GetMapping("")
    public ResponseEntity<?> getAllCustomers(@RequestParam(name = "page", defaultValue = "0", required = false) int page,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) int page_size,
            @RequestParam(name = "search", required = false) String searchTerm) {


        // Search takes precedence, so page and pageSize are ignored whenever a non-blank term is
        // given.
        if (searchTerm != null && !searchTerm.trim().isEmpty()) {
            return ResponseEntity.ok().body(customerService.searchCustomer(searchTerm));
        }

        // page 0 returns the whole list without pagination
        if (page < 0) {
            // Negative pages are handed to the service's dedicated error method together with the
            // requested size.
            customerService.getErrorOnPageLessThanZero(page, page_size);
        } else if (page == 0) {
            return ResponseEntity.ok().body(customerService.getAllCustomersAsList());
        }
        // Converts the client's one-based page to the service's zero-based index:
        // page=3&pageSize=10 asks the service for index 2 with size 10.
        page--;
        return ResponseEntity.ok().body(customerService.getCustomerAsPage(page, page_size));
    }

    @GetMapping("/{id}")
    public ResponseEntity<?> getById(@PathVariable Long id, @RequestParam(name = "includeDetail", defaultValue = "true", required = false) boolean includeDetail) {
        // includeDetail defaults to true and selects the detail lookup; false selects the plain
        // one.
        return ResponseEntity.ok().body(includeDetail ? customerService.getCustomerDetailById(id) : customerService.getCustomerById(id));
    }

    @DeleteMapping("/{id}")
    public ResponseEntity<?> deleteById(@PathVariable Long id) {
        customerService.deleteCustomerById(id);
        return ResponseEntity.status(HttpStatus.OK).body(Map.of("status", HttpStatus.OK.value(), "message", "Customer deleted")
        );
    }
}
