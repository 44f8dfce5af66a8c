/*
 * Response envelope of a status code, message and payload; success takes the message before the
 * status, unlike the constructor.
 */
package velravia.today.lekha_admin.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ResponseHandler {
    private int status;
    private String message;
    private Object data;

    public static ResponseHandler success(String message, int status, Object data) {
        return new ResponseHandler(status, message, data);
    }
}
