/*
 * Spring Data repository giving the standard CRUD and id lookups for roles.
 */
package velravia.today.lekha_admin.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velravia.today.lekha_admin.model.Role;

public interface RoleRepository extends JpaRepository<Role, Long> {
}
