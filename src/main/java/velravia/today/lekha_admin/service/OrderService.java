/*
 * Reads, filters, pages and deletes orders. getAsList and getAsPagination each pick one of four
 * repository queries, depending on which filters are present. A date range applies only when both
 * start and end are non-null, and a status string is parsed with OrderStatus.fromString only when
 * it is given. Paged helpers reject an empty page through checkPageNotFound, and entities are
 * mapped to OrderDTO lists or pages before returning. _getOrderById is the shared lookup behind
 * both the detail and summary views.
 */
package velravia.today.lekha_admin.service;

import jakarta.transaction.Transactional;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

import velravia.today.lekha_admin.dto.PaginationResponse;
import velravia.today.lekha_admin.dto.order.OrderDTO;
import velravia.today.lekha_admin.dto.order.OrderDetailDTO;
import velravia.today.lekha_admin.exception._ErrorMessage;
import velravia.today.lekha_admin.exception.custom.PageNotFoundException;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;
import velravia.today.lekha_admin.model.Order;
import velravia.today.lekha_admin.model.status.OrderStatus;
import velravia.today.lekha_admin.repository.OrderRepository;

@Service
public class OrderService {
    @Autowired
    private OrderRepository orderRepository;

    public OrderDetailDTO getOrderDetailById(long id) {
        return OrderDetailDTO.build(_getOrderById(id));
    }

    public OrderDTO getOrderById(long id) {
        return OrderDTO.build(_getOrderById(id));
    }

    public List<OrderDTO> getAsList(LocalDateTime startDate, LocalDateTime endDate, String status) {
        List<OrderDTO> list;
        // Example case choice: with both dates set and status "X", results are filtered by range
        // and parsed status. If either date is null, the range is ignored, so only the status
        // filters, or with no status every order is returned.
        if (startDate != null && endDate != null) list = status == null ?
                getAllByDateBetween(startDate, endDate)
                : getAllByDateBetweenAndStatus(startDate, endDate, OrderStatus.fromString(status));
        else list = status == null ? getAll() : getAllByStatus(OrderStatus.fromString(status));
        return list;
    }

    private List<OrderDTO> getAllByStatus(OrderStatus status) {
        return OrderDTO.buildList(orderRepository.findAllByStatus(status));
    }

    private List<OrderDTO> getAll() {
        return OrderDTO.buildList(orderRepository.findAll());
    }

    private List<OrderDTO> getAllByDateBetweenAndStatus(LocalDateTime startDate, LocalDateTime endDate, OrderStatus fromString) {
        return OrderDTO.buildList(orderRepository.findAllByDateBetweenAndStatus(startDate, endDate, fromString));
    }

    private List<OrderDTO> getAllByDateBetween(LocalDateTime startDate, LocalDateTime endDate) {
        return OrderDTO.buildList(orderRepository.findAllByDateBetween(startDate, endDate));
    }

    /**
     * This makes the same four-way choice as getAsList, but each branch returns a page that its
     * helper has already checked for emptiness.
     */
    public PaginationResponse getAsPagination(int page, int pageSize, LocalDateTime startDate, LocalDateTime endDate, String status) {
        Page<OrderDTO> _page;
        if (startDate != null && endDate != null) _page = status == null ?
                getPageByDateBetween(page, pageSize, startDate, endDate)
                : getPageByDateBetweenAndStatus(page, pageSize, startDate, endDate,
                OrderStatus.fromString(status));
        else _page = status == null ? getPage(page, pageSize) : getPageByStatus(page, pageSize, OrderStatus.fromString(status));
        if (_page.isEmpty()) throw new PageNotFoundException(page, pageSize, pageSize, status);
        return PaginationResponse.build(_page);
    }

    private Page<OrderDTO> getPageByStatus(int page, int pageSize, OrderStatus status) {
        // The page index is zero-based, and PageRequest.of throws IllegalArgumentException for a
        // negative page or a size below one.
        PageRequest pageable = PageRequest.of(page, pageSize);
        Page<Order> orderPage = orderRepository.findAllByStatus(status, pageable);
        // On an empty page this throws with the page's own number, total page count and size.
        checkPageNotFound(orderPage);
        return OrderDTO.buildPage(orderPage);
    }

    private Page<OrderDTO> getPage(int page, int pageSize) {
        PageRequest pageable = PageRequest.of(page, pageSize);
        Page<Order> orderPage = orderRepository.findAll(pageable);
        checkPageNotFound(orderPage);
        return OrderDTO.buildPage(orderPage);
    }

    private Page<OrderDTO> getPageByDateBetweenAndStatus(int page, int pageSize,
                                                         LocalDateTime startDate,
                                                         LocalDateTime endDate, OrderStatus status) {
        PageRequest pageable = PageRequest.of(page, pageSize);
        Page<Order> orderPage = orderRepository.findAllByDateBetweenAndStatus(
                startDate, endDate, status, pageable);
        checkPageNotFound(orderPage);
        return OrderDTO.buildPage(orderPage);
    }

    private Page<OrderDTO> getPageByDateBetween(int page, int pageSize, LocalDateTime startDate, LocalDateTime endDate) {
        PageRequest pageable = PageRequest.of(page, pageSize);
        Page<Order> orderPage = orderRepository.findAllByDateBetween(startDate, endDate, pageable);
        checkPageNotFound(orderPage);
        return OrderDTO.buildPage(orderPage);
    }

    /**
     * This method always throws, reporting the total page count taken from the full order count.
     * For example, 45 orders with pageSize 20 gives ceil(2.25) = 3 pages.
     */
    public void getErrorOnPageLessThanZero(int page, int pageSize) {
        long totalItems = orderRepository.count();
        int totalPages = (int) Math.ceil((double) totalItems / pageSize);
        throw new PageNotFoundException(page, totalPages, pageSize,
                "Page not found. Page index start at 1");
    }

    /**
     * The wildcard type lets this check accept any Page, including the Page<Order> results from
     * each paged helper.
     */
    private void checkPageNotFound(Page<?> page) {
        if (page.isEmpty()) throw new PageNotFoundException(page.getNumber(), page.getTotalPages(), page.getSize(),
                "Page not found. Page index start at 1");
    }

    /**
     * The id parameter is a boxed Long; callers passing a primitive long are autoboxed.
     */
    public Order _getOrderById(Long id) {
        return orderRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException(_ErrorMessage.OrderNotFound(id)));
    }

    /**
     * The existence check, the delete and the re-check all run in one transaction.
     */
    @Transactional
    public void deleteOrderById(long id) {
        if (!orderRepository.existsById(id)) {
            throw new ResourceNotFoundException(_ErrorMessage.OrderNotFound(id));
        }
        orderRepository.deleteById(id);
        // An order that still exists after deleteById is reported as a failed delete.
        if (orderRepository.existsById(id)) {
            throw new RuntimeException("Failed to delete order with id: " + id + " due to unknown reason");
        }
    }
}
