/*
 * Unchecked exception holding only a message, so callers need not declare it.
 */
package velravia.today.lekha_admin.exception.custom;

public class StatusModificationException extends RuntimeException {
    public StatusModificationException(String message) {
        super(message);
    }
}
