/*
 * Checks registration, login, the signed-in user endpoint, the token requirement, image upload and
 * serving, and the root banner, all through HTTP.
 */
package velravia.today.lekha_admin;

import static org.hamcrest.Matchers.containsString;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

class AuthAndImagesTest extends ApiTest {

    @Test
    void registerAnswersTheUserWithoutPasswordAndRefusesTakenOrMissingUsername() throws Exception {
        String name = unique("clerk");
        // The reply is read under data, and the password must not appear in it.
        register(name, "pw").andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.username").value(name))
                .andExpect(jsonPath("$.data.password").doesNotExist());
        // Reusing the name answers 409 with an error keyed username, whatever the second password
        // is.
        register(name, "other").andExpect(status().isConflict())
                .andExpect(jsonPath("$.errors.username").exists());
        // An empty username is refused as a bad request rather than a conflict.
        register("", "pw").andExpect(status().isBadRequest());
    }

    @Test
    void loginGivesTokenAndExpiryOnlyForTheRightPassword() throws Exception {
        // Uses the account made in signIn, whose password is secret, and the reply must hold both
        // the token and an expiry.
        login(username, "secret").andExpect(status().isOk())
                .andExpect(jsonPath("$.data.token").isNotEmpty())
                .andExpect(jsonPath("$.data.expire").isNotEmpty());
        // A wrong password answers 401.
        login(username, "wrong").andExpect(status().isUnauthorized());
    }

    @Test
    void meAnswersTheSignedInUserAndEveryApiPathNeedsAToken() throws Exception {
        // The me endpoint answers at the top level rather than under data, and the registered
        // roleId 1 shows as role ADMIN.
        call(get("/api/v1/auth/me")).andExpect(status().isOk())
                .andExpect(jsonPath("$.username").value(username))
                .andExpect(jsonPath("$.role").value("ADMIN"));
        // Without a header, both the me endpoint and products answer 401, so API paths outside
        // login and registration need the token.
        mvc.perform(get("/api/v1/auth/me")).andExpect(status().isUnauthorized());
        mvc.perform(get("/api/v1/products")).andExpect(status().isUnauthorized());
        // A malformed token is refused in the same way as a missing one.
        mvc.perform(get("/api/v1/auth/me").header("Authorization", "Bearer not.a.token"))
                .andExpect(status().isUnauthorized());
    }

    @Test
    void uploadedImageIsServedWithoutTokenAndUnknownOrEmptyImagesAreRefused() throws Exception {
        // A short byte array is enough for an upload under the part name image, and the served
        // file is compared with it later.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The stored path comes back under ImageUrl, with a capital I.
        String url = read(call(multipart("/api/v1/upload/images").file(new MockMultipartFile("image", "a.png", "image/png", bytes)))
                .andExpect(status().isOk()), "$.ImageUrl");
        assertThat(url).startsWith("/api/v1/upload/images/").endsWith(".png");
        // The image is fetched through mvc directly, with no token, and its bytes must come back
        // unchanged.
        mvc.perform(get(url)).andExpect(status().isOk()).andExpect(content().bytes(bytes));
        // An unknown file name answers 404.
        mvc.perform(get("/api/v1/upload/images/missing.png")).andExpect(status().isNotFound());
        // An empty file is refused with 400 even with a valid token.
        call(multipart("/api/v1/upload/images").file(new MockMultipartFile("image", "e.png", "image/png", new byte[0])))
                .andExpect(status().isBadRequest());
    }

    @Test
    void rootAnswersTheBanner() throws Exception {
        // The root path answers without a token, and its text must contain the checked phrase.
        mvc.perform(get("/")).andExpect(status().isOk()).andExpect(content().string(containsString("forbidden realm")));
    }
}
