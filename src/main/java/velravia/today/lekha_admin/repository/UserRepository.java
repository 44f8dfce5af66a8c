/*
 * Spring Data JPA repository for User rows keyed by Long, with lookups by username, by name prefix
 * with or without a status filter, and by status, paged or not.
 */
package velravia.today.lekha_admin.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

import velravia.today.lekha_admin.model.User;

public interface UserRepository extends JpaRepository<User, Long> {
    Optional<User> findByUsername(String username);

    List<User> findByNameStartsWith(String name);

    /**
     * With name "Ra" and status true, the pattern becomes "Ra%", matching "Ravi" among active
     * users.
     */
    @Query("select u from User u where u.name like concat(?1, '%') and u.status = ?2")
    List<User> findByNameStartsWith(String name, boolean status);

    List<User> findAllByStatus(boolean status);

    /**
     * Page also carries the total match count.
     */
    Page<User> findAllByStatus(boolean status, Pageable pageable);
}
