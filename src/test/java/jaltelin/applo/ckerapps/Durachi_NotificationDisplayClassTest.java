package jaltelin.applo.ckerapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.time.Duration;

import catalogue.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class Durachi_NotificationDisplayClassTest {

    /**
     * The screen reads the catalogue address only from R.string.app_theme, which names the stand-in
     * server's usual port; this points that one string at the server the test started.
     */
    @Implements(Resources.class)
    public static class ShadowCatalogueResources extends ShadowResources {
        static String catalogueUrl;
        @RealObject Resources real;

        @Implementation
        protected String getString(int id) {
            return id == R.string.app_theme ? catalogueUrl : reflector(ResourcesReflector.class, real).getString(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            String getString(int id);
        }
    }

    @Test
    @Config(shadows = ShadowCatalogueResources.class)
    public void showsTheServedThemesInOrderAndATapOpensTheirStorePage() throws Exception {
        CatalogueServer server = CatalogueServer.start(0, new File("stubs/catalogue/themes.json"));
        try {
            ShadowCatalogueResources.catalogueUrl = server.url();
            Durachi_NotificationDisplayClass activity = Robolectric.setupActivity(Durachi_NotificationDisplayClass.class);
            GridView grid = (GridView) activity.findViewById(R.id.themegrid);
            // The client answers on its own threads and posts the result to the main looper.
            for (int i = 0; i < 200 && grid.getChildCount() < 3; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            }

            String[] titles = {"Ocean", "Forest", "Sunset"};
            assertEquals(3, grid.getChildCount());
            for (int i = 0; i < 3; i++) {
                assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
            }

            grid.performItemClick(grid.getChildAt(1), 1, 1);
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.example.applocker.theme.forest", store.getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheNetworkOffItShowsTheConnectionMessage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.setupActivity(Durachi_NotificationDisplayClass.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please check your internet connection!", shadowOf(dialog).getMessage().toString());
    }
}
