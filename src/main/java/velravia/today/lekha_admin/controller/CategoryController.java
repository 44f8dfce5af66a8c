/*
 * Serves create, read, list, delete and partial-update requests for categories under
 * /api/v1/categories. Most calls go through the category service, but the single-category read
 * looks the row up in the repository itself and builds either a detail or a summary view from the
 * entity. Listing chooses among a text search, an availability filter or the full list, based on
 * which query parameters are present.
 */
package velravia.today.lekha_admin.controller;

import jakarta.validation.Valid;

import java.util.Map;
import java.util.Optional;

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
import velravia.today.lekha_admin.dto.category.CategoryDTO;
import velravia.today.lekha_admin.dto.category.CategoryDetailDTO;
import velravia.today.lekha_admin.dto.category.CategoryInputDTO;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;
import velravia.today.lekha_admin.model.Category;
import velravia.today.lekha_admin.repository.CategoryRepository;
import velravia.today.lekha_admin.service.CategoryService;

@RestController
@RequestMapping("/api/v1/categories")
@CrossOrigin(origins = "*")
public class CategoryController {

	@Autowired
	private CategoryRepository categoryRepo;

	@Autowired
	private CategoryService categoryService;

	@PostMapping("")
	public ResponseEntity<?> createCategory(@RequestBody @Valid CategoryInputDTO DTO) {

		return ResponseEntity.status(HttpStatus.CREATED).body(
				ResponseHandler.success("Category created", HttpStatus.CREATED.value(), categoryService.createCategory(DTO)));

	}

	/**
	 * includeDetail defaults to true, so a bare GET /api/v1/categories/5 returns the
	 * CategoryDetailDTO form, while ?includeDetail=false gives the shorter CategoryDTO.
	 */
	@GetMapping("/{id}")
	public ResponseEntity<?> getCategory(@PathVariable long id,
			@RequestParam(name = "includeDetail", defaultValue = "true", required = false) boolean includeDetail) {
		Optional<Category> optCtg = categoryRepo.findById(id);
		   // A missing ID is turned into ResourceNotFoundException here rather than in the
		   // service, so the lookup and its error message live in this controller.
		   if(!optCtg.isPresent()) {
			   throw new ResourceNotFoundException("Category with ID " + id + " not found");
		   }
		return ResponseEntity.status(HttpStatus.OK).body(includeDetail ? CategoryDetailDTO.build(optCtg.get()) : CategoryDTO.build(optCtg.get()));
	}
	
	

	@GetMapping("")
	public ResponseEntity<?> getAllCategory(@RequestParam(name = "available", required = false) Boolean available,
			@RequestParam(name = "search", required = false) String searchTerm) {

		// Search wins over the availability flag: a non-blank term ignores available entirely,
		// while a term of only spaces falls through to the normal listing.
		if (searchTerm != null && !searchTerm.trim().isEmpty()) {
			return ResponseEntity.ok().body(categoryService.searchCategory(searchTerm));
		}
		// Without available every category is returned; with available=true or false only the
		// matching ones are.
		return ResponseEntity.status(HttpStatus.OK)
				.body(available == null ? categoryService.getAllCategories()
						: categoryService.getAllCategoriesByAvailability(available));
	}

	@DeleteMapping("/{id}")
	public ResponseEntity<?> deleteCategoryById(@PathVariable long id) {
		categoryService.deleteCategory(id);
		// Deletion replies with a plain status/message map instead of the ResponseHandler envelope
		// used by create and update.
		return ResponseEntity.status(HttpStatus.OK).body(Map.of("status", HttpStatus.OK.value(), "message", "Category deleted"));
	}

	@PatchMapping("/{id}")
	public ResponseEntity<?> updateCategory(@PathVariable long id, @RequestBody CategoryInputDTO DTO) {

		return ResponseEntity.status(HttpStatus.OK)
				.body(ResponseHandler.success("Category updated", HttpStatus.OK.value(), categoryService.updateCategory(id, DTO)));

	}

}
