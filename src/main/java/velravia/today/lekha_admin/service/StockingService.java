/*
 * Manages stock-in orders from suppliers. A stocking is created in NEW status, its status, tax and
 * expected delivery can be updated, and it can be deleted. It can be read singly, as a list, or as
 * a page filtered by creation date range and status. On a change to COMPLETED, each item's
 * quantity is added to its product, the products are saved, and the delivery time is stamped.
 * Status changes first pass validateStockingStatusOnUpdate, which blocks changes once a stocking
 * is COMPLETED or CANCELLED and forbids moving back to NEW.
 */
package velravia.today.lekha_admin.service;

import jakarta.transaction.Transactional;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

import velravia.today.lekha_admin.common.date.DateUtil;
import velravia.today.lekha_admin.dto.PaginationResponse;
import velravia.today.lekha_admin.dto.stocking.StockingDTO;
import velravia.today.lekha_admin.dto.stocking.StockingDetailDTO;
import velravia.today.lekha_admin.dto.stocking.StockingInputDTO;
import velravia.today.lekha_admin.exception.custom.ConstraintViolationException;
import velravia.today.lekha_admin.exception.custom.PageNotFoundException;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;
import velravia.today.lekha_admin.exception.custom.StatusModificationException;
import velravia.today.lekha_admin.model.Product;
import velravia.today.lekha_admin.model.Stocking;
import velravia.today.lekha_admin.model.StockingItem;
import velravia.today.lekha_admin.model.Supplier;
import velravia.today.lekha_admin.model.status.StockingStatus;
import velravia.today.lekha_admin.repository.ProductRepository;
import velravia.today.lekha_admin.repository.StockingRepository;
import velravia.today.lekha_admin.repository.SupplierRepository;

@Service
public class StockingService
{
    @Autowired
    private StockingRepository stockingRepository;
    
    @Autowired
    private SupplierRepository supplierRepository;
    
    @Autowired
    private ProductRepository productRepository;
    
    @Transactional
    public StockingDTO saveStocking(StockingInputDTO dto)
    {
        // The supplier must already exist; otherwise ResourceNotFoundException is thrown before
        // anything is persisted.
        Supplier supplier = supplierRepository.findById(dto.getSupplierId())
                                .orElseThrow(() -> new ResourceNotFoundException("Supplier with id: " + dto.getSupplierId() + " not found"));
        
        LocalDate exDelivery = DateUtil.stringToLocalDate(dto.getExpectedDelivery());
        
        // New stockings always start as NEW with no delivery time, and a missing tax is stored as
        // zero rather than null.
        Stocking stocking = Stocking
                                .builder()
                                .createdAt(LocalDateTime.now())
                                .deliveryAt(null)
                                .expectedDelivery(exDelivery)
                                .status(StockingStatus.NEW)
                                .tax(dto.getTax() == null ? BigDecimal.ZERO : dto.getTax())
                                .supplier(supplier)
                                .build();
        
        stockingRepository.save(stocking);
        
        // A freshly created stocking has no items, so the item list is set to an empty one before
        // the DTO is built from it.
        stocking.setStockingItems(new ArrayList<>());
        
        return StockingDTO.build(stocking);
        
    }
    
    @Transactional
    public StockingDTO updateStocking(long id, StockingInputDTO dto)
    {
        
        // Any supplierId in the update input is rejected, even one equal to the current supplier,
        // so the supplier of a stocking is fixed at creation.
        if (dto.getSupplierId() != null)
        {
            throw new ConstraintViolationException("Changing supplier is not allowed", Map.of("supplierId", "supplier can not be changed"));
        }
        
        Stocking stocking = stockingRepository.findById(id)
                            .orElseThrow(() -> new ResourceNotFoundException("Stocking with id: " + id + " not found"));
        
        // validation
        validateStockingStatusOnUpdate(stocking, dto.getStatus());
        
        // A null status leaves the status untouched; validation has already passed at this point,
        // so the parsed status is a permitted transition.
        if (dto.getStatus() != null)
        {
            StockingStatus status = StockingStatus.fromString(dto.getStatus());
            if (status == StockingStatus.COMPLETED)
            {
                // Stock is added before the status is set. Because the validator rejects any
                // change once a stocking is COMPLETED, this method cannot add the same items
                // twice. Example: a product at 10 with an item quantity of 5 is saved with 15.
                productRepository.saveAll(addItemsToProductFromStocking(stocking.getStockingItems()));
                
                stocking.setDeliveryAt(LocalDateTime.now());
            }
            
            stocking.setStatus(status);
        }
        
        // Null tax or expected delivery keeps the stored value, so callers may send only the
        // fields they change.
        Optional.ofNullable(dto.getTax()).ifPresent(stocking::setTax);
        Optional.ofNullable(DateUtil.stringToLocalDate(dto.getExpectedDelivery())).ifPresent(stocking::setExpectedDelivery);
        
        return StockingDTO.build(stockingRepository.save(stocking));
    }
    
