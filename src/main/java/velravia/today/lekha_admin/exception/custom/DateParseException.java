/*
 * Unchecked exception that DateUtil raises for date text it cannot parse.
 */
package velravia.today.lekha_admin.exception.custom;

public class DateParseException extends RuntimeException {
    public DateParseException(String message) {
        super(message);
    }
}
