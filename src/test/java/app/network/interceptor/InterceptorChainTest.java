/*
 * Sends real calls through the app's configured OkHttp chain against the Backend test server,
 * which is started once for the class. The tests check the headers that reach the network, the
 * refresh of an expired access token followed by a retry, the error when no refresh token is
 * saved, and the log lines written for a call. signIn stores tokens in AuthSession before the
 * calls that need them.
 */
package app.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.network.errors.ErrorCode;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.utils.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

import okhttp3.Request;
import responses.ProfileResponse;
import retrofit2.Response;
import testsupport.Backend;

/** The app's OkHttp chain (ApiClient) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorChainTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Saves a token pair into AuthSession, where the profile call takes its token from; a null
     * refresh token leaves nothing to refresh with.
     */
    private static void signIn(String token, String refreshToken) {
        AuthenticationResponseDto tokens = new AuthenticationResponseDto();
        tokens.token = token;
        tokens.refreshToken = refreshToken;
        AuthSession.save(tokens);
    }

    /**
     * Joins every Robolectric log message into one string, so a failed contains check prints the
     * whole log.
     */
    private static String log() {
        return ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void authAndAppHeadersGoOutOnAllowedHosts() throws Exception {
        Response<?> response = ApiClient.getOrderApi().getOrderById("o100", "seed-access-u1", "session-7").execute();
        // networkResponse().request() is the request after every interceptor ran, as it went on
        // the wire, not the request the call started with.
        Request sent = response.raw().networkResponse().request();
        assertEquals("Bearer seed-access-u1", sent.header("Authorization"));
        // No Auth header may remain once the token has become a Bearer Authorization header.
        assertNull(sent.header("Auth"));
        assertEquals("session-7", sent.header("SESSIONID"));
        assertNull(sent.header("Order"));
        assertEquals("1", sent.header("YPOS-ServerVersion"));
        assertEquals("Android", sent.header("ClientType"));
        assertNotNull(sent.header("SessionId"));
        assertEquals(Application.getInstance().getSettings().getTenantAlias(), sent.header("TenantAlias"));
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheCallRetried() {
        signIn("expired-token", "seed-refresh-u1");
        // Backend.await blocks on the call and returns either its value or its error, which is why
        // the answer is typed Object.
        Object answer = Backend.await(Application.getAppComponent().getProfileService().getProfile());
        assertEquals("Anna", ((ProfileResponse) answer).profile.firstName);
        // The first attempt fails on the expired token; the chain trades seed-refresh-u1 for new
        // tokens, saves them and repeats the call, so the profile arrives and the stored token has
        // changed.
        assertNotEquals("expired-token", AuthSession.getAccessToken());
    }

    @Test
    public void withoutRefreshTokenTheNotLoggedInErrorComesBack() {
        signIn("expired-token", null);
        Object answer = Backend.await(Application.getAppComponent().getProfileService().getProfile());
        // With no refresh token, the not-logged-in error reaches the caller as a PosErrorContainer
        // instead of being retried.
        assertTrue(((PosErrorContainer) answer).hasErrorCode(ErrorCode.USER_NOT_LOGGED_IN));
    }

    @Test
    public void requestsAreLoggedTimedAndTracked() {
        signIn("seed-access-u1", null);
        Backend.await(Application.getAppComponent().getProfileService().getProfile());
        String log = log();
        // The logging interceptor writes the full URL, built from the configured API base, on the
        // outgoing line and the status on the incoming one.
        assertTrue(log, log.contains("--> GET " + Application.getInstance().getSettings().getApiBaseUrl() + "Profile/Get"));
        assertTrue(log, log.contains("<-- GET 200 "));
        assertTrue(log, log.contains("Response body for /Profile/Get request: {\"data\""));
        // The remaining lines come from the timing and tracking steps of the chain.
        assertTrue(log, log.contains("Received response for "));
        assertTrue(log, log.contains("request GET /Profile/Get"));
        assertTrue(log, log.contains("response /Profile/Get 200"));
    }

    @Test
    public void accessTokenIsMaskedInLogLines() {
        // Everything from the access_token value onward is replaced, including the later b=1
        // parameter, when the second argument is false.
        assertEquals("GET /x?access_token=<removed>", HttpLoggingInterceptor.maskAccessToken("GET /x?access_token=abc&b=1", false));
    }
}
