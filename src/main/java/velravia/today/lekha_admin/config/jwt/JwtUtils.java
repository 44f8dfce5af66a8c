/*
 * Issues and checks HMAC-signed JWTs, with the username as subject and an expiry taken from
 * configuration. The signing key is rebuilt from the configured secret on every call, so issuing
 * and verifying agree as long as the property stays the same.
 */
package velravia.today.lekha_admin.config.jwt;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;
import lombok.Getter;

@Component
public class JwtUtils {
    @Value("${lekha.jwt.secret}")
    private String jwtSecret;

    /**
     * Token lifetime in milliseconds, and the Lombok getter makes it readable by other classes.
     */
    @Getter
    @Value("${lekha.jwt.expiration-ms}")
    private long jjwtExpirationMs;

    /**
     * The principal must be a UserDetails or the cast fails. With expiration-ms set to 3600000, a
     * token issued at time t expires one hour later.
     */
    public String generateJwtToken(Authentication authentication) {
        UserDetails user = (UserDetails) authentication.getPrincipal();
        Date now = new Date();
        return Jwts.builder()
                .subject(user.getUsername())
                .issuedAt(now)
                .expiration(new Date(now.getTime() + jjwtExpirationMs))
                .signWith(key())
                .compact();
    }

    public String getUserNameFromJwtToken(String token) {
        return Jwts.parser().verifyWith(key()).build().parseSignedClaims(token).getPayload().getSubject();
    }

    /**
     * A bad signature, an expired or malformed token, or an argument the parser rejects all give
     * false here instead of an exception.
     */
    public boolean validateJwtToken(String token) {
        try {
            getUserNameFromJwtToken(token);
            return true;
        } catch (JwtException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Keys.hmacShaKeyFor rejects keys shorter than 256 bits, so the secret must be at least 32
     * UTF-8 bytes long.
     */
    private SecretKey key() {
        return Keys.hmacShaKeyFor(jwtSecret.getBytes(StandardCharsets.UTF_8));
    }
}
