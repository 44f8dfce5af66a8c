/*
 * Creates, updates, deletes and reads single items that belong to a stocking. Each write first
 * loads the item or its parent stocking, then asks StockingService whether that stocking's status
 * still allows changes. If it does not, the write is refused with StatusModificationException. A
 * missing product, stocking or item raises ResourceNotFoundException. Each method that returns
 * data gives back a StockingItemDetailDTO built from the entity.
 */
package velravia.today.lekha_admin.service;

import jakarta.transaction.Transactional;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import velravia.today.lekha_admin.common.date.DateUtil;
import velravia.today.lekha_admin.dto.stockingItem.StockingItemDetailDTO;
import velravia.today.lekha_admin.dto.stockingItem.StockingitemInputDTO;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;
import velravia.today.lekha_admin.exception.custom.StatusModificationException;
import velravia.today.lekha_admin.model.Product;
import velravia.today.lekha_admin.model.Stocking;
import velravia.today.lekha_admin.model.StockingItem;
import velravia.today.lekha_admin.repository.ProductRepository;
import velravia.today.lekha_admin.repository.StockingItemRepository;
import velravia.today.lekha_admin.repository.StockingRepository;

@Service
public class StockingItemService
{
    @Autowired
    private StockingItemRepository stockingItemRepository;
    
    @Autowired
    private StockingRepository stockingRepository;
    
    @Autowired
    private ProductRepository productRepository;
    
    @Autowired
    private StockingService stockingService;

    /**
     * Looks up the product before the stocking, so an unknown product is reported even when the
     * stocking id is also bad. The dates arrive as strings and DateUtil converts them before the
     * item is built and saved.
     */
    public StockingItemDetailDTO create(StockingitemInputDTO dto)
    {
        Product product = productRepository
                            .findById(dto.getProductId())
                            .orElseThrow(() -> new ResourceNotFoundException("Product with id: " + dto.getProductId() + " not found"));
        Stocking stocking = stockingRepository
                            .findById(dto.getStockingId())
                            .orElseThrow(()-> new ResourceNotFoundException("Stocking with id: " + dto.getStockingId() + " not found"));
        
        // validate the status
        if (stockingService.stockingStatusIsNotChangeAble(stocking.getStatus()))
        {
            throw new StatusModificationException("The stocking is already " + stocking.getStatus());
        }
        
        StockingItem item = StockingItem
                            .builder()
                            .expDate(DateUtil.stringToLocalDate(dto.getExpDate()))
                            .mfgDate(DateUtil.stringToLocalDate(dto.getMfgDate()))
                            .price(dto.getPrice())
                            .product(product)
                            .stocking(stocking)
                            .quantity(dto.getQuantity())
                            .build();
        
        stockingItemRepository.save(item);
        
        return StockingItemDetailDTO.build(item);
    }
    
    /**
     * Runs in one transaction, so the delete and the existence check below see the same state. The
     * RuntimeException thrown at the end rolls the deletion back, because unchecked exceptions
     * trigger rollback by default.
     */
    @Transactional
    public void deleteById(long id)
    {
        StockingItem item = stockingItemRepository.findById(id)
                            .orElseThrow(() -> new ResourceNotFoundException("Item with id: " + id + " not found"));
        
        // Checks the status of the item's own stocking, so an item can be removed only while that
        // stocking is still changeable.
        if (stockingService.stockingStatusIsNotChangeAble(item.getStocking().getStatus()))
        {
            throw new StatusModificationException("Item is not allowed to delete after stccking is either COMPLETED or CANCELLED");
        }
        
        stockingItemRepository.deleteById(id);
        
        // Confirms the row is gone. If the repository still reports the id, the method fails
        // instead of returning normally.
        if (stockingItemRepository.existsById(id))
        {
            throw new RuntimeException("Failed to deleted item with id: " + id + " due to unknown reason");
        }
        
    }
    
    /**
     * Partial update, where any field the DTO leaves null keeps its current value. The parent
     * stocking cannot change, so any non-null stocking id is rejected, even one equal to the
     * current stocking.
     */
    public StockingItemDetailDTO update(long id, StockingitemInputDTO dto)
    {
        // find the item
        StockingItem item = stockingItemRepository.findById(id)
                            .orElseThrow(() -> new ResourceNotFoundException("Item with id: " + id + " not found"));
        
        if (dto.getStockingId() != null)
        {
            throw new StatusModificationException("Forbiden to change stocking");
        }
        
        Stocking stocking = item.getStocking();
        
        // validate the status
        if (stockingService.stockingStatusIsNotChangeAble(stocking.getStatus()))
        {
            throw new StatusModificationException("The stocking is already " + stocking.getStatus());
        }
                
        // A null result from DateUtil leaves the stored date as it is. For example, a DTO carrying
        // only a quantity of 5 changes just the quantity.
        Optional.ofNullable(DateUtil.stringToLocalDate(dto.getMfgDate())).ifPresent(item::setMfgDate);
        Optional.ofNullable(DateUtil.stringToLocalDate(dto.getExpDate())).ifPresent(item::setExpDate);
        Optional.ofNullable(dto.getQuantity()).ifPresent(item::setQuantity);
        Optional.ofNullable(dto.getPrice()).ifPresent(item::setPrice);
        
        stockingItemRepository.save(item);
        
        return StockingItemDetailDTO.build(item);
    }
    
    /**
     * Read only, with no status check, so items can be fetched whatever their stocking's status.
     */
    public StockingItemDetailDTO getDetailById(long id)
    {
        return StockingItemDetailDTO.build(stockingItemRepository.findById(id)
                            .orElseThrow(() -> new ResourceNotFoundException("Item with id: " + id + " not found")));
    }
}
