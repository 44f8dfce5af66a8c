/*
 * Unchecked exception that carries a map of named errors alongside its message, keeping the map it
 * was given.
 */
package velravia.today.lekha_admin.exception.custom;

import java.util.Map;

import lombok.Getter;

@Getter
public class ConstraintViolationException extends RuntimeException {
    private final Map<String, Object> errors;

    public ConstraintViolationException(String message, Map<String, Object> errors) {
        super(message);
        this.errors = errors;
    }
}
