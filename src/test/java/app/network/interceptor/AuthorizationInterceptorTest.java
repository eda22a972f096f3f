/*
 * Checks AuthorizationInterceptor by sending a request through a client whose last interceptor
 * records the request and answers 200 without touching the network. A non-empty Auth header must
 * become a single Bearer Authorization header and be removed, while an empty one is left as it is.
 */
package app.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationInterceptorTest {

    private Request send(Request request) throws Exception {
        AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthorizationInterceptor())
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(MediaType.get("text/plain"), "")).build();
                })
                .build();
        client.newCall(request).execute().close();
        return sent.get();
    }

    @Test
    public void authHeaderGoesOutAsBearerAuthorization() throws Exception {
        Request sent = send(new Request.Builder().url("http://127.0.0.1/x")
                .header("Auth", "abc").header("Authorization", "old").build());
        assertEquals("Bearer abc", sent.header("Authorization"));
        // The old Authorization value is replaced, not kept beside the new one.
        assertEquals(1, sent.headers("Authorization").size());
        assertNull(sent.header("Auth"));
    }

    @Test
    public void emptyAuthHeaderIsLeftAlone() throws Exception {
        // An empty token adds no Authorization header at all.
        Request sent = send(new Request.Builder().url("http://127.0.0.1/x").header("Auth", "").build());
        assertEquals("", sent.header("Auth"));
        assertNull(sent.header("Authorization"));
    }
}
