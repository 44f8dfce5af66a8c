/*
 * Spring Data repository for products, with lookups by name, product code, name prefix and
 * availability, the last also in a paged form.
 */
package velravia.today.lekha_admin.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

import velravia.today.lekha_admin.model.Product;

public interface ProductRepository extends JpaRepository<Product, Long> {
    Optional<Product> findByName(String name);

    /**
     * Returns empty when no product has the code, and throws when several do.
     */
    Optional<Product> findByProductCode(String productCode);

    List<Product> findByNameStartsWith(String name);

    @Query("select p from Product p where p.available = ?1")
    List<Product> findAllByAvailability(boolean available);

    /**
     * Same query as above; with a Pageable, Spring Data also runs a derived count query to fill
     * the page totals.
     */
    @Query("select p from Product p where p.available = ?1")
    Page<Product> findAllByAvailability(boolean available, Pageable pageable);
}
