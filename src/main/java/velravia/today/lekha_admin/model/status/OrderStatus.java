/*
 * Order states; fromString ignores case and surrounding spaces, so " shipped " gives SHIPPED.
 */
package velravia.today.lekha_admin.model.status;

import velravia.today.lekha_admin.exception.custom.StatusModificationException;

public enum OrderStatus {
    PENDING, PROCESSING, SHIPPED, DELIVERED, CANCELLED;

    public static OrderStatus fromString(String status) {
        for (OrderStatus s : values()) {
            if (s.name().equalsIgnoreCase(status.trim())) return s;
        }
        // An unknown name throws StatusModificationException; a null argument throws
        // NullPointerException at trim.
        throw new StatusModificationException("Unknown order status: " + status);
    }
}
