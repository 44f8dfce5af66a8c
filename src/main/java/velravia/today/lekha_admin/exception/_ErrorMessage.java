/*
 * Fixed strings cover paging, validation and duplication errors. Each static method formats an id
 * into a message of the form "name with id: N not found".
 */
package velravia.today.lekha_admin.exception;

public class _ErrorMessage {
    /**
     * Both page constants hold identical text, so callers get the same message whichever of the
     * two they use.
     */
    public static final String PageNotFoundOnPageLessThanZero = "Page not found. Page index start at 1";
    public static final String PageNotFound = "Page not found. Page index start at 1";
    public static final String ValidationErrorOccurred = "Validation errors occurred";
    public static final String DuplicationErrorOccurred = "Duplicate field error occurred";

    /**
     * The id is concatenated directly, so SupplierNotFound(42) yields "Supplier with id: 42 not
     * found".
     */
    public static final String SupplierNotFound(long id) {
        return "Supplier with id: " + id + " not found";
    }

    public static final String UserNotFound(long id) {
        return "User with id: " + id + " not found";
    }

    public static final String StockingNotFound(long id) {
        return "Stocking with id: " + id + " not found";
    }

    public static final String ProductNotFound(long id) {
        return "Product with id: " + id + " not found";
    }

    public static final String CategoryNotFound(long id) {
        return "Category with id: " + id + " not found";
    }

    public static final String RoleNotFound(long id) {
        return "Role with id: " + id + " not found";
    }

    public static final String StockingItemNotFound(long id) {
        return "Item with id: " + id + " not found";
    }

    public static final String OrderNotFound(long id) {
        return "Order with id: " + id + " not found";
    }

    public static final String OrderItemNotFound(long id) {
        return "OrdeItem with id: " + id + " not found";
    }

    public static final String PaymentMethodNotFound(long id) {
        return "PaymentMethod with id: " + id + " not found";
    }

    public static final String CustomerNotFound(long id) {
        return "Cusotmer with id: " + id + " not found";
    }
}
