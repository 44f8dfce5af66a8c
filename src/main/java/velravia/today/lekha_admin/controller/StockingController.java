/*
 * Manages stockings under /api/v1/stockings: paged or unpaged listing filtered by date range and
 * status, lookup by ID, creation, partial update and deletion, all through the stocking service.
 * Date query parameters are parsed by DateUtil before any branching, so list and page modes
 * receive the same LocalDateTime filters and status string. Create and update wrap service results
 * in ResponseHandler envelopes, while delete returns a plain status map.
 */
package velravia.today.lekha_admin.controller;

import jakarta.validation.Valid;

import java.time.LocalDateTime;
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

import velravia.today.lekha_admin.common.date.DateUtil;
import velravia.today.lekha_admin.dto.ResponseHandler;
import velravia.today.lekha_admin.dto.stocking.StockingInputDTO;
import velravia.today.lekha_admin.service.StockingService;

@RestController
@RequestMapping("/api/v1/stockings")
@CrossOrigin(origins = "*")
public class StockingController {

	@Autowired
	private StockingService stockingService;

	@GetMapping("")
	public ResponseEntity<?> getAllStockings(@RequestParam(name = "page", defaultValue = "0", required = false) int page,
			@RequestParam(name = "pageSize", defaultValue = "10", required = false) int page_size,
			@RequestParam(name = "start_date", required = false) String startDateString,
			@RequestParam(name = "end_date", required = false) String endDateString,
			@RequestParam(name = "status", required = false) String status) {

		// Parsing happens up front for every request, including those with a negative page, so any
		// exception from DateUtil surfaces before paging is looked at.
		LocalDateTime startDate = DateUtil.stringToLocalDateTime(startDateString);
		LocalDateTime endDate = DateUtil.stringToLocalDateTime(endDateString);

		if (page < 0) {
			stockingService.getErrorOnPageLessThanZero(page, page_size);
		} else if (page == 0) {
			// page=0, the default, returns all matching stockings unpaged, with the same filters
			// applied.
			return ResponseEntity.ok().body(stockingService.getAsList(startDate, endDate, status));
		}
		// Client pages start at 1: page=4&pageSize=20 reaches the service as index 3 with size 20.
		page--;
		return ResponseEntity.ok().body(stockingService.getAsPagination(page, page_size, startDate, endDate, status));

	}

	@GetMapping("/{id}")
	public ResponseEntity<?> getStockingById(@PathVariable("id") long id,
			@RequestParam(name = "includeDetail", defaultValue = "true", required = false) boolean includeDetail) {

		// includeDetail defaults to true and picks the detailed view.
		return ResponseEntity.status(HttpStatus.OK)
				.body(includeDetail ? stockingService.getDetailById(id) : stockingService.getById(id));
	}

	@PostMapping("")
	public ResponseEntity<?> createStocking(@RequestBody @Valid StockingInputDTO stockingDTO) {
		return ResponseEntity.status(HttpStatus.CREATED)
				.body(ResponseHandler.success("Stocking creaded", HttpStatus.CREATED.value(), stockingService.saveStocking(stockingDTO)));
	}

	@PatchMapping("/{id}")
	public ResponseEntity<?> updateStocking(@PathVariable long id, @RequestBody StockingInputDTO stockingDTO) {
		// The update body skips @Valid, so partial input reaches the service without the bean
		// validation that create applies.
		return ResponseEntity.status(HttpStatus.OK)
				.body(ResponseHandler.success("Stocking updated", HttpStatus.OK.value(), stockingService.updateStocking(id, stockingDTO)));
	}
	
	@DeleteMapping("/{id}")
	public ResponseEntity<?> deleteStocking(@PathVariable long id){
		stockingService.deleteStockingById(id);
		return ResponseEntity.status(HttpStatus.OK).body(Map.of("status", HttpStatus.OK.value(), "message", "Stocking deleted"));
	}
}
