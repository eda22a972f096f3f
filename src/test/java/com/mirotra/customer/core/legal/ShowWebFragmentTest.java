/*
 * Shows a legal document in the launcher activity, served by the test backend. show builds the
 * document, waits for the launcher's first fragment, puts the web fragment over it on the back
 * stack and returns that fragment's view. Each test then runs the main looper through waitFor
 * until a button appears (the document loaded) or a toast appears (the load failed). It reads the
 * screen through the recursive texts and button helpers.
 */
package com.mirotra.customer.core.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mirotra.customer.core.legal.fragments.ShowWebFragment;
import com.mirotra.customer.core.main.MainActivity;
import com.yumasoft.ypos.toki.customer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import java.util.function.BooleanSupplier;

import testsupport.Backend;
import webview.LegalDocument;

/** A legal document from the backend replacement, and a document that can't be loaded. */
@RunWith(RobolectricTestRunner.class)
public class ShowWebFragmentTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the class, so both tests share one backend.
        Backend.start();
    }

    private static void waitFor(BooleanSupplier done) {
        // waitFor runs queued main-looper work and yields to other threads so network answers can
        // arrive, for at most ten seconds. On timeout it returns quietly and leaves the next
        // assertion to fail.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * Joins the text of every TextView in the tree, depth-first, each followed by ";". A title
     * over a loading label gives "Privacy;Loading;". Buttons are TextViews, so their labels are
     * included, and hidden views count too.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + ";";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * Returns the first Button found depth-first, or null. The first test takes a button's
     * appearance as the sign that the document has loaded.
     */
    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View show(MainActivity activity, String title, String url) {
        LegalDocument document = new LegalDocument();
        document.title = title;
        document.url = url;
        // over the launcher's start screen, which arrives once the tenant is loaded
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) != null);
        // Because of addToBackStack, the OK button's way back returns to the launcher's earlier
        // fragment, which the first test checks for.
        activity.getSupportFragmentManager().beginTransaction().addToBackStack(null)
                .replace(R.id.fragmentHolder, ShowWebFragment.Companion.newInstance(document)).commit();
        // Idling runs the commit, so the new fragment and its view exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder).getView();
    }

    @Test
    public void showsTheTitleWhileLoadingThenTheDocumentWithAnOkThatGoesBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The address comes from the api.base.url system property plus the backend's document
        // route.
        View view = show(activity, "Terms of use", System.getProperty("api.base.url") + "Legal/Document?id=terms");
        waitFor(() -> button(view) != null);

        // The message argument prints the collected texts if the check fails.
        assertTrue(texts(view), texts(view).contains("Prices include VAT.") && !texts(view).contains("Loading"));
        button(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK a fragment must still be shown, and it must not be the web fragment, so the
        // back stack was popped.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) != null
                && !(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof ShowWebFragment));
    }

    @Test
    public void aDocumentThatCannotBeLoadedKeepsTheLoadingTitleAndShowsTheNetworkError() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Port 1 on the loopback address makes the load fail with a connection error.
        View view = show(activity, "Privacy", "http://127.0.0.1:1/none");
        // The test waits on the latest toast rather than on the view, because the view is expected
        // to stay as it was.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.please_check_network_connection), ShadowToast.getTextOfLatestToast());
        // the loading screen with the title stays
        assertTrue(texts(view), texts(view).startsWith("Privacy;" + activity.getString(R.string.loading)));
    }
}
