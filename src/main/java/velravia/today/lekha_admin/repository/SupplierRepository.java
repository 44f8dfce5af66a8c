/*
 * Spring Data repository for suppliers, with single lookups by name, phone or email and a prefix
 * search on name.
 */
package velravia.today.lekha_admin.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import velravia.today.lekha_admin.model.Supplier;

public interface SupplierRepository extends JpaRepository<Supplier, Long> {
    /**
     * Each Optional lookup expects at most one match, and Spring Data fails the query if more than
     * one row matches.
     */
    Optional<Supplier> findByName(String name);

    Optional<Supplier> findByPhone(String phone);

    Optional<Supplier> findByEmail(String email);

    List<Supplier> findByNameStartsWith(String name);
}
