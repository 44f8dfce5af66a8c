/*
 * Manages products, each tied to a Category fetched through CategoryService._getCategoryById, so
 * an unknown category id fails with that service's ResourceNotFoundException. Create and update
 * both finish with validateProductConstraints, which rejects a name or product code held by
 * another product and reports both conflicts together. Update first runs validateFieldBeforeUpdate
 * on the merged entity. Listing either searches by name prefix or filters by availability. Paging
 * applies the same availability split and throws PageNotFoundException on an empty page.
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
import org.springframework.stereotype.Service;

import velravia.today.lekha_admin.dto.PaginationResponse;
import velravia.today.lekha_admin.dto.product.ProductDTO;
import velravia.today.lekha_admin.dto.product.ProductDetailDTO;
import velravia.today.lekha_admin.dto.product.ProductInputDTO;
import velravia.today.lekha_admin.exception._ErrorMessage;
import velravia.today.lekha_admin.exception.custom.ConstraintViolationException;
import velravia.today.lekha_admin.exception.custom.PageNotFoundException;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;
import velravia.today.lekha_admin.model.Category;
import velravia.today.lekha_admin.model.Product;
import velravia.today.lekha_admin.repository.ProductRepository;

@Service
public class ProductService {
    @Autowired
    private ProductRepository productRepository;
    @Autowired
    private CategoryService categoryService;

    public ProductDTO createProduct(ProductInputDTO dto) {
        // The category is resolved while building, so a bad categoryId aborts before validation or
        // save. A null available flag defaults to true.
        var product = Product.builder()
                .name(dto.getName())
                .productCode(dto.getProductCode())
                .price(dto.getPrice())
                .quantity(dto.getQuantity())
                .description(dto.getDescription())
                .img(dto.getImg())
                .available(dto.getAvailable() == null || dto.getAvailable())
                .category(categoryService._getCategoryById(dto.getCategoryId()))
                .build();
        validateProductConstraints(product);
        // The save runs only after the duplicate checks pass, so a conflicting name or code never
        // reaches the repository.
        productRepository.save(product);
        return ProductDTO.build(product);
    }

    public void deleteProduct(long id) {
        if (!productRepository.existsById(id))
            throw new ResourceNotFoundException(_ErrorMessage.ProductNotFound(id));
        productRepository.deleteById(id);
        if (productRepository.existsById(id))
            throw new RuntimeException("Fil to delete product with id: " + id + " due to unknown reason");
    }

    public ProductDTO updateProduct(long id, ProductInputDTO dto) {
        Product product = _getProduct(id);
        // The category is replaced only when an id is given. It is looked up before any field is
        // copied, so an unknown id throws with the entity unchanged.
        if (dto.getCategoryId() != null) {
            Category ctg = categoryService._getCategoryById(dto.getCategoryId());
            product.setCategory(ctg);
        }
        // Null input fields keep their current values, so a request can send only the fields to
        // change.
        Optional.ofNullable(dto.getName()).ifPresent(product::setName);
        Optional.ofNullable(dto.getProductCode()).ifPresent(product::setProductCode);
        Optional.ofNullable(dto.getPrice()).ifPresent(product::setPrice);
        Optional.ofNullable(dto.getQuantity()).ifPresent(product::setQuantity);
        Optional.ofNullable(dto.getDescription()).ifPresent(product::setDescription);
        Optional.ofNullable(dto.getImg()).ifPresent(product::setImg);
        Optional.ofNullable(dto.getAvailable()).ifPresent(product::setAvailable);
        // The blank checks run on the merged entity, so a whitespace-only name or code fails
        // whether it came from the input or was already stored.
        validateFieldBeforeUpdate(product);
        validateProductConstraints(product);
        productRepository.save(product);
        return ProductDTO.build(product);
    }

    public PaginationResponse getProductAsPage(int page, int page_size, Boolean available) {
        // A null availability pages through all products; true or false pages only matching
        // products.
        return available == null ? PaginationResponse.build(getProductPage(page, page_size))
                : PaginationResponse.build(getProductPageByAvailability(page, page_size, available));
    }

    public List<ProductDTO> getProductAsList(String searchTerm, Boolean available) {
        List<ProductDTO> list;
        // A non-blank search term takes priority, and availability is ignored while searching. A
        // term of "   " counts as blank and falls through to the availability branch.
        if (searchTerm != null && !searchTerm.trim().isEmpty()) list = searchProduct(searchTerm);
        else list = available == null ? getAllProducts() : getAllProductsByAvailability(available);
        return list;
    }

    public ProductDetailDTO getProductDetailById(long id) {
        return ProductDetailDTO.build(_getProduct(id));
    }

    public ProductDTO getProductById(long id) {
        return ProductDTO.build(_getProduct(id));
    }

    /**
     * This method always throws, reporting the total page count. For example, 7 products with
     * pageSize 5 gives ceil(1.4) = 2 pages.
     */
    public void getErrorOnPageLessThanZero(int page, int pageSize) {
        long totalItems = productRepository.count();
        int totalPages = (int) Math.ceil((double) totalItems / pageSize);
        throw new PageNotFoundException(page, totalPages, pageSize,
                "Page not found. Page index start at 1");
    }

    public Product _getProduct(long id) {
        return productRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(_ErrorMessage.ProductNotFound(id)));
    }

    private List<ProductDTO> searchProduct(String searchTerm) {
        // This is a name-prefix match: "Tea" matches "Teapot" but not "Green Tea".
        return ProductDTO.buildList(productRepository.findByNameStartsWith(searchTerm));
    }

    private Page<ProductDTO> getProductPage(int page, int page_size) {
        // The page index is zero-based, and PageRequest.of throws IllegalArgumentException for a
        // negative page or a size below one.
        Pageable pageable = PageRequest.of(page, page_size);
        Page<Product> productPage = productRepository.findAll(pageable);
        checkPageNotFound(productPage);
        return ProductDTO.buildPage(productPage);
    }

    private Page<ProductDTO> getProductPageByAvailability(int page, int page_size, boolean available) {
        Pageable pageable = PageRequest.of(page, page_size);
        Page<Product> productPage = productRepository.findAllByAvailability(available, pageable);
        checkPageNotFound(productPage);
        return ProductDTO.buildPage(productPage);
    }

    private List<ProductDTO> getAllProducts() {
        return ProductDTO.buildList(productRepository.findAll());
    }

    private List<ProductDTO> getAllProductsByAvailability(boolean available) {
        return ProductDTO.buildList(productRepository.findAllByAvailability(available));
    }

    /**
     * An empty page, such as an index beyond the last page, throws with the page's number, total
     * pages and size.
     */
    private void checkPageNotFound(Page<Product> page) {
        if (page.isEmpty()) throw new PageNotFoundException(page.getNumber(), page.getTotalPages(), page.getSize(),
                "Page not found. Page index start at 1");
    }

    private void validateProductConstraints(Product product) {
        Map<String, Object> errors = new HashMap<>();
        // A new product has a null id, which becomes 0 here, so any match on name or code counts
        // as a duplicate. On update, a match on the product's own id is allowed.
        long id = product.getId() == null ? 0 : product.getId();
        // Both lookups run before either check, so a product that clashes on name and code gets
        // two map entries in one exception.
        Optional<Product> prodName = productRepository.findByName(product.getName());
        Optional<Product> prodCode = productRepository.findByProductCode(product.getProductCode());
        if (prodName.isPresent() && prodName.get().getId() != id) {
            errors.put("name", "name already exists");
        }
        if (prodCode.isPresent() && prodCode.get().getId() != id) {
            errors.put("productCode", "product code already exists");
        }
        if (errors.size() != 0) {
            throw new ConstraintViolationException("Duplicate field error occurred", errors);
        }
    }

    private void validateFieldBeforeUpdate(Product product) {
        Map<String, Object> errors = new HashMap<>();
        // trim().isEmpty() also rejects values made only of whitespace, such as "  ".
        if (product.getName().trim().isEmpty()) {
            errors.put("name", "name can not be  empty");
        }
        if (product.getProductCode().trim().isEmpty()) {
            errors.put("productCode", "product code can not be  empty");
        }
        if(errors.size() != 0){
            throw new ConstraintViolationException("Validation errors occurred", errors);
        }
    }

}
