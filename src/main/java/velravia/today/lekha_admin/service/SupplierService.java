/*
 * Creates, updates, deletes and reads suppliers. Every write goes through validateConstraints,
 * which rejects a name, phone or email already held by another supplier. Updates also run
 * emptiness and email-format checks first. Updates are partial: null input fields keep the stored
 * values. Readers wrap entities in DTOs, while save and update return the saved entity itself.
 */
package velravia.today.lekha_admin.service;

import jakarta.transaction.Transactional;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

import velravia.today.lekha_admin.common.validator.BasicValidation;
import velravia.today.lekha_admin.dto.PaginationResponse;
import velravia.today.lekha_admin.dto.supplier.SupplierDTO;
import velravia.today.lekha_admin.dto.supplier.SupplierDetailDTO;
import velravia.today.lekha_admin.dto.supplier.SupplierInputDTO;
import velravia.today.lekha_admin.exception._ErrorMessage;
import velravia.today.lekha_admin.exception.custom.ConstraintViolationException;
import velravia.today.lekha_admin.exception.custom.PageNotFoundException;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;
import velravia.today.lekha_admin.model.Supplier;
import velravia.today.lekha_admin.repository.SupplierRepository;

@Service
public class SupplierService
{
    @Autowired
    private SupplierRepository supplierRepository;

    public Supplier saveSupplier(SupplierInputDTO dto)
    {

        Supplier supplier = Supplier
                .builder()
                .address(dto.getAddress())
                .email(dto.getEmail())
                .name(dto.getName())
                .info(dto.getInfo())
                .phone(dto.getPhone())
                .build();
        // Only the duplicate check runs on create; the emptiness and email-format checks in
        // validateFieldBeforeUpdate apply to updates alone.
        validateConstraints(supplier);

        return supplierRepository.save(supplier);
    }

    public Supplier updateSupplier(long id, SupplierInputDTO dto)
    {
        Supplier supplier = _getSupplierById(id);

        // A null field keeps the stored value, but an empty string replaces it and is then
        // rejected by validateFieldBeforeUpdate.
        Optional.ofNullable(dto.getName()).ifPresent(supplier::setName);
        Optional.ofNullable(dto.getEmail()).ifPresent(supplier::setEmail);
        Optional.ofNullable(dto.getPhone()).ifPresent(supplier::setPhone);
        Optional.ofNullable(dto.getAddress()).ifPresent(supplier::setAddress);
        Optional.ofNullable(dto.getInfo()).ifPresent(supplier::setInfo);
        
        // Field checks run before the duplicate lookups, so a format or emptiness error is
        // reported without querying for conflicts.
        validateFieldBeforeUpdate(supplier);
        validateConstraints(supplier);

        return supplierRepository.save(supplier);
    }
    
    @Transactional
    public void deleteSupplierById(long id)
    {
        // Same contract as the stocking delete: a missing id throws ResourceNotFoundException, and
        // a record still present after deletion raises a RuntimeException.
        if (supplierRepository.existsById(id))
        {
            supplierRepository.deleteById(id);
        } else
        {
            throw new ResourceNotFoundException(_ErrorMessage.SupplierNotFound(id));
        }
        
        if (supplierRepository.existsById(id))
        {
            throw new RuntimeException("Failed to deleted supplier with id: " + id + " due to unknown reason");
        }
    }

    /*
     * ------------------------------------------------ 
     * 
     * This is methods for INTERNAL use only
     * 
     * ------------------------------------------------
     */
    public Supplier _getSupplierById(long id)
    {
        // Shared lookup for update and the single-supplier readers, so all of them fail the same
        // way on an unknown id.
        return supplierRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(_ErrorMessage.SupplierNotFound(id)));
    }

    /*
     * ------------------------------------------------ 
     * 
     * END -> This is methods for INTERNAL use only
     * 
     * ------------------------------------------------
     */

    public SupplierDTO getById(long id)
    {
        return SupplierDTO.build(_getSupplierById(id));
    }

    public SupplierDetailDTO getDetailById(long id)
    {
        return SupplierDetailDTO.build(_getSupplierById(id));
    }
    
    public List<SupplierDTO> getList()
    {
        return SupplierDTO.buildList(supplierRepository.findAll());
    }
    
    public List<SupplierDTO> searchByName(String searchTerm)
    {
        // Matches suppliers whose name begins with the search term, not those that merely contain
        // it.
        return SupplierDTO.buildList(supplierRepository.findByNameStartsWith(searchTerm));
    }
    
    public void getErrorOnPageLessThanZero(int page, int pageSize)
    {
        long totalItems = supplierRepository.count();  
        // Rounds up: 7 suppliers with pageSize 5 give 2 pages in the error.
        int totalPages = (int) Math.ceil((double) totalItems / pageSize);
        
        throw new PageNotFoundException
                (page, totalPages, pageSize, "Page not found. Page index start at 1");
    }
    
    public PaginationResponse getPage(int page, int page_size)
    {
        // The page index goes straight to PageRequest.of, and an empty result, including the first
        // page of an empty table, raises PageNotFoundException.
        Pageable pageable = PageRequest.of(page, page_size);
        Page<Supplier> supplierPage = supplierRepository.findAll(pageable);
        
        if (supplierPage.isEmpty())
        {
            throw new PageNotFoundException(page,  supplierPage.getTotalPages(), page_size, "Page not found. Page index start at 1");
        }
        
        return PaginationResponse.build(SupplierDTO.buildPage(supplierPage));
    }

    private void validateConstraints(Supplier supplier)
    {
        Map<String, Object> errors = new HashMap<>();
        // An unsaved supplier is compared as id 0. A match that is the supplier itself is ignored,
        // so supplier 4 keeping its own name passes, while supplier 9 already holding that name
        // adds an error.
        long id = supplier.getId() == null ? 0 : supplier.getId();

        Optional<Supplier> supName = supplierRepository.findByName(supplier.getName());
        Optional<Supplier> supPhone = supplierRepository.findByPhone(supplier.getPhone());
        Optional<Supplier> supEmail = supplierRepository.findByEmail(supplier.getEmail());

        if (supName.isPresent() && supName.get().getId() != id)
        {
            errors.put("name", "name already exists");
        }

        if (supPhone.isPresent() && supPhone.get().getId() != id)
        {
            errors.put("phone", "phone number already exists");
        }

        if (supEmail.isPresent() && supEmail.get().getId() != id)
        {
            errors.put("email", "email already exists");
        }

        // All three fields are checked before throwing, so one exception reports every conflicting
        // field at once.
        if (errors.size() != 0)
        {
            throw new ConstraintViolationException("Duplicate field error occurred", errors);
        }
    }
    
    private void validateFieldBeforeUpdate(Supplier supplier)
    {
        Map<String, Object> errors = new HashMap<>();
        
        // The "can not be empty" email message is reached only when isEmail accepts the value;
        // otherwise the format message is recorded instead.
        if (!BasicValidation.isEmail(supplier.getEmail()))
        {
            errors.put("email", "invalid email format");
        } else if (supplier.getEmail().trim().isEmpty())
        {
            errors.put("email", "email can not be empty");
        }
        
        if (supplier.getName().trim().isEmpty())
        {
            errors.put("name", "name can not be  empty");
        }
        
        if (supplier.getPhone().trim().isEmpty())
        {
            errors.put("phone", "phone number can not be  empty");
        }
        
        if (errors.size() != 0)
        {
            throw new ConstraintViolationException("Validation errors occurred", errors);
        }
        
    }
}
