/*
 * Checks the theme gallery screen against a local catalogue server, and again with no network. The
 * first test starts CatalogueServer on a free port with a stub JSON file and points the app_theme
 * string at it through ShadowServerAddresses. It then polls until three grid cells appear and
 * expects the titles in served order, with a tap opening that theme's store page through
 * ACTION_VIEW. The second test clears the active network and expects a connection message dialog
 * instead of the grid.
 */
package jaltelin.applo.ckerapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import catalogue.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class Durachi_NotificationDisplayClassTest {

    @Test
    @Config(shadows = ShadowServerAddresses.class)
    public void showsTheServedThemesInOrderAndATapOpensTheirStorePage() throws Exception {
        // Port 0 lets the system choose a free port, and server.url() then reports the address
        // actually in use.
        CatalogueServer server = CatalogueServer.start(0, new File("stubs/catalogue/themes.json"));
        try {
            // This entry takes effect only because the method's Config installs
            // ShadowServerAddresses.
            ShadowServerAddresses.addresses.put(R.string.app_theme, server.url());
            Durachi_NotificationDisplayClass activity = Robolectric.setupActivity(Durachi_NotificationDisplayClass.class);
            GridView grid = (GridView) activity.findViewById(R.id.themegrid);
            // The client answers on its own threads and posts the result to the main looper.
            for (int i = 0; i < 200 && grid.getChildCount() < 3; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            }

            String[] titles = {"Ocean", "Forest", "Sunset"};
            // Fewer than three cells after the loop means the wait ran out.
            assertEquals(3, grid.getChildCount());
            for (int i = 0; i < 3; i++) {
                assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
            }

            // Position 1 is the second served theme, Forest, so the store intent must name that
            // theme's package.
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.example.applocker.theme.forest", store.getDataString());
        } finally {
            // Runs even when an assertion fails, so the server is always stopped and its port
            // freed.
            server.stop();
        }
    }

    @Test
    public void withTheNetworkOffItShowsTheConnectionMessage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case that the screen must detect at startup.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.setupActivity(Durachi_NotificationDisplayClass.class);

        // The latest dialog is the one the activity showed while being set up.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please check your internet connection!", shadowOf(dialog).getMessage().toString());
    }
}
