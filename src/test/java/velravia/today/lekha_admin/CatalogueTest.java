/*
 * Runs categories, products and suppliers end to end: creating, fetching, listing with filters and
 * search, paging, partial updates and deletion. It also checks the duplicate and blank-value rules
 * that answer 409 or 400. Helpers create rows through the API and return their ids, and random
 * names keep rows left by other tests out of the searches and duplicate checks.
 */
package velravia.today.lekha_admin;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** Categories, products and suppliers */
class CatalogueTest extends ApiTest {

    /**
     * Creates a category through the API, requires 201 and returns the new id.
     */
    long category(String name, boolean available) throws Exception {
        return id(call(post("/api/v1/categories"), "{\"name\":\"%s\",\"available\":%s}".formatted(name, available))
                .andExpect(status().isCreated()));
    }

    /**
     * The name doubles as the product code, so a later product reusing that code conflicts on
     * productCode.
     */
    long product(String name, long categoryId, boolean available) throws Exception {
        return id(call(post("/api/v1/products"), productJson(name, name, categoryId, available)).andExpect(status().isCreated()));
    }

    /**
     * Price 2.5 and quantity 4 are fixed, and name and code are put into the JSON as they are.
     */
    static String productJson(String name, String code, long categoryId, boolean available) {
        return "{\"name\":\"%s\",\"productCode\":\"%s\",\"price\":2.5,\"quantity\":4,\"categoryId\":%d,\"available\":%s}"
                .formatted(name, code, categoryId, available);
    }

    /**
     * Holds only the required supplier fields, leaving address and info out.
     */
    static String supplierJson(String name, String phone, String email) {
        return "{\"name\":\"%s\",\"phone\":\"%s\",\"email\":\"%s\"}".formatted(name, phone, email);
    }

    @Test
    void categoryCreateGetListUpdateDelete() throws Exception {
        String name = unique("Cat");
        // The category starts unavailable, so the two available filters below can tell it apart.
        long id = category(name, false);
        // A product inside the category lets the detail view be checked, and it is deleted before
        // the category at the end.
        long productId = product(unique("Prod"), id, true);
        // A taken name answers 409, with the error keyed name.
        call(post("/api/v1/categories"), "{\"name\":\"" + name + "\"}").andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors.name").exists());
        // On create, a name of only a space is a bad request.
        call(post("/api/v1/categories"), "{\"name\":\" \"}").andExpect(status().isBadRequest());
        // The category's detail view lists its products, with this product first.
        call(get("/api/v1/categories/" + id)).andExpect(status().isOk())
                .andExpect(jsonPath("$.name").value(name)).andExpect(jsonPath("$.products[0].id").value(productId));
        // available=false must list the category, and available=true must not.
        call(get("/api/v1/categories?available=false")).andExpect(jsonPath("$[*].name", hasItem(name)));
        call(get("/api/v1/categories?available=true")).andExpect(jsonPath("$[*].name", not(hasItem(name))));
        // The random name matches exactly one category.
        call(get("/api/v1/categories?search=" + name)).andExpect(jsonPath("$", hasSize(1)));

        // On update, a blank name answers 409 rather than the 400 that create gives, with the
        // error keyed name.
        call(patch("/api/v1/categories/" + id), "{\"name\":\" \"}").andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors.name").exists());
        // A body with only available changes it, and the update reply wraps the category under
        // data.
        call(patch("/api/v1/categories/" + id), "{\"available\":true}").andExpect(status().isOk())
                .andExpect(jsonPath("$.data.available").value(true));

        call(delete("/api/v1/products/" + productId)).andExpect(status().isOk());
        call(delete("/api/v1/categories/" + id)).andExpect(status().isOk());
        // After deletion the id answers 404.
        call(get("/api/v1/categories/" + id)).andExpect(status().isNotFound());
    }

