/*
 * Spring Data repository for stocking items, with only the inherited CRUD operations.
 */
package velravia.today.lekha_admin.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velravia.today.lekha_admin.model.StockingItem;

public interface StockingItemRepository extends JpaRepository<StockingItem, Long> {
}
