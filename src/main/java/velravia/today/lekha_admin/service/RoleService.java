/*
 * Looks up roles by id for other services and turns a missing role into ResourceNotFoundException,
 * with the message built by _ErrorMessage.
 */
package velravia.today.lekha_admin.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import velravia.today.lekha_admin.exception._ErrorMessage;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;
import velravia.today.lekha_admin.model.Role;
import velravia.today.lekha_admin.repository.RoleRepository;

@Service
public class RoleService {
    @Autowired
    private RoleRepository roleRepository;

    /**
     * Never returns null, because an absent id throws instead.
     */
    public Role _getById(long id) {
        return roleRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(_ErrorMessage.RoleNotFound(id)));
    }
}