    @Transactional
    public void deleteStockingById(long id)
    {
        // A missing id fails with ResourceNotFoundException. After deleting, existence is checked
        // again, and a record that is still present raises a RuntimeException.
        if (stockingRepository.existsById(id))
        {
            stockingRepository.deleteById(id);
        } else
        {
            throw new ResourceNotFoundException("Stocking with id: " + id + " not found");
        }
        
        if (stockingRepository.existsById(id))
        {
            throw new RuntimeException("Failed to deleted Stocking with id: " + id + " due to unknown reason");
        }
    }
    
    /**
     * The page index is passed unchanged to PageRequest.of, so the caller decides how a
     * user-facing index maps onto it. An empty result raises PageNotFoundException instead of
     * returning an empty page.
     */
    public PaginationResponse getAsPagination(
            int page, 
            int pageSize, 
            LocalDateTime startDate, 
            LocalDateTime endDate, 
            String status)
    {
        Page<StockingDTO> _page;
        
        // Date filtering applies only when both bounds are given; a single bound is ignored and
        // the query falls back to status-only or unfiltered.
        if (startDate != null && endDate != null)
        {
            // Example: dates set and status "COMPLETED" selects the query filtered on both
            // creation time and status; dates set and status null filters on creation time alone.
            _page = status == null ? getPageByDateBetween(page, pageSize, startDate, endDate) : 
                                     getPageByDateBetweenAndStatus(page, pageSize, startDate, endDate, StockingStatus.fromString(status));
        } else
        {
            _page = status == null ? getPage(page, pageSize) : getPageByStatus(page, pageSize, StockingStatus.fromString(status));
        }
        
        // An empty page means either the index is past the last page or nothing matches the
        // filters; both cases throw, including page 0 of an empty table.
        if (_page.isEmpty())
        {
            throw new PageNotFoundException(page, _page.getTotalPages(), pageSize, "Page not found. Page index start at 1");
        }
        
        return PaginationResponse.build(_page);
    }
    
    /**
     * Uses the same date and status dispatch as getAsPagination but without paging, and returns an
     * empty list instead of throwing when nothing matches.
     */
    public List<StockingDTO> getAsList(LocalDateTime startDate, LocalDateTime endDate, String status)
    {
        List<StockingDTO> list;
        
        if (startDate != null && endDate != null)
        {
            list = status == null ? getAllByDateBetween(startDate, endDate) :
                                    getAllByDateBetweenAndStatus(startDate, endDate, StockingStatus.fromString(status));
        } else
        {
            list = status == null ? getAll() :
                    getAllByStatus(StockingStatus.fromString(status));
            
        }
        
        return list;
    }
    
    /**
     * Always throws; it only computes the total page count to put in the error.
     */
    public void getErrorOnPageLessThanZero(int page, int pageSize)
    {
        long totalItems = stockingRepository.count();
        // Total pages round up: 25 stockings with pageSize 10 give ceil(2.5) = 3.
        int totalPages = (int) Math.ceil((double) totalItems / pageSize);
        throw new PageNotFoundException(page, totalPages, pageSize, "Page not found. The page index starts at 1.");
    }
    
    public StockingDTO getById(long id)
    {
        return StockingDTO.build(stockingRepository.findById(id)
                                            .orElseThrow(() -> new ResourceNotFoundException("Stocking with id: " + id + " not found")));
    }
    
    public StockingDetailDTO getDetailById(long id)
    {
        return StockingDetailDTO.build(stockingRepository.findById(id)
                                    .orElseThrow(() -> new ResourceNotFoundException("Stocking with id: " + id + " not found")));
    }
    
