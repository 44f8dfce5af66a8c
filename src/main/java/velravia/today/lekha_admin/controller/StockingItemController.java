/*
 * Adds, updates, deletes and reads individual stocking items under /api/v1/stocking-items by
 * delegating to the stocking item service. There is no listing endpoint, and the single read
 * always returns the detail view. Create validates its body while update does not.
 */
package velravia.today.lekha_admin.controller;

import jakarta.validation.Valid;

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
import org.springframework.web.bind.annotation.RestController;

import velravia.today.lekha_admin.dto.ResponseHandler;
import velravia.today.lekha_admin.dto.stockingItem.StockingitemInputDTO;
import velravia.today.lekha_admin.service.StockingItemService;

@RestController
@RequestMapping("/api/v1/stocking-items")
@CrossOrigin(origins = "*")
public class StockingItemController {

	@Autowired
	private StockingItemService stockingItemService;

	@PostMapping("")
	public ResponseEntity<?> createStockingItems(@RequestBody @Valid StockingitemInputDTO DTO) {
		// Creation answers 201 with the service's result wrapped by ResponseHandler.
		return ResponseEntity.status(HttpStatus.CREATED).body(
				ResponseHandler.success("Item added", HttpStatus.CREATED.value(), stockingItemService.create(DTO)));
	}

	@PatchMapping("/{id}")
	public ResponseEntity<?> updateStockingItem(@PathVariable long id, @RequestBody StockingitemInputDTO DTO) {
		return ResponseEntity.status(HttpStatus.OK)
				.body(ResponseHandler.success("Item updated", HttpStatus.OK.value(), stockingItemService.update(id, DTO)));
	}

	@DeleteMapping("/{id}")
	public ResponseEntity<?> deleteStockingItemById(@PathVariable long id) {
		// The service call runs first; the confirmation map is sent only if it returns normally.
		stockingItemService.deleteById(id);
		return ResponseEntity.status(HttpStatus.OK).body(Map.of("status", HttpStatus.OK.value(), "message",
				"Item has been successfully deleted"));
	}

	@GetMapping("/{id}")
	public ResponseEntity<?> getById(@PathVariable long id) {
		// Always the detail form; unlike the other controllers, there is no includeDetail switch
		// here.
		return ResponseEntity.ok().body(stockingItemService.getDetailById(id));
	}
}
