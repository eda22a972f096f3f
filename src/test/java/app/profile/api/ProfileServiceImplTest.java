/*
 * Runs ProfileService calls against the Backend test server. Before each test a token is saved in
 * AuthSession and the service is taken from the app component, so every call goes out signed in.
 * The tests check the seeded profile, history, points and order data, then an address round trip
 * and an avatar upload.
 */
package app.profile.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.models.Identifiable;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import api.ApiResponse;
import app.paging.CountedPage;
import responses.ProfileResponse;
import testsupport.Backend;

/** The profile calls of the app's ProfileService reach the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileServiceImplTest {
    private ProfileService service;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void signIn() {
        AuthenticationResponseDto tokens = new AuthenticationResponseDto();
        tokens.token = "seed-access-u1";
        AuthSession.save(tokens);
        service = Application.getAppComponent().getProfileService();
    }

    @Test
    public void profileHistoryPointsAndOrderComeFromTheServer() {
        assertEquals("Anna", ((ProfileResponse) Backend.await(service.getProfile())).profile.firstName);
        // History comes as a counted page whose results carry the customer, the order id and the
        // store.
        CountedPage.CountedResults history = ((CountedPage) Backend.await(service.getHistory(0, 10))).data;
        assertTrue(history.getCount() >= 1);
        assertEquals("u1", history.results.get(0).customerId);
        assertTrue(history.results.get(0).id != null && history.results.get(0).store.name != null);
        // Gson reads untyped JSON numbers as Double, hence 120.0.
        assertEquals(120.0, ((Map<?, ?>) ((ApiResponse<?>) Backend.await(service.getPoints("anna@example.com"))).data).get("points"));
        assertEquals("o100", ((Map<?, ?>) ((ApiResponse<?>) Backend.await(service.getOrderById("o100"))).data).get("id"));
    }

    @Test
    public void addedAddressCanBeDeletedAndAvatarUploaded() throws Exception {
        // The id returned for the new address is the one deleteAddress needs; a lambda returning
        // it stands as the Identifiable.
        String id = ((AddressDto) Backend.await(service.addAddress(new AddressDto()).toSingle())).id;
        Identifiable address = () -> id;
        assertTrue(Backend.await(service.deleteAddress(address).toSingle()) instanceof ApiResponse);
        // Deleting the same address a second time fails, and await hands the error back as a
        // Throwable.
        assertTrue(Backend.await(service.deleteAddress(address).toSingle()) instanceof Throwable);

        // A three-byte temp file is enough for the upload; the answer must be a ProfileResponse,
        // and its text is shown in the failure message if not.
        File avatar = File.createTempFile("avatar", ".jpg");
        Files.write(avatar.toPath(), new byte[]{1, 2, 3});
        Object answer = Backend.await(service.uploadAvatar(avatar));
        assertTrue(String.valueOf(answer), answer instanceof ProfileResponse);
    }
}