    private List<StockingDTO> getAll()
    {
        return StockingDTO.buildList(stockingRepository.findAll());
    }
    
    private List<StockingDTO> getAllByStatus(StockingStatus status)
    {
        return StockingDTO.buildList(stockingRepository.findAllByStatus(status));
    }
    
    private Page<StockingDTO> getPage(int page, int pageSize)
    {
        // PageRequest.of throws IllegalArgumentException for a negative page or a page size below
        // 1.
        Pageable pageable = PageRequest.of(page, pageSize);
        
        return StockingDTO.buildPage(stockingRepository.findAll(pageable));
    }
    
    private Page<StockingDTO> getPageByStatus(int page, int pageSize, StockingStatus status)
    {
        Pageable pageable = PageRequest.of(page, pageSize);
        
        return StockingDTO.buildPage(stockingRepository.findAllByStatus(status, pageable));
    }
    
    private List<StockingDTO> getAllByDateBetween(LocalDateTime startDate, LocalDateTime endDate)
    {
        return StockingDTO.buildList(
                stockingRepository.findAllByCreatedAtBetween(startDate, endDate)
                );
    }
    
    private Page<StockingDTO> getPageByDateBetween(int page, int pageSize, LocalDateTime startDate, LocalDateTime endDate)
    {
        Pageable pageable = PageRequest.of(page, pageSize);
        
        return StockingDTO.buildPage(stockingRepository.findAllByCreatedAtBetween(startDate, endDate, pageable));
    }

    private List<StockingDTO> getAllByDateBetweenAndStatus(LocalDateTime startDate, LocalDateTime endDate, StockingStatus status)
    {
        return StockingDTO.buildList(stockingRepository.findAllByCreatedAtBetweenAndStatus(startDate, endDate, status));
    }
    
    private Page<StockingDTO> getPageByDateBetweenAndStatus(int page, int pageSize, LocalDateTime startDate, LocalDateTime endDate, StockingStatus status)
    {
        Pageable pageable = PageRequest.of(page, pageSize);
        
        return StockingDTO.buildPage(stockingRepository.findAllByCreatedAtBetweenAndStatus(startDate, endDate, status, pageable));
    }
    
    /**
     * Add amount of items from stocking to product
     * @param items - list of stocking items
     * @return list of product with updated amount of items
     */
    private List<Product> addItemsToProductFromStocking(List<StockingItem> items)
    {
        // Product entities are changed in place and collected for one saveAll. When two items
        // share the same product instance, both additions land on that object: a product at 10
        // with items of 3 and 4 ends at 17.
        List<Product> products = new ArrayList<>();
        
        for (StockingItem item : items)
        {
            int oldQty = item.getProduct().getQuantity();
            
            int newQty = oldQty + item.getQuantity();
            
            // update product
            item.getProduct().setQuantity(newQty);
            
            products.add(item.getProduct());
        }
        
        return products;
    }
    
    /**
     * Called by updateStocking before any change is made. A null status skips all checks, so tax
     * and date updates remain possible even on COMPLETED or CANCELLED stockings.
     */
    public void validateStockingStatusOnUpdate(Stocking stocking, String statusString)
    {
        if (statusString == null)
        {
            return;
        }
        
        StockingStatus status = StockingStatus.fromString(statusString);
        
        // Terminal states are checked against the stored status before the requested one. For
        // example, a CANCELLED stocking asked to become COMPLETED is rejected here.
        if (stocking.getStatus() == StockingStatus.COMPLETED)
        {
            throw new StatusModificationException("Stocking is already COMPLETED, can not change status anymore");
        }
        
        if (stocking.getStatus() == StockingStatus.CANCELLED)
        {
            throw new StatusModificationException("Stocking is already CANCELLED, can not chnage status anymore");
        }
        
        // NEW is only set at creation; no update may return a stocking to it, whatever its current
        // status.
        if (status == StockingStatus.NEW)
        {
            throw new StatusModificationException("Stocking status is not allowed to be NEW");
        }
        
    }
    
    /**
     * Returns true for the same two terminal states that validateStockingStatusOnUpdate refuses to
     * change.
     */
    public boolean stockingStatusIsNotChangeAble(StockingStatus status)
    {
        if ((status == StockingStatus.CANCELLED) ||
            (status == StockingStatus.COMPLETED))
        {
            return true; 
        }
        
        return false;
    }
}