    @Test
    void productCreateGetUpdateDeleteAndItsDuplicateRules() throws Exception {
        long categoryId = category(unique("Cat"), true);
        String name = unique("Prod");
        long id = product(name, categoryId, true);
        // The same name with a new code conflicts on name.
        call(post("/api/v1/products"), productJson(name, unique("code"), categoryId, true)).andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors.name").exists());
        // A new name reusing the first product's code, which is its name, conflicts on
        // productCode.
        call(post("/api/v1/products"), productJson(unique("other"), name, categoryId, true)).andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors.productCode").exists());
        // A category id that does not exist answers 404.
        call(post("/api/v1/products"), productJson(unique("other"), unique("code"), 999999, true))
                .andExpect(status().isNotFound());

        // The detailed view includes the product's category.
        call(get("/api/v1/products/" + id)).andExpect(jsonPath("$.category.id").value(categoryId));
        // includeDetail=false still gives the name but drops the category.
        call(get("/api/v1/products/" + id + "?includeDetail=false")).andExpect(jsonPath("$.name").value(name))
                .andExpect(jsonPath("$.category").doesNotExist());

        // Unlike category updates, the product update reply is the product itself at the top
        // level, not wrapped under data.
        call(patch("/api/v1/products/" + id), "{\"price\":3.75,\"available\":false}").andExpect(status().isOk())
                .andExpect(jsonPath("$.price").value(3.75)).andExpect(jsonPath("$.available").value(false));
        // The random name matches exactly one product.
        call(get("/api/v1/products?search=" + name)).andExpect(jsonPath("$", hasSize(1)));
        // The update made the product unavailable, so available=true leaves it out.
        call(get("/api/v1/products?available=true")).andExpect(jsonPath("$[*].name", not(hasItem(name))));

        call(delete("/api/v1/products/" + id)).andExpect(status().isOk());
        // After deletion the id answers 404.
        call(get("/api/v1/products/" + id)).andExpect(status().isNotFound());
    }

    @Test
    void productPagesStartAtOneAndPagesOutsideAnswer404WithTheRealTotal() throws Exception {
        long categoryId = category(unique("Cat"), true);
        // Three products guarantee at least two pages of size 2.
        for (int i = 0; i < 3; i++) product(unique("Prod"), categoryId, true);
        // page=1 is the first page and comes back as 1, not 0, along with the page size.
        var firstPage = call(get("/api/v1/products?page=1&pageSize=2")).andExpect(status().isOk())
                .andExpect(jsonPath("$.content", hasSize(2))).andExpect(jsonPath("$.page").value(1))
                .andExpect(jsonPath("$.pageSize").value(2));
        // totalPages counts every product in the shared database, not just these three, so it is
        // read from the reply rather than assumed.
        int totalPages = read(firstPage, "$.totalPages");
        // One page past the last answers 404.
        call(get("/api/v1/products?page=" + (totalPages + 1) + "&pageSize=2")).andExpect(status().isNotFound());
        // A negative page also answers 404, and the body reports the available total together with
        // the requested page and size as sent.
        call(get("/api/v1/products?page=-1&pageSize=2")).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.totalPagesAvailable").value(totalPages))
                .andExpect(jsonPath("$.requestedPage").value(-1)).andExpect(jsonPath("$.requestedPageSize").value(2));
    }

    @Test
    void supplierCreateGetListUpdateDeleteAndItsFieldRules() throws Exception {
        String name = unique("Sup");
        // unique("") gives only the random eight-character suffix, which serves as a phone number
        // no other supplier has.
        String phone = unique("");
        // The email is built from the random name, so a later supplier reusing it conflicts only
        // on email.
        long id = id(call(post("/api/v1/suppliers"), supplierJson(name, phone, name + "@shop.com"))
                .andExpect(status().isCreated()));
        // Each of the next three creates reuses exactly one field of the first supplier and
        // answers 409 with the error keyed by that field.
        call(post("/api/v1/suppliers"), supplierJson(name, unique(""), unique("x") + "@shop.com"))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errors.name").exists());
        call(post("/api/v1/suppliers"), supplierJson(unique("Sup"), phone, unique("x") + "@shop.com"))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errors.phone").exists());
        call(post("/api/v1/suppliers"), supplierJson(unique("Sup"), unique(""), name + "@shop.com"))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errors.email").exists());

        // A new supplier's detail view has an empty stockings list.
        call(get("/api/v1/suppliers/" + id)).andExpect(jsonPath("$.stockings", hasSize(0)));
        // The first entry found by searching on the full name must be this supplier.
        call(get("/api/v1/suppliers?search=" + name)).andExpect(jsonPath("$[0].id").value(id));
        // page=1 with pageSize=1 gives a page object holding one supplier.
        call(get("/api/v1/suppliers?page=1&pageSize=1")).andExpect(jsonPath("$.content", hasSize(1)));
        // A malformed email on update answers 409 with the error keyed email, not 400.
        call(patch("/api/v1/suppliers/" + id), "{\"email\":\"not-an-email\"}").andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors.email").exists());
        // A body with only info is accepted, and the reply wraps the supplier under data.
        call(patch("/api/v1/suppliers/" + id), "{\"info\":\"weekly\"}").andExpect(status().isOk())
                .andExpect(jsonPath("$.data.info").value("weekly"));

        call(delete("/api/v1/suppliers/" + id)).andExpect(status().isOk());
        // After deletion the id answers 404.
        call(get("/api/v1/suppliers/" + id)).andExpect(status().isNotFound());
    }
}
