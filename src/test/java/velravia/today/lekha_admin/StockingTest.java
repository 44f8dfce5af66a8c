/*
 * Tests the stocking and stocking-item REST endpoints through `ApiTest`'s `call` and `id` helpers.
 * Before each test, a fresh supplier, category and product are created, and their ids are kept in
 * fields. The `stocking` and `item` helpers then build a stocking and a line item that refer to
 * those fields. The tests cover status changes and product quantities, list filtering and paging,
 * item editing, and deletion that carries through from supplier to stocking and item.
 */
package velravia.today.lekha_admin;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stockings and their items */
class StockingTest extends ApiTest {
    /**
     * Replaced before every test, so each test has its own supplier and product and starts from
     * that product's stock count.
     */
    long supplierId;
    long productId;

    /**
     * The `unique` names keep each run's supplier, category and product apart from rows that other
     * tests or earlier runs created.
     */
    @BeforeEach
    void supplierAndProduct() throws Exception {
        String name = unique("S");
        supplierId = id(call(post("/api/v1/suppliers"), CatalogueTest.supplierJson(name, unique(""), name + "@shop.com")));
        long categoryId = id(call(post("/api/v1/categories"), "{\"name\":\"" + unique("C") + "\"}"));
        productId = id(call(post("/api/v1/products"), CatalogueTest.productJson(name, name, categoryId, true)));
    }

    /**
     * Creates a stocking for the current supplier with 10 tax. It checks that the response is 201
     * with status NEW before returning the new id.
     */
    long stocking() throws Exception {
        return id(call(post("/api/v1/stockings"), "{\"supplierId\":%d,\"tax\":10,\"expectedDelivery\":\"2030-01-02\"}"
                .formatted(supplierId)).andExpect(status().isCreated()).andExpect(jsonPath("$.data.status").value("NEW")));
    }

    /**
     * The quantity of 6 and price of 2 feed later expectations: a total of 6 × 2 × 1.10 = 13.2,
     * and a product quantity rising by 6.
     */
    String item(long stockingId) {
        return "{\"productId\":%d,\"stockingId\":%d,\"quantity\":6,\"price\":2,\"mfgDate\":\"2029-01-01\"}"
                .formatted(productId, stockingId);
    }

    @Test
    void completingAStockingAddsItsQuantitiesAndLocksItsStatusAndItems() throws Exception {
        long id = stocking();
        long itemId = id(call(post("/api/v1/stocking-items"), item(id)).andExpect(status().isCreated()));
        // The detail view nests the supplier and the items. Its total applies the stocking's 10
        // tax to the 12 of item cost.
        call(get("/api/v1/stockings/" + id)).andExpect(jsonPath("$.supplier.id").value(supplierId))
                .andExpect(jsonPath("$.items[0].id").value(itemId)).andExpect(jsonPath("$.totalAmount").value(13.2));

        // Setting the status the stocking already has is expected to conflict.
        call(patch("/api/v1/stockings/" + id), "{\"status\":\"NEW\"}").andExpect(status().isConflict());
        // An unknown status name is rejected as a client error, not a conflict.
        call(patch("/api/v1/stockings/" + id), "{\"status\":\"shipped\"}").andExpect(status().is4xxClientError());
        // Changing the supplier is refused, and the error is reported under the `supplierId` key.
        call(patch("/api/v1/stockings/" + id), "{\"supplierId\":" + supplierId + "}").andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors.supplierId").exists());
        // The status is given in lower case but comes back upper case. Completion also fills
        // `deliveryAt`.
        call(patch("/api/v1/stockings/" + id), "{\"status\":\"completed\"}").andExpect(status().isOk())
                .andExpect(jsonPath("$.data.status").value("COMPLETED"))
                .andExpect(jsonPath("$.data.deliveryAt").isNotEmpty());
        // The product's quantity of 4 before completion rises by the item's 6.
        call(get("/api/v1/products/" + productId)).andExpect(jsonPath("$.quantity").value(4 + 6));

        // Once completed, the stocking can no longer change status, and its items can no longer be
        // added, edited or removed.
        call(patch("/api/v1/stockings/" + id), "{\"status\":\"CANCELLED\"}").andExpect(status().isConflict());
        call(post("/api/v1/stocking-items"), item(id)).andExpect(status().isConflict());
        call(patch("/api/v1/stocking-items/" + itemId), "{\"quantity\":1}").andExpect(status().isConflict());
        call(delete("/api/v1/stocking-items/" + itemId)).andExpect(status().isConflict());
    }

