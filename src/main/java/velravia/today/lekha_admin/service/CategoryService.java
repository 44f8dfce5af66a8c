/*
 * Manages categories: create, partial update, delete, lookup and listing, each returning DTOs
 * built from entities. Create and update both end in validateCategoryConstraints, which rejects a
 * name already held by another category. Update runs the blank-name check before that.
 * _getCategoryById is the shared lookup that turns a missing id into ResourceNotFoundException,
 * and it is public, so ProductService reuses it when resolving a product's category.
 */
package velravia.today.lekha_admin.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import velravia.today.lekha_admin.dto.category.CategoryDTO;
import velravia.today.lekha_admin.dto.category.CategoryDetailDTO;
import velravia.today.lekha_admin.dto.category.CategoryInputDTO;
import velravia.today.lekha_admin.exception._ErrorMessage;
import velravia.today.lekha_admin.exception.custom.ConstraintViolationException;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;
import velravia.today.lekha_admin.model.Category;
import velravia.today.lekha_admin.repository.CategoryRepository;

@Service
public class CategoryService {
    @Autowired
    private CategoryRepository categoryRepository;

    public CategoryDTO createCategory(CategoryInputDTO dto) {
        // A null available flag in the input means the category is available by default.
        var ctg = Category.builder()
                .name(dto.getName())
                .img(dto.getImg())
                .available(dto.getAvailable() == null || dto.getAvailable())
                .build();
        validateCategoryConstraints(ctg);
        categoryRepository.save(ctg);
        return CategoryDTO.build(ctg);
    }

    /**
     * Only non-null input fields overwrite the loaded entity, so a request can carry just the
     * fields to change.
     */
    public CategoryDTO updateCategory(long id, CategoryInputDTO dto) {
        var ctg = _getCategoryById(id);
        Optional.ofNullable(dto.getImg()).ifPresent(ctg::setImg);
        Optional.ofNullable(dto.getName()).ifPresent(ctg::setName);
        Optional.ofNullable(dto.getAvailable()).ifPresent(ctg::setAvailable);
        // The blank-name check runs before the duplicate lookup, so a whitespace-only name is
        // reported as blank rather than searched for.
        validateFieldBeforeUpdate(ctg);
        validateCategoryConstraints(ctg);
        categoryRepository.save(ctg);
        return CategoryDTO.build(ctg);
    }

    public void deleteCategory(long id) {
        // Existence is checked first so that a missing id gives ResourceNotFoundException rather
        // than a silent no-op.
        if (!categoryRepository.existsById(id)) {
            throw new ResourceNotFoundException(_ErrorMessage.CategoryNotFound(id));
        }
        categoryRepository.deleteById(id);
        // Existence is checked again after deleteById, and a row that is still present is reported
        // as a failed delete.
        if (categoryRepository.existsById(id)) {
            throw new RuntimeException("Fil to delee id: " + id + " due to unknown reason");
        }
    }

    public CategoryDTO getCategoryById(long id) {
        return CategoryDTO.build(_getCategoryById(id));
    }

    public List<CategoryDTO> getAllCategories() {
        return CategoryDTO.buildList(categoryRepository.findAll());
    }

    public List<CategoryDTO> getAllCategoriesByAvailability(boolean available) {
        return CategoryDTO.buildList(categoryRepository.findAllByAvailability(available));
    }

    public List<CategoryDTO> searchCategory(String searchTerm) {
        // This is a prefix match on the name: "Bev" matches "Beverages" but not "Hot Beverages".
        return CategoryDTO.buildList(categoryRepository.findByNameStartsWith(searchTerm));
    }

    public CategoryDetailDTO getCategoryDetailById(long id){
        return CategoryDetailDTO.build(_getCategoryById(id));
    }

    public Category _getCategoryById(long id) {
        return categoryRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(_ErrorMessage.CategoryNotFound(id)));
    }

    public void validateCategoryConstraints(Category category) {
        // A new category has a null id, which becomes -1 here, so any category found with the same
        // name counts as a duplicate. On update, a match on the category's own id is allowed.
        long id = category.getId() == null ? -1 : category.getId();
        Map<String, Object> errors = new HashMap<>();
        var ctg = categoryRepository.findByName(category.getName());
        if (ctg.isPresent() && ctg.get().getId() != id) {
            errors.put("name", "name already exists");
        }
        // Errors are keyed by field name, so the exception carries per-field messages.
        if (errors.size() != 0) {
            throw new ConstraintViolationException("Duplicate field error occurred", errors);
        }
    }

    public void validateFieldBeforeUpdate(Category ctg) {
        Map<String, Object> errors = new HashMap<>();
        // trim().isEmpty() also rejects names made only of whitespace, such as "   ".
        if (ctg.getName().trim().isEmpty()){
            errors.put("name", "name can not be blank");
        }
        if (errors.size() != 0) {
            throw new ConstraintViolationException("Validation errors occurred", errors);
        }
    }
}
