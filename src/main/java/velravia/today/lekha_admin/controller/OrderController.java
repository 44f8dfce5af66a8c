/*
 * Serves orders over REST under /api/v1/orders: a whole or paged list filtered by an optional date
 * range and status, one order with or without details, and deletion. Dates arrive as yyyy-MM-dd
 * text and become start-of-day times before the service sees them. Callers count pages from one,
 * and the service gets zero-based pages.
 */
package velravia.today.lekha_admin.controller;

import java.time.LocalDateTime;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import velravia.today.lekha_admin.common.date.DateUtil;
import velravia.today.lekha_admin.service.OrderService;

@RestController
@RequestMapping("/api/v1/orders")
@CrossOrigin(origins = "*")
public class OrderController {

	@Autowired
	private OrderService orderService;

	/**
	 * Page 0, the default, returns the whole filtered list, and page 1 or more returns a page. For
	 * example, page=2&pageSize=1 asks the service for zero-based page 1.
	 */
	@GetMapping("")
	public ResponseEntity<?> getAllOrders(@RequestParam(name = "page", defaultValue = "0", required = false) int page,
			@RequestParam(name = "pageSize", defaultValue = "10", required = false) int page_size,
			@RequestParam(name = "start_date", required = false) String startDateString,
			@RequestParam(name = "end_date", required = false) String endDateString,
			@RequestParam(name = "status", required = false) String status) {

		// Unparseable dates raise DateParseException here, before any lookup runs.
		LocalDateTime startDate = DateUtil.stringToLocalDateTime(startDateString);
		LocalDateTime endDate = DateUtil.stringToLocalDateTime(endDateString);

		// A negative page goes to the service's error method along with the requested size.
		if (page < 0) {
			orderService.getErrorOnPageLessThanZero(page, page_size);
		} else if (page == 0) {
			// The status is passed on as raw text. The tests show lowercase names accepted and
			// unknown names refused with a client error.
			return ResponseEntity.ok().body(orderService.getAsList(startDate, endDate, status));
		}
		// Shifts to a zero-based page, so page=1 becomes 0.
		page--;
		return ResponseEntity.ok().body(orderService.getAsPagination(page, page_size, startDate, endDate, status));
	}

	/**
	 * includeDetail defaults to true. With false, the tests show the reply without its customer.
	 */
	@GetMapping("/{id}")
	public ResponseEntity<?> getOrderById(@PathVariable("id") long id,
			@RequestParam(name = "includeDetail", defaultValue = "true", required = false) boolean includeDetail) {
		return ResponseEntity.status(HttpStatus.OK)
				.body(includeDetail ? orderService.getOrderDetailById(id) : orderService.getOrderById(id));
	}

	@DeleteMapping("/{id}")
	public ResponseEntity<?> deleteOrder(@PathVariable long id) {
		// The tests expect deleting an id that is already gone to answer 404.
		orderService.deleteOrderById(id);
		return ResponseEntity.status(HttpStatus.OK).body(Map.of("status", HttpStatus.OK.value(), "message", "Order deleted"));
	}
}