    @Test
    void aCancelledStockingKeepsItsStatus() throws Exception {
        long id = stocking();
        call(patch("/api/v1/stockings/" + id), "{\"status\":\"CANCELLED\"}").andExpect(status().isOk());
        call(patch("/api/v1/stockings/" + id), "{\"status\":\"COMPLETED\"}").andExpect(status().isConflict());
        // Cancelling leaves the product's quantity at 4, so only completion adds stock.
        call(get("/api/v1/products/" + productId)).andExpect(jsonPath("$.quantity").value(4));
    }

    @Test
    void stockingUpdateListPageAndDelete() throws Exception {
        long id = stocking();
        call(patch("/api/v1/stockings/" + id), "{\"tax\":5,\"expectedDelivery\":\"2030-02-03\"}").andExpect(status().isOk())
                .andExpect(jsonPath("$.data.tax").value(5)).andExpect(jsonPath("$.data.expectedDelivery").value("2030-02-03"));
        // The stocking was created today, so a range from today to tomorrow should contain it.
        String today = LocalDate.now().toString(), tomorrow = LocalDate.now().plusDays(1).toString();
        call(get("/api/v1/stockings?status=new&start_date=" + today + "&end_date=" + tomorrow))
                .andExpect(jsonPath("$[*].id", hasItem((int) id)));
        call(get("/api/v1/stockings?status=COMPLETED")).andExpect(jsonPath("$[*].id", not(hasItem((int) id))));
        // The test expects a range that ends today to leave out a stocking created today.
        call(get("/api/v1/stockings?start_date=2020-01-01&end_date=" + today))
                .andExpect(jsonPath("$[*].id", not(hasItem((int) id))));
        // A start date in day-month-year form is refused with 400.
        call(get("/api/v1/stockings?start_date=03-09-2023&end_date=" + today)).andExpect(status().isBadRequest());
        call(get("/api/v1/stockings?page=1&pageSize=1&status=NEW")).andExpect(jsonPath("$.content.length()").value(1));
        // A page past the end returns 404 with a message instead of an empty list.
        call(get("/api/v1/stockings?page=100000&pageSize=1")).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.message").isNotEmpty());
        // A negative page also returns 404 and echoes the page and size that were asked for.
        call(get("/api/v1/stockings?page=-1&pageSize=1")).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.requestedPage").value(-1)).andExpect(jsonPath("$.requestedPageSize").value(1));

        call(delete("/api/v1/stockings/" + id)).andExpect(status().isOk());
        call(get("/api/v1/stockings/" + id)).andExpect(status().isNotFound());
    }

    @Test
    void stockingItemAddGetUpdateDelete() throws Exception {
        long id = stocking();
        long itemId = id(call(post("/api/v1/stocking-items"), item(id)).andExpect(status().isCreated()));
        call(get("/api/v1/stocking-items/" + itemId)).andExpect(jsonPath("$.product.id").value(productId))
                .andExpect(jsonPath("$.mfgDate").value("2029-01-01"));
        call(patch("/api/v1/stocking-items/" + itemId), "{\"quantity\":8,\"price\":3,\"expDate\":\"2031-01-01\"}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.status").value(200))
                .andExpect(jsonPath("$.data.quantity").value(8)).andExpect(jsonPath("$.data.expDate").value("2031-01-01"));
        // Patching an item with its current stocking id still conflicts, so an item's stocking
        // cannot be changed.
        call(patch("/api/v1/stocking-items/" + itemId), "{\"stockingId\":" + id + "}").andExpect(status().isConflict());
        call(delete("/api/v1/stocking-items/" + itemId)).andExpect(status().isOk());
        call(get("/api/v1/stocking-items/" + itemId)).andExpect(status().isNotFound());
    }

    /**
     * Deleting the supplier is expected to remove its stockings, and their items with them.
     */
    @Test
    void deletingASupplierRemovesItsStockingsAndTheirItems() throws Exception {
        long id = stocking();
        long itemId = id(call(post("/api/v1/stocking-items"), item(id)));
        call(get("/api/v1/suppliers/" + supplierId)).andExpect(jsonPath("$.stockings[0].id").value(id));
        call(delete("/api/v1/suppliers/" + supplierId)).andExpect(status().isOk());
        call(get("/api/v1/stockings/" + id)).andExpect(status().isNotFound());
        call(get("/api/v1/stocking-items/" + itemId)).andExpect(status().isNotFound());
    }
}
