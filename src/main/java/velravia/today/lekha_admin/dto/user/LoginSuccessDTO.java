/*
 * Response body holding a token string and an expiry string; build takes the token as its second
 * argument and the expiry as its third.
 */
package velravia.today.lekha_admin.dto.user;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class LoginSuccessDTO {
    private String token;
    private String expire;

    /**
     * AuthenthicationService.login passes the expiry both first and last
     */
    public static LoginSuccessDTO build(String issuedExpire, String token, String expire) {
        return new LoginSuccessDTO(token, expire);
    }
}
