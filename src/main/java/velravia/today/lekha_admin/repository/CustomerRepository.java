/*
 * Spring Data repository for customers, with a name-prefix search.
 */
package velravia.today.lekha_admin.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

import velravia.today.lekha_admin.model.Customer;

public interface CustomerRepository extends JpaRepository<Customer, Long> {
    /**
     * Prefix match: "Ann" finds "Anna" but not "Joanne", and any % or _ in the term still acts as
     * a wildcard.
     */
    @Query("select c from Customer c where c.name like concat(?1, '%')")
    List<Customer> searchCustomer(String searchTerm);
}
