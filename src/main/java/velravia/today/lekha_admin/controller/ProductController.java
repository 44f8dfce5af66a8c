/*
 * Handles product create, read, list, update and delete under /api/v1/products, delegating each to
 * the product service. The list endpoint mixes paging and filtering: page 0 or any search
 * parameter yields the full filtered list, and positive pages are one-based and converted for the
 * service. The availability filter applies in both list and page modes.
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
import velravia.today.lekha_admin.dto.product.ProductInputDTO;
import velravia.today.lekha_admin.service.ProductService;

@RestController
@RequestMapping("/api/v1/products")
@CrossOrigin(origins = "*")
public class ProductController {

	@Autowired
	private ProductService productService;

	@PostMapping("")
	public ResponseEntity<?> createProduct(@RequestBody @Valid ProductInputDTO productDTO) {
		return ResponseEntity.status(HttpStatus.CREATED)
				.body(ResponseHandler.success("Product created", HttpStatus.CREATED.value(), productService.createProduct(productDTO)));
	}

	@GetMapping("/{id}")
	public ResponseEntity<?> getProduct(@PathVariable long id,
			@RequestParam(name = "includeDetail", defaultValue = "true", required = false) boolean includeDetail) {
		// includeDetail defaults to true; false returns the lighter product view.
		return ResponseEntity.status(HttpStatus.OK)
				.body(includeDetail ? productService.getProductDetailById(id) : productService.getProductById(id));
	}

	@GetMapping("")
	public ResponseEntity<?> getAllProducts(@RequestParam(name = "page", defaultValue = "0", required = false) int page,
			@RequestParam(name = "pageSize", defaultValue = "10", required = false) int page_size,
			@RequestParam(required = false) Boolean available, @RequestParam(name = "search", required = false) String searchTerm) {

		if (page < 0) {
			productService.getErrorOnPageLessThanZero(page, page_size);
		} else if (page == 0 || searchTerm != null) {
			return ResponseEntity.ok().body(productService.getProductAsList(searchTerm, available));
		}

		// Shift from one-based to zero-based: page=2&pageSize=10 requests service page 1 of size
		// 10, with the available filter carried along; search is not applied on this path.
		page--;

        return ResponseEntity.ok().body(productService.getProductAsPage(page, page_size, available));
    }

    @PatchMapping("/{id}")
    public ResponseEntity<?> updateProduct(@PathVariable long id, @RequestBody ProductInputDTO productDTO) {
        // Unlike the other write endpoints, the updated product is returned directly with no
        // ResponseHandler envelope, and the body is not checked with @Valid.
        return ResponseEntity.ok().body(productService.updateProduct(id, productDTO));
    }

	@DeleteMapping("/{id}")
	public ResponseEntity<?> deleteProductById(@PathVariable long id) {
		productService.deleteProduct(id);
		return ResponseEntity.status(HttpStatus.OK).body(Map.of("status", HttpStatus.OK.value(), "message", "Product deleted"));
	}
}
