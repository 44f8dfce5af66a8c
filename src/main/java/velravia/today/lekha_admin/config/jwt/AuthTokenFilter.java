/*
 * Reads a bearer token from the Authorization header and, when JwtUtils accepts it, loads the
 * named user and stores it in the security context for this request. A request without a usable
 * token goes on unauthenticated, and the path rules decide whether it is allowed.
 */
package velravia.today.lekha_admin.config.jwt;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.web.filter.OncePerRequestFilter;

import lombok.AllArgsConstructor;

/**
 * Signs in the request that carries "Authorization: Bearer <token>"
 */
@AllArgsConstructor
public class AuthTokenFilter extends OncePerRequestFilter {
    private final JwtUtils jwtUtils;
    private final UserDetailsService userDetailsService;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        String header = request.getHeader("Authorization");
        if (header != null && header.startsWith("Bearer ")) {
            // Drops the 7-character "Bearer " prefix, so "Bearer abc.def" yields "abc.def"; the
            // prefix check is case-sensitive, so a header starting "bearer " is ignored.
            String token = header.substring(7);
            try {
                if (jwtUtils.validateJwtToken(token)) {
                    UserDetails user = userDetailsService.loadUserByUsername(jwtUtils.getUserNameFromJwtToken(token));
                    // The three-argument token counts as authenticated; the credentials are null
                    // because the token already stood in for the password.
                    SecurityContextHolder.getContext().setAuthentication(
                            new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
                }
            } catch (UsernameNotFoundException e) {
                // a token of a deleted user signs in nobody
            }
        }
        // Runs for every path, so open endpoints still work with no header or a rejected token.
        filterChain.doFilter(request, response);
    }
}
