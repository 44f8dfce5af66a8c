/*
 * Manages user records on top of UserRepository: partial updates, deletes, lookups, list filtering
 * by name prefix and status, and paginated listings mapped to DTOs. The update method merges
 * non-null input fields into the stored entity, resolves the role through RoleService and encodes
 * passwords with the injected encoder. It then runs the blank-field checks and the username
 * uniqueness check before saving. Lookups, update and detail views share _getUserById, which turns
 * a missing id into ResourceNotFoundException, and the page methods throw PageNotFoundException
 * when the requested page comes back empty.
 */
package velravia.today.lekha_admin.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

import velravia.today.lekha_admin.common.date.DateUtil;
import velravia.today.lekha_admin.dto.PaginationResponse;
import velravia.today.lekha_admin.dto.user.UserDTO;
import velravia.today.lekha_admin.dto.user.UserDetailDTO;
import velravia.today.lekha_admin.dto.user.UserInputDTO;
import velravia.today.lekha_admin.exception._ErrorMessage;
import velravia.today.lekha_admin.exception.custom.ConstraintViolationException;
import velravia.today.lekha_admin.exception.custom.PageNotFoundException;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;
import velravia.today.lekha_admin.model.Role;
import velravia.today.lekha_admin.model.User;
import velravia.today.lekha_admin.repository.UserRepository;

@Service
public class UserService {

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private RoleService roleService;

    @Autowired
    private PasswordEncoder encoder;



    /**
     * Partial update: every input field left null keeps the stored value, so callers send only
     * what changes.
     */
    public UserDTO update(long id, UserInputDTO dto) {
        User user = _getUserById(id);
        if (dto.getRoleId() != null) {
            Role role = roleService._getById(dto.getRoleId());
            user.setRole(role);
        }
        if (dto.getPassword() != null) {
            // A blank password such as "  " is stored as given rather than encoded, which lets
            // validateFieldBeforeUpdate below reject it with a password error; any other value is
            // encoded first.
            user.setPassword(dto.getPassword().trim().isEmpty() ? dto.getPassword() : encoder.encode(dto.getPassword()));
        }
        Optional.ofNullable(dto.getAddress()).ifPresent(user::setAddress);
        // The date string is converted first, and the date of birth changes only when the
        // conversion yields a non-null timestamp.
        Optional.ofNullable(DateUtil.stringToSqlTimestamp(dto.getDob())).ifPresent(user::setDob);
        Optional.ofNullable(dto.getImg()).ifPresent(user::setImg);
        Optional.ofNullable(dto.getName()).ifPresent(user::setName);
        Optional.ofNullable(dto.getPhone()).ifPresent(user::setPhone);
        Optional.ofNullable(dto.getSex()).ifPresent(user::setSex);
        Optional.ofNullable(dto.getStatus()).ifPresent(user::setStatus);
        Optional.ofNullable(dto.getUsername()).ifPresent(user::setUsername);

        //validate user data before persist
        validateFieldBeforeUpdate(user);
        // Blank username or password is reported before the duplicate-username lookup runs; save
        // is reached only when both checks pass.
        validateUserConstraints(user);

        userRepository.save(user);
        return UserDTO.build(user);
    }

    /**
     * An unknown id fails up front with ResourceNotFoundException; after deletion the id is
     * checked again, and a record that is still present raises a RuntimeException.
     */
    public void deleteById(long id) {
        if (!userRepository.existsById(id)) {
            throw new ResourceNotFoundException(_ErrorMessage.UserNotFound(id));
        }
        userRepository.deleteById(id);
        if (userRepository.existsById(id)) {
            throw new RuntimeException("Fil to delee id: " + id + " due to unknown reason");
        }
    }

    /**
     * A null, empty or whitespace-only term means no name filter and a null status means no status
     * filter, giving four cases; for example ("  ", true) goes to getAllByStatus(true), while
     * ("An", null) goes to searchByName.
     */
    public List<UserDTO> getAsList(String searchTerm, Boolean status) {
        List<UserDTO> list;
        if (searchTerm == null || searchTerm.trim().isEmpty()) {
            list = status == null? getAll() : getAllByStatus(status);
        } else {
            list = status == null? searchByName(searchTerm) : searchByNameAndStatus(searchTerm, status);
        }
        return list;
    }

