/*
 * Converts the application's custom exceptions, thrown from REST controllers, into JSON error
 * responses. Each handler picks an HTTP status and builds a body map that always carries the
 * numeric status and the exception message, plus extras for that handler. Bodies are built with
 * Map.of, which rejects null values, so a null message or a null extra field makes the handler
 * itself throw.
 */
package velravia.today.lekha_admin.exception;

import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

import velravia.today.lekha_admin.exception.custom.ConstraintViolationException;
import velravia.today.lekha_admin.exception.custom.DateParseException;
import velravia.today.lekha_admin.exception.custom.PageNotFoundException;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;
import velravia.today.lekha_admin.exception.custom.StatusModificationException;
import velravia.today.lekha_admin.exception.custom.UniqueConstraintException;

@RestControllerAdvice
public class CustomException {
    @ExceptionHandler(ResourceNotFoundException.class)
    public ResponseEntity<?> handleResourceNotFound(ResourceNotFoundException ex) {
        return ResponseEntity.status(HttpStatus.NOT_FOUND).body(Map.of("status", HttpStatus.NOT_FOUND.value(),
                "message", ex.getMessage()));
    }

    /**
     * Duplicate values and constraint violations both answer 409 Conflict and pass the exception's
     * errors through unchanged. Clients can tell the two apart only by the message and the errors
     * content.
     */
    @ExceptionHandler(UniqueConstraintException.class)
    public ResponseEntity<?> handleUniqueConstraint(UniqueConstraintException ex) {
        return ResponseEntity.status(HttpStatus.CONFLICT).body(Map.of("status", HttpStatus.CONFLICT.value(),
                "message", ex.getMessage(), "errors", ex.getErrors()));
    }

    @ExceptionHandler(ConstraintViolationException.class)
    public ResponseEntity<?> handleConstraintError(ConstraintViolationException ex) {
        return ResponseEntity.status(HttpStatus.CONFLICT).body(Map.of("status", HttpStatus.CONFLICT.value(),
                "message", ex.getMessage(), "errors", ex.getErrors()));
    }

    @ExceptionHandler(DateParseException.class)
    public ResponseEntity<?> handleDateParsing(DateParseException ex) {
        // A date that cannot be parsed answers 400 Bad Request, with a fixed format hint added
        // under detail.
        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(Map.of("status", HttpStatus.BAD_REQUEST.value(),
                "message", ex.getMessage(), "detail", "The correct format is yy-MM-dd, ex: 2023-09-03"));
    }

    @ExceptionHandler(StatusModificationException.class)
    public ResponseEntity<?> handleStatusModificationError(StatusModificationException ex) {
        // A refused status change answers 409 Conflict with only the status and the message.
        return ResponseEntity.status(HttpStatus.CONFLICT).body(Map.of("status", HttpStatus.CONFLICT.value(),
                "message", ex.getMessage()));
    }

    @ExceptionHandler(PageNotFoundException.class)
    public ResponseEntity<Object> handlePageNotFoundException(PageNotFoundException ex) {
        // Besides 404 and the message, echoes the requested page, the requested size and the
        // number of available pages. It also states that page numbering starts at 1, so a client
        // can correct its request.
        return ResponseEntity
                .status(HttpStatus.NOT_FOUND)
                .body(Map.of(
                        "status", HttpStatus.NOT_FOUND.value(),
                        "message", ex.getMessage(),
                        "pageStartIndex", 1,
                        "totalPagesAvailable", ex.getTotalPagesAvailable(),
                        "requestedPage", ex.getRequestedPage(),
                        "requestedPageSize", ex.getRequestedPageSize()
                ));
    }
}
