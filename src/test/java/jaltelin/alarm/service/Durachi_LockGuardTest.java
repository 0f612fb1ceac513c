/*
 * Drives the lock service and its boot, package and screen receivers under Robolectric, and checks
 * what they start, stop, show and store. Fake home and launcher apps are installed before each
 * test. Helpers fake the app in front through usage stats, write lock rows, count list rows and
 * deliver broadcasts to manifest receivers by hand. The service runs a real background polling
 * thread, so tests wait for its effects with await and end it by putting no app in front.
 */
package jaltelin.alarm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import jaltelin.TestApps;
import jaltelin.applo.ckerapps.Durachi_NewActivity1;
import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_Constant;
import jaltelin.appthruster.utils.Durachi_DataBase;
import jaltelin.appthruster.utils.Durachi_DataBaseNew;
import jaltelin.appthruster.utils.Durachi_Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Durachi_LockGuardTest {
    /**
     * HOME answers the home category and APP the launcher category; APP is the app the tests lock.
     */
    private static final String HOME = "com.example.home";
    private static final String APP = "com.example.alpha";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with one home app and one launchable app installed.
        TestApps.install(HOME, "Home", Intent.CATEGORY_HOME);
        TestApps.install(APP, "Alpha Mail", Intent.CATEGORY_LAUNCHER);
    }

    /** Makes pkg the app in front, as the usage stats of the last moment tell it. */
    private void bringToFront(String pkg) {
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Each call adds a newer entry instead of replacing older ones. The short sleeps before
        // calls keep each new entry's lastTimeUsed later than the one before.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now + 3600000)
                        .setLastTimeUsed(now).build());
    }

    /** Waits, up to ten seconds, for a state the service's polling thread reaches. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks 100 times at 100 ms intervals, then asserts once more, so a state reached during
        // the last sleep still passes and one never reached fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String lockFlag() {
        // The service writes "False" or "True" under "Lock" in prefs "pref"; "0" means nothing has
        // been written yet.
        return app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("Lock", "0");
    }

    private void lockInDatabase(String pkg) {
        ContentValues values = new ContentValues();
        values.put("packagename", pkg);
        // A getapppackage row with flag "1" is what marks APP as locked for the service test.
        values.put("flag", "1");
        Durachi_DataBase db = new Durachi_DataBase(app);
        db.open();
        db.insert("getapppackage", values);
        db.close();
    }

    /**
     * Each call closes its own cursor and database, so repeated counts leave nothing open.
     */
    private int listedRows(String pkg, String flag) {
        Durachi_DataBaseNew db = new Durachi_DataBaseNew(app);
        db.open();
        // A null flag counts all list rows for pkg; otherwise only the rows with that flag are
        // counted.
        Cursor cursor = flag == null ? db.getPackageList(pkg) : db.getPackageListUnique(pkg, flag);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper runs the registered receivers before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hands intent to each receiver the manifest's filters match, as the system does (Robolectric's
     * own delivery to manifest receivers ignores their data filters).
     */
    private void deliver(Intent intent) throws ReflectiveOperationException {
        // queryBroadcastReceivers applies the manifest's action and data filters, so only matching
        // receivers are built, through their no-argument constructors, and called directly.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockedAppInFrontAfterHomeOpensPinScreen() throws InterruptedException {
        lockInDatabase(APP);
        // Home is in front first, so the lock screen has to follow a switch from home to APP.
        bringToFront(HOME);
        // The service sets app_permission to 1 when its loop ends, which the finally block waits
        // for.
        Durachi_Constant.app_permission = 0;
        Robolectric.buildService(Durachi_AppService1.class).create().startCommand(0, 1);
        try {
            // Seeing "False" shows the polling thread has already run at least once with home in
            // front.
            await(() -> lockFlag().equals("False"));
            Thread.sleep(5);
            bringToFront(APP);
            // peek leaves the started activity queued for the checks that follow the finally
            // block.
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            // No package in front ends the polling loop (its own exit), so no thread outlives the test.
            Thread.sleep(5);
            bringToFront(null);
            await(() -> Durachi_Constant.app_permission == 1);
        }
        Intent lock = shadowOf(app).getNextStartedActivity();
        // The lock screen is Durachi_NewActivity1 for APP. FLAG_ACTIVITY_NEW_TASK is required to
        // start an activity from a service, and exactly one start is expected.
        assertEquals(new ComponentName(app, Durachi_NewActivity1.class), lock.getComponent());
        assertEquals(APP, lock.getStringExtra("Packagename"));
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("True", lockFlag());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The live polling threads of the lock service. */
    private static long pollingThreads() {
        // Counts only live threads whose current stack has a frame from the service's
        // LockerThread, so threads of unrelated code are ignored.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().isAlive()
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().endsWith("Durachi_AppService1$LockerThread")))
                .count();
    }

    @Test
    public void destroyedServiceEndsItsPollingAndANewOneStartsItsOwn() throws InterruptedException {
        ServiceController<Durachi_AppService1> first = Robolectric.buildService(Durachi_AppService1.class).create();
        // create alone, without startCommand, is enough to start one polling thread.
        await(() -> pollingThreads() == 1);
        first.destroy();
        // destroy must end that thread; otherwise the count stays at 1 and await fails after ten
        // seconds.
        await(() -> pollingThreads() == 0);
        ServiceController<Durachi_AppService1> second = Robolectric.buildService(Durachi_AppService1.class).create();
        // The second service has exactly one thread, so none lingers from the first and none is
        // doubled.
        await(() -> pollingThreads() == 1);
        second.destroy();
        await(() -> pollingThreads() == 0);
    }

    @Test
    public void bootStartsNoServiceWhileLockingIsOff() throws ReflectiveOperationException {
        // valid_edapplock 1 means locking is off, so the boot broadcast starts nothing.
        Durachi_Utils.saveToUserDefaults1(app, "valid_edapplock", 1);
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        // With 0, boot starts Durachi_AppService1 exactly once, which the second null check
        // confirms.
        Durachi_Utils.saveToUserDefaults1(app, "valid_edapplock", 0);
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(new ComponentName(app, Durachi_AppService1.class),
                shadowOf(app).getNextStartedService().getComponent());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void newInstalledAppIsOfferedForLocking() throws ReflectiveOperationException {
        // Beta Chat is installed before the broadcast so that its label is there for the dialog
        // text.
        TestApps.install("com.example.beta", "Beta Chat", Intent.CATEGORY_LAUNCHER);
        Durachi_Utils.saveToUserDefaults(app, "pin", "1234");
        // The test gives the app a saved pin and overlay permission before the install broadcast
        // arrives.
        ShadowSettings.setCanDrawOverlays(true);
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.beta")));

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The prompt text is "Lock " plus the app's label plus "?".
        assertEquals("Lock Beta Chat?", ((TextView) offer.findViewById(R.id.tvAppNmae)).getText().toString());
        // The click closes the dialog and, with no further idling, has already written one
        // getapppackage row and one list row with flag "1".
        offer.findViewById(R.id.tvlovck).performClick();
        assertFalse(offer.isShowing());
        assertEquals(List.of("com.example.beta"), TestApps.lockedPackages());
        assertEquals(1, listedRows("com.example.beta", "1"));
    }

    @Test
    public void updateKeepsLockRowAndListRowAndUninstallRemovesThem() throws ReflectiveOperationException {
        lockInDatabase(APP);
        Durachi_DataBaseNew list = new Durachi_DataBaseNew(app);
        list.open();
        // This list row with flag "1" is the one the update has to keep.
        list.inserAppList(APP, "1", "Alpha Mail", "1");
        list.close();
        Durachi_Utils.saveToUserDefaults(app, "pin", "1234");
        ShadowSettings.setCanDrawOverlays(true);
        // An update: the removal and the add both carry EXTRA_REPLACING.
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + APP))
                .putExtra(Intent.EXTRA_REPLACING, true));
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + APP))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // Neither half of an update removes the lock row or the list row, and no offer dialog is
        // shown.
        assertEquals(List.of(APP), TestApps.lockedPackages());
        assertEquals(1, listedRows(APP, null));
        assertEquals(1, listedRows(APP, "1"));
        assertNull(ShadowDialog.getLatestDialog());

        // A removal without EXTRA_REPLACING counts as an uninstall and deletes both rows.
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + APP)));
        assertEquals(List.of(), TestApps.lockedPackages());
        assertEquals(0, listedRows(APP, null));
    }

    @Test
    public void screenOnRestartsTheLockServiceUnlessLockingIsOffAndScreenOffStopsIt() {
        // The screen service is created and started before any broadcast, so its handling is in
        // place.
        Robolectric.buildService(Durachi_ScreenOnOffService.class).create().startCommand(0, 1);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen off stops the lock service.
        assertEquals(new ComponentName(app, Durachi_AppService1.class),
                shadowOf(app).getNextStoppedService().getComponent());
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(new ComponentName(app, Durachi_AppService1.class),
                shadowOf(app).getNextStartedService().getComponent());
        // With valid_edapplock 1, screen on starts nothing. The earlier start was already taken
        // off the queue by getNextStartedService, so the null check sees only this broadcast.
        Durachi_Utils.saveToUserDefaults1(app, "valid_edapplock", 1);
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