    public PaginationResponse getAsPagination(int page, int pageSize, Boolean status) {
        Page<UserDTO> userPage = status != null ? getPageByStatus(page, pageSize, status) : getPage(page, pageSize);
        return PaginationResponse.build(userPage);
    }

    /**
     * Always throws, reporting the total page count as ceil(count / pageSize); for example 11
     * users with pageSize 5 gives ceil(2.2) = 3 pages.
     */
    public void getErrorOnPageLessThanZero(int page, int pageSize) {
        long totalItems = userRepository.count();
        int totalPages = (int) Math.ceil((double) totalItems / pageSize);
        throw new PageNotFoundException(page, totalPages, pageSize, "Page not found. Page index start at 1");
    }

    public UserDTO getUserById(long id) {
        return UserDTO.build(_getUserById(id));
    }

    public User _getUserById(long id) {
        return userRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(_ErrorMessage.UserNotFound(id)));
    }

    public UserDetailDTO getUserDetailById(long id) {
        return UserDetailDTO.build(_getUserById(id));
    }

    public List<UserDTO> searchByNameAndStatus(String searchTerm, boolean status) {
        return UserDTO.buildList(userRepository.findByNameStartsWith(searchTerm, status));
    }

    public List<UserDTO> searchByName(String searchTerm) {
        return UserDTO.buildList(userRepository.findByNameStartsWith(searchTerm));
    }

    public List<UserDTO> getAllByStatus(boolean status) {
        return UserDTO.buildList(userRepository.findAllByStatus(status));
    }

    public List<UserDTO> getAll() {
        return UserDTO.buildList(userRepository.findAll());
    }

    /**
     * The page index goes to PageRequest.of unchanged, which counts from zero; an empty result,
     * including any page past the last or an empty table, throws with the total page count of the
     * query.
     */
    public Page<UserDTO> getPage(int page, int page_size) {
        Pageable pageable = PageRequest.of(page, page_size);
        Page<User> userPage = userRepository.findAll(pageable);
        if (userPage.isEmpty()) {
            throw new PageNotFoundException(page, userPage.getTotalPages(), page_size, "Page not found. Page index start at 1");
        }
        return UserDTO.buildPage(userPage);
    }

    /**
     * Same empty-page rule as getPage, but the total page count covers only users with the given
     * status.
     */
    public Page<UserDTO> getPageByStatus(int page, int pageSize, boolean status) {
        Pageable pageable = PageRequest.of(page, pageSize);
        Page<User> userPage = userRepository.findAllByStatus(status, pageable);
        if (userPage.isEmpty()) {
            throw new PageNotFoundException(page, userPage.getTotalPages(), pageSize, "Page not found. Page index start at 1");
        }
        return UserDTO.buildPage(userPage);
    }


    // validation part
    public void validateUserConstraints(User user) {
        Map<String, Object> errors = new HashMap<>();
        // A user with no id yet is compared as id 0, so any stored user holding the same username
        // counts as a duplicate.
        long id = user.getId() == null ? 0 : user.getId();

        Optional<User> optUsername = userRepository.findByUsername(user.getUsername());
        // A match that is the same user is skipped, so keeping one's own username is not flagged.
        if (optUsername.isPresent() && optUsername.get().getId() != id) {
            errors.put("username", "username already exists");
        }

        if (errors.size() != 0) {
            throw new ConstraintViolationException("Duplicate field error occurred", errors);
        }
    }

    /**
     * Both fields are checked before throwing, so one exception carries every blank-field error at
     * once.
     */
    public void validateFieldBeforeUpdate(User user) {
        Map<String, Object> errors = new HashMap<>();
        if (user.getUsername().trim().isEmpty()) {
            errors.put("username", "user can not be empty");
        }

        if (user.getPassword().trim().isEmpty()) {
            errors.put("password", "password can not be empty");
        }

        if (errors.size() != 0) {
            throw new ConstraintViolationException("Validation errors occurred", errors);
        }
    }

}
