/*
 * Spring Data repository for stockings that filters on creation time, with queries by status, by a
 * createdAt range or by both, each as a list or a page.
 */
package velravia.today.lekha_admin.repository;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

import velravia.today.lekha_admin.model.Stocking;
import velravia.today.lekha_admin.model.status.StockingStatus;

public interface StockingRepository extends JpaRepository<Stocking, Long> {
    List<Stocking> findAllByStatus(StockingStatus status);

    Page<Stocking> findAllByStatus(StockingStatus status, Pageable pageable);

    List<Stocking> findAllByCreatedAtBetween(LocalDateTime start, LocalDateTime end);

    /**
     * The paged forms take a Pageable and return a Page, which also carries the total count needed
     * for page numbers.
     */
    Page<Stocking> findAllByCreatedAtBetween(LocalDateTime start, LocalDateTime end, Pageable pageable);

    List<Stocking> findAllByCreatedAtBetweenAndStatus(LocalDateTime start, LocalDateTime end, StockingStatus status);

    Page<Stocking> findAllByCreatedAtBetweenAndStatus(LocalDateTime start, LocalDateTime end, StockingStatus status,
            Pageable pageable);
}
