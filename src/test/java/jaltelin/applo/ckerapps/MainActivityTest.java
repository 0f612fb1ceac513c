/*
 * Drives the main screen through Robolectric: each test gets a fresh, resumed main activity,
 * clicks drawer rows or menu items, and checks which fragment lands in the content frame or which
 * activity, service or dialog was started. The helpers idle the main looper before reading the
 * frame, so fragment transactions posted by a click have run. One test checks that the install
 * broadcast reaches only the receiver declared in the manifest.
 */
package jaltelin.applo.ckerapps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jaltelin.alarm.service.Durachi_AppInstallNotifyReceiver;
import jaltelin.alarm.service.Durachi_AppService1;
import jaltelin.patternlock.activity.Durachi_SavePatternLockActivty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test builds its own main activity, and
     * setup() takes it from create through visible before any test body runs.
     */
    private final ActivityController<Durachi_MainActivity> controller = Robolectric.buildActivity(Durachi_MainActivity.class).setup();
    private final Durachi_MainActivity main = controller.get();

    private Fragment shown() {
        // Clicks commit fragment transactions that run later on the main looper; idling first
        // makes the frame hold the new fragment, not the old one.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void clickDrawer(int position) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // The shadow's performItemClick calls the list's item click listener with this position,
        // as a tap on that row would.
        shadowOf(drawer).performItemClick(position);
    }

    @Test
    public void drawerToolbarAndBackOpenWhatTheyName() {
        // getNextStartedService takes the oldest started service off Robolectric's queue, so this
        // checks the first service that main started.
        assertEquals(Durachi_AppService1.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertTrue(shown() instanceof Durachi_ListAppFragment);
        // The index is the drawer position, and null marks rows this loop skips: 0 is never
        // clicked, and 6 opens the password dialog that the last test checks.
        Class<?>[] screens = {null, Durachi_ListAppFragment.class, Durachi_PhotoLockDirFragment.class,
                Durachi_VideoLockfragment.class, Durachi_ChaneThemeFragment.class,
                Durachi_ChangeBackgroundFragment.class, null, Durachi_SettingFragment.class};
        for (int position = 1; position < screens.length; position++) {
            if (screens[position] != null) {
                clickDrawer(position);
                assertEquals(screens[position], shown().getClass());
            }
        }
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_gift));
        assertEquals(Durachi_ChangeBackgroundFragment.class, shown().getClass());
        RoboMenuItem settings = new RoboMenuItem(R.id.action_settings);
        settings.setTitle("Settings");
        main.onOptionsItemSelected(settings);
        assertEquals(Durachi_SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first back only shows the toast; the second, with no time passing between them,
        // finishes the screen.
        main.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anInstallReachesTheAppThroughTheManifestReceiverAloneWhileTheFirstMainScreenIsOpen() {
        // A package: URI, as on the system's own PACKAGE_ADDED broadcasts, lets a filter that
        // names the package scheme match this intent.
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"));
        List<ResolveInfo> declared = main.getPackageManager().queryBroadcastReceivers(installed, 0);
        assertEquals(1, declared.size());
        assertEquals(Durachi_AppInstallNotifyReceiver.class.getName(), declared.get(0).activityInfo.name);
        // Robolectric registers the manifest's receivers at start; the main screen adds none.
        assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(installed).size());
    }

    @Test
    public void changePasswordDialogOpensPinOrPatternSetUp() {
        clickDrawer(6);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lout_pin).performClick();
        Intent pin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Durachi_FirstActivity.class.getName(), pin.getComponent().getClassName());
        assertTrue(pin.getBooleanExtra("from_main", false));

        // A second dialog is opened so that the pattern choice is made on a new one.
        clickDrawer(6);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lout_pattern).performClick();
        assertEquals(Durachi_SavePatternLockActivty.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
