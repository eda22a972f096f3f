/*
 * Checks how NetworkErrors.fromThrowable turns each kind of throwable into what the user is told.
 * A server error container gives the server's message and code, and an app exception with title
 * and details resources gives those strings. An IOException gives the network error text, and any
 * other throwable gives the unexpected-error text with no code.
 */
package com.mirotra.customer.core.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.mirotra.customer.core.common.network.errors.PosError;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.order.errors.OrderNotFoundException;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;

import api.ApiResponse;

/** What the user is told about an error: the server's words, the app's own texts, or a general message. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachKindOfErrorGetsItsMessage() {
        PosError posError = new PosError();
        posError.code = "BINDING_NOT_FOUND";
        posError.message = "No bank card is bound";
        ApiResponse<Object> answer = new ApiResponse<>();
        answer.errors = Collections.singletonList(posError);
        // The message and code come from the single PosError in the response's error list.
        NetworkErrors server = NetworkErrors.fromThrowable(new PosErrorContainer(answer, null), context);
        assertEquals("No bank card is bound", server.getMessage());
        assertEquals("BINDING_NOT_FOUND", server.getCode());

        OrderNotFoundException notFound = new OrderNotFoundException();
        NetworkErrors own = NetworkErrors.fromThrowable(notFound, context);
        assertEquals(context.getString(notFound.titleRes), own.title);
        assertEquals(context.getString(notFound.detailsRes), own.getMessage());
        // A plain IOException counts as a network failure, whatever its own message says.
        assertEquals(context.getString(R.string.network_error_details), NetworkErrors.fromThrowable(new IOException("reset"), context).message);
        NetworkErrors other = NetworkErrors.fromThrowable(new IllegalStateException("bug"), context);
        assertEquals(context.getString(R.string.unexpected_error_details), other.getMessage());
        assertNull(other.getCode());
    }
}
