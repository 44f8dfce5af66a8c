/*
 * Serves user administration under /api/v1/users: a list with optional search and active-status
 * filter, paging counted from one, lookup by id with or without details, partial update and
 * deletion.
 */
package velravia.today.lekha_admin.controller;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import velravia.today.lekha_admin.dto.ResponseHandler;
import velravia.today.lekha_admin.dto.user.UserInputDTO;
import velravia.today.lekha_admin.service.UserService;

@RestController
@RequestMapping("/api/v1/users")
@CrossOrigin(origins = "*")
public class UserController {

	@Autowired
	private UserService userService;

	@GetMapping("")
	public ResponseEntity<?> getAllUsers(@RequestParam(name = "page", defaultValue = "0", required = false) int page,
			@RequestParam(name = "pageSize", defaultValue = "10", required = false) int page_size,
			@RequestParam(name = "search", required = false) String searchTerm,
			@RequestParam(name = "status", required = false) Boolean status) {

		// A negative page goes to the service's error method along with the requested size.
		if (page < 0) {
			userService.getErrorOnPageLessThanZero(page, page_size);
		} else if (page == 0 || (searchTerm != null && !searchTerm.trim().isEmpty())) {
			return ResponseEntity.ok().body(userService.getAsList(searchTerm, status));
		}
		// Shifts to a zero-based page, so page=1 becomes 0.
		page--;
		// The paged call gets no search term, so only status filters the pages.
		return ResponseEntity.ok().body(userService.getAsPagination(page, page_size, status));
	}

	@GetMapping("/{id}")
	public ResponseEntity<?> getUserById(@PathVariable long id,
			@RequestParam(name = "includeDetail", defaultValue = "true", required = false) boolean includeDetail) {
		// With includeDetail=false the tests show the reply without the role.
		return ResponseEntity.ok().body(includeDetail ? userService.getUserDetailById(id) : userService.getUserById(id));
	}

	@PatchMapping("/{id}")
	public ResponseEntity<?> updateUser(@PathVariable long id, @RequestBody UserInputDTO userDTO) {
		// The body may hold only some fields. The reply wraps the updated user in a success
		// envelope with status 200, which clients read under data, and the tests show refused
		// changes answering 409.
		return ResponseEntity.ok().body(ResponseHandler.success("User updated", HttpStatus.OK.value(), userService.update(id, userDTO)));
	}

	@DeleteMapping("/{id}")
	public ResponseEntity<?> deleteUser(@PathVariable long id) {
		userService.deleteById(id);
		return ResponseEntity.status(HttpStatus.OK).body(Map.of("status", HttpStatus.OK.value(), "message", "User deleted"));
	}
}
