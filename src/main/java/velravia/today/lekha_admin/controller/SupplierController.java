/*
 * Lists, reads, creates, updates and deletes suppliers under /api/v1/suppliers through the
 * supplier service. Listing checks for a negative page first, then lets a non-blank name search
 * override paging, then returns either the whole list for page 0 or a one-based page converted to
 * the service's zero-based index. Single reads choose a detail or plain view, and writes reply
 * with ResponseHandler envelopes.
 */
package velravia.today.lekha_admin.controller;

import jakarta.validation.Valid;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import velravia.today.lekha_admin.dto.ResponseHandler;
import velravia.today.lekha_admin.dto.supplier.SupplierInputDTO;
import velravia.today.lekha_admin.service.SupplierService;

@RestController
@RequestMapping("/api/v1/suppliers")
@CrossOrigin(origins = "*")
public class SupplierController {

	@Autowired
	private SupplierService supplierService;

	@GetMapping("")
	public ResponseEntity<?> getAllSuppliers(@RequestParam(name = "page", defaultValue = "0", required = false) int page,
			@RequestParam(name = "pageSize", defaultValue = "10",required = false) int page_size,
			@RequestParam(name = "search", required = false) String searchTerm) {
		// Unlike the product and customer lists, the negative-page check runs before search, so it
		// also applies when a search term is present.
		if (page < 0) {
			supplierService.getErrorOnPageLessThanZero(page, page_size);
		}

		// searchByName takes only the term, so page and pageSize have no effect on search results.
		if (searchTerm != null && !searchTerm.trim().isEmpty()) {
			return ResponseEntity.status(HttpStatus.OK).body(supplierService.searchByName(searchTerm));
		}
		if (page == 0) {
			return ResponseEntity.status(HttpStatus.OK).body(supplierService.getList());
		}
		// One-based to zero-based: page=1 becomes index 0, the first page of page_size suppliers.
		page--;
		return ResponseEntity.status(HttpStatus.OK).body(supplierService.getPage(page, page_size));
	}

	@GetMapping("/{id}")
	public ResponseEntity<?> getSupplierById(@PathVariable("id") long id, @RequestParam(name = "includeDetail",
			defaultValue = "true", required = false) boolean includeDetail) {
		// includeDetail defaults to true and picks the detail view.
		return ResponseEntity.status(HttpStatus.OK)
				.body(includeDetail ? supplierService.getDetailById(id) : supplierService.getById(id));
	}

	@PostMapping("")
	public ResponseEntity<?> createSupplier(@RequestBody @Valid SupplierInputDTO supplierDTO) {
		return ResponseEntity.status(HttpStatus.CREATED).body(ResponseHandler.success("Supplier created",
				HttpStatus.CREATED.value(), supplierService.saveSupplier(supplierDTO)));
	}

	@PatchMapping("/{id}")
	public ResponseEntity<?> updateSupplier(@PathVariable long id, @RequestBody SupplierInputDTO supplierDTO) {
		return ResponseEntity.status(HttpStatus.OK).body(ResponseHandler.success("Supplier updated", HttpStatus.OK.value(),
				supplierService.updateSupplier(id, supplierDTO)));
	}

	@DeleteMapping("/{id}")
	public ResponseEntity<?> deleteSupplierById(@PathVariable long id) {
		supplierService.deleteSupplierById(id);
		// Deletion confirms with a plain status/message map rather than the envelope used for
		// create and update.
		return ResponseEntity.status(HttpStatus.OK).body(Map.of("status", HttpStatus.OK.value(), "message", "Supplier deleted"));
	}
}
