/*
 * Each test begins by registering an account under a random name and logging in, and the bearer
 * token from that login sits in a field that call() adds to every request. The random suffixes let
 * tests share one database without clashing over names. Helpers build JSON bodies by string
 * formatting and read values from replies with JsonPath.
 */
package velravia.today.lekha_admin;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.jayway.jsonpath.JsonPath;

/**
 * Calls the API through HTTP on the real context, signed in as a newly registered admin.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class ApiTest {
    @Autowired
    protected MockMvc mvc;

    protected String username;
    protected String token;

    /**
     * Runs before every test, so username and token are new each time, and the login reply must
     * hold the token at data.token.
     */
    @BeforeEach
    void signIn() throws Exception {
        username = unique("admin");
        // Registration must answer 201, or the test stops here.
        register(username, "secret").andExpect(status().isCreated());
        token = read(login(username, "secret").andExpect(status().isOk()), "$.data.token");
    }

    protected ResultActions register(String name, String password) throws Exception {
        // Name and password are spliced into the JSON as they are, so they must not contain quotes
        // or backslashes. roleId 1 is the role the tests expect to read as ADMIN.
        return mvc.perform(post("/api/v1/auth/register").contentType(MediaType.APPLICATION_JSON)
                .content("{\"username\":\"" + name + "\",\"password\":\"" + password + "\",\"name\":\"" + name
                        + "\",\"roleId\":1}"));
    }

    protected ResultActions login(String name, String password) throws Exception {
        return mvc.perform(post("/api/v1/auth/login").contentType(MediaType.APPLICATION_JSON)
                .content("{\"username\":\"" + name + "\",\"password\":\"" + password + "\"}"));
    }

    /** the request with the token, and with the JSON body when there is one */
    protected ResultActions call(MockHttpServletRequestBuilder request, String json) throws Exception {
        // A null body sends no content type, as for GET and DELETE requests.
        if (json != null) request.contentType(MediaType.APPLICATION_JSON).content(json);
        return mvc.perform(request.header("Authorization", "Bearer " + token));
    }

    protected ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        return call(request, null);
    }

    protected static <T> T read(ResultActions result, String path) throws Exception {
        // The cast to T is unchecked, because JsonPath picks the Java type from the JSON. Reading
        // a number into a String variable therefore fails at the assignment.
        return JsonPath.read(result.andReturn().getResponse().getContentAsString(), path);
    }

    protected static long id(ResultActions result) throws Exception {
        // Going through Number accepts either Integer or Long, whichever JsonPath produced for the
        // id.
        return ((Number) read(result, "$.data.id")).longValue();
    }

    protected static String unique(String prefix) {
        // The suffix is the first eight characters of a random UUID, all hex digits, so unique("")
        // gives a short string the tests use as a phone number.
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }
}
