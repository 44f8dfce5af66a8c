/*
 * Stocking states; fromString ignores case and surrounding spaces, so "Completed" gives COMPLETED,
 * while unknown text throws StatusModificationException and null throws NullPointerException.
 */
package velravia.today.lekha_admin.model.status;

import velravia.today.lekha_admin.exception.custom.StatusModificationException;

public enum StockingStatus {
    NEW, COMPLETED, CANCELLED;

    public static StockingStatus fromString(String status) {
        for (StockingStatus s : values()) {
            if (s.name().equalsIgnoreCase(status.trim())) return s;
        }
        throw new StatusModificationException("Unknown stocking status: " + status);
    }
}
