/*
 * Unchecked exception pairing a message with a map of errors, stored by reference and replaceable
 * via the setter.
 */
package velravia.today.lekha_admin.exception.custom;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UniqueConstraintException extends RuntimeException {
    private Map<String, Object> errors;

    public UniqueConstraintException(String exception, Map<String, Object> errors) {
        super(exception);
        this.errors = errors;
    }

    /**
     * Falls back to a fixed default message.
     */
    public UniqueConstraintException(Map<String, Object> errors) {
        super("The provided value already exists and is not allowed");
        this.errors = errors;
    }
}
