/*
 * Spring Data repository for categories, with lookups by exact name, by name prefix and by
 * availability.
 */
package velravia.today.lekha_admin.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

import velravia.today.lekha_admin.model.Category;

public interface CategoryRepository extends JpaRepository<Category, Long> {
    /**
     * Throws if more than one category has the name, and returns empty if none does.
     */
    Optional<Category> findByName(String name);

    List<Category> findByNameStartsWith(String name);

    @Query("select c from Category c where c.available = ?1")
    List<Category> findAllByAvailability(boolean available);
}
