/*
 * Reads and deletes customers; nothing here creates or updates them. Single lookups go through
 * _getCustomerById, which turns a missing id into ResourceNotFoundException. Lists and searches
 * map entities to CustomerDTOs. Paging wraps a Spring Data page in PaginationResponse after
 * rejecting an empty page.
 */
package velravia.today.lekha_admin.service;

import jakarta.transaction.Transactional;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

import velravia.today.lekha_admin.dto.PaginationResponse;
import velravia.today.lekha_admin.dto.customer.CustomerDTO;
import velravia.today.lekha_admin.dto.customer.CustomerDetailDTO;
import velravia.today.lekha_admin.exception._ErrorMessage;
import velravia.today.lekha_admin.exception.custom.PageNotFoundException;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;
import velravia.today.lekha_admin.model.Customer;
import velravia.today.lekha_admin.repository.CustomerRepository;

@Service
public class CustomerService {
    @Autowired
    private CustomerRepository customerRepository;

    /**
     * The existence check, the delete and the re-check all run in one transaction.
     */
    @Transactional
    public void deleteCustomerById(long id) {
        if (!customerRepository.existsById(id)) {
            throw new ResourceNotFoundException(_ErrorMessage.CustomerNotFound(id));
        }
        customerRepository.deleteById(id);
        // A row that is still present after deleteById is treated as a failed delete.
        if (customerRepository.existsById(id)) {
            throw new RuntimeException("Failed to deleted supplier with id: " + id + " due to unknown reason");
        }
    }

    public CustomerDTO getCustomerById(long id) {
        return CustomerDTO.build(_getCustomerById(id));
    }
    public CustomerDetailDTO getCustomerDetailById(long id){
        return CustomerDetailDTO.build(_getCustomerById(id));
    }
    public Customer _getCustomerById(long id) {
        return customerRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(_ErrorMessage.CustomerNotFound(id)));
    }

    public List<CustomerDTO> searchCustomer(String searchTerm) {
        return CustomerDTO.buildList(customerRepository.searchCustomer(searchTerm));
    }

    public List<CustomerDTO> getAllCustomersAsList() {
        return CustomerDTO.buildList(customerRepository.findAll());
    }

    public PaginationResponse getCustomerAsPage(int page, int page_size) {
        // PageRequest.of takes a zero-based page index and throws IllegalArgumentException for a
        // negative page or a size below one.
        PageRequest pageable = PageRequest.of(page, page_size);
        Page<Customer> customerPage = customerRepository.findAll(pageable);
        // An empty page becomes PageNotFoundException. That includes any index past the last page
        // and every page of an empty table.
        checkPageNotFound(customerPage);
        return PaginationResponse.build(customerPage);
    }

    private void checkPageNotFound(Page<Customer> page) {
        if (page.isEmpty()) throw new PageNotFoundException(page.getNumber(), page.getTotalPages(), page.getSize(),
                "Page not found. Page index start at 1");
    }
    /**
     * This method always throws. It first counts all customers so the error can report the total
     * page count. For example, 23 customers with pageSize 10 gives ceil(2.3) = 3 pages.
     */
    public void getErrorOnPageLessThanZero(int page, int pageSize){
        long totalItems = customerRepository.count();
        // The division is done in double so that the ceiling counts a partly filled last page.
        int totalPages = (int) Math.ceil((double) totalItems / pageSize);
        throw new PageNotFoundException(page, totalPages, pageSize,
                "Page not found. Page index start at 1");
    }

}
