/*
 * Exercises the settings screens and what their rows change in the rest of the app. Most tests
 * open Durachi_SettingActivity, tap a row, and either read the stored user defaults or use open to
 * start the screen that row launched with its own intent. Receivers are called directly through
 * onReceive, dialer codes arrive through an ordered broadcast followed by a looper idle, and
 * device admin is granted through the DevicePolicyManager shadow. The sound and prevent-uninstall
 * checks run both on the activity and on Durachi_SettingFragment hosted in FragmentHostActivity,
 * and icons are compared by one sampled pixel.
 */
package jaltelin.applo.ckerapps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jaltelin.alarm.service.Durachi_AdminReceiver;
import jaltelin.alarm.service.Durachi_AppService1;
import jaltelin.alarm.service.Durachi_LaunchAppDial;
import jaltelin.alarm.service.Durachi_RebootReceiver;
import jaltelin.appthruster.utils.Durachi_Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Durachi_SettingsTest {

    private Application app;

    @Before
    public void setUp() {
        // Robolectric builds a fresh application for each test, so the field is read again before
        // every test.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void turningLockingOffKeepsTheBootReceiverFromStartingTheLockServiceAndOnAgainRestoresIt() {
        Durachi_SettingActivity settings = Robolectric.setupActivity(Durachi_SettingActivity.class);
        // The first tap on a fresh install turns locking off, which is stored as valid_edapplock
        // 1.
        settings.findViewById(R.id.lout_edapplock).performClick();
        assertEquals(1, Durachi_Utils.getFromUserDefaults1(app, "valid_edapplock"));
        // The boot receiver is called directly; with locking off, it must start no service.
        new Durachi_RebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        // A settings screen opened later starts from the stored value: one tap turns locking on.
        settings = Robolectric.setupActivity(Durachi_SettingActivity.class);
        settings.findViewById(R.id.lout_edapplock).performClick();
        // A stored 0 means locking is on, and boot then starts AppService1.
        assertEquals(0, Durachi_Utils.getFromUserDefaults1(app, "valid_edapplock"));
        new Durachi_RebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(Durachi_AppService1.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void soundRowFlipsOnTheFirstTapInBothSettingsScreens() {
        Durachi_Utils.saveToUserDefaults1(app, "param_valid_sound", 1);
        // assertSoundRowFlips ends with the value back at 1, so the fragment run below starts from
        // the same state.
        assertSoundRowFlips(Robolectric.setupActivity(Durachi_SettingActivity.class));

        FragmentHostActivity host = Robolectric.setupActivity(FragmentHostActivity.class);
        host.show(new Durachi_SettingFragment(host));
        assertSoundRowFlips(host);
    }

    @Test
    public void recoveryQuestionRefusesAnEmptyAnswerAndStoresAGivenOneWhateverTheRatingPrompt() {
        Durachi_Utils.saveToUserDefaults(app, "security_answer", "Rex");
        Durachi_ChangeEmailActivity screen = open(R.id.lout_changeemail, Durachi_ChangeEmailActivity.class).get();

        // Done offers the rating prompt first; either of its buttons saves the answer.
        screen.findViewById(R.id.ivDone).performClick();
        // The negative button still leads to the save attempt; the empty answer is refused with a
        // toast and "Rex" is kept.
        answerRatingPrompt(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Please Enter Answer !", ShadowToast.getTextOfLatestToast());
        assertEquals("Rex", Durachi_Utils.getFromUserDefaults(app, "security_answer"));

        ((Spinner) screen.findViewById(R.id.spinner_question)).setSelection(2);
        ((EditText) screen.findViewById(R.id.etAnswer)).setText("Paris");
        screen.findViewById(R.id.ivDone).performClick();
        // The positive button opens an ACTION_VIEW page, then saves question 2 with "Paris" and
        // finishes.
        answerRatingPrompt(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(app.getResources().getStringArray(R.array.array_question)[2],
                Durachi_Utils.getFromUserDefaults(app, "security_question"));
        assertEquals("Paris", Durachi_Utils.getFromUserDefaults(app, "security_answer"));
        assertTrue(screen.isFinishing());

        // Rated today, so the prompt is not due: Done saves at once, and still refuses an empty answer.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        screen = open(R.id.lout_changeemail, Durachi_ChangeEmailActivity.class).get();
        // A new screen starts with an empty answer field, so the first Done must be refused.
        screen.findViewById(R.id.ivDone).performClick();
        assertEquals("Please Enter Answer !", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.etAnswer)).setText("Rome");
        screen.findViewById(R.id.ivDone).performClick();
        // The same dialog object as before means no new rating prompt was shown.
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Rome", Durachi_Utils.getFromUserDefaults(app, "security_answer"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndBackClosesIt() {
        Durachi_AboutusActivity about = open(R.id.laout_aboutus, Durachi_AboutusActivity.class).get();
        // The version text is expected to read exactly "Version 1.0".
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        about.findViewById(R.id.imgBack).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void hidingTheIconTurnsTheLauncherEntryOffAndTheDialerCodeThenOpensTheMainScreen() {
        Durachi_AppIconHideActivity screen = open(R.id.hideapp, Durachi_AppIconHideActivity.class).get();
        dial("*#*#12345#*#*");
        // While the icon is still shown, the dialer code opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Hiding stores ishide in the "pref" file and turns off the launcher entry, and the toast
        // tells the user the code that reopens the app.
        screen.findViewById(R.id.lout_hideicon).performClick();
        assertTrue(app.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("ishide", false));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertTrue(app.getPackageManager().queryIntentActivities(launcher, 0).isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("*#*#12345#*#*"));

        dial("*#*#12345#*#*");
        // After hiding, the dialer code opens main.
        assertStartedMainScreen();
        // Robolectric's broadcasts drop the data of a manifest receiver's filters, so the
        // dialer's secret-code broadcast is routed through the package manager by hand.
        Intent secretCode = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://12345"));
        // The manifest filter must match the secret-code intent, and LaunchAppDial must be the
        // first receiver resolved.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(secretCode, 0);
        assertEquals(Durachi_LaunchAppDial.class.getName(), receivers.get(0).activityInfo.name);
        new Durachi_LaunchAppDial().onReceive(app, secretCode);
        assertStartedMainScreen();
    }

    @Test
    public void preventUninstallAsksForDeviceAdminAndShowsItOnOnceGranted() throws Exception {
        ActivityController<Durachi_AppUninstallPreventActivity> controller =
                open(R.id.preventuninstall, Durachi_AppUninstallPreventActivity.class);
        Durachi_AppUninstallPreventActivity screen = controller.get();
        TextView state = (TextView) screen.findViewById(R.id.tvPrevent);
        assertEquals(app.getString(R.string.prevent_uninstall_off), state.getText().toString());

        screen.findViewById(R.id.lout_prevent).performClick();
        // The row asks for device admin with startActivityForResult, naming AdminReceiver as the
        // admin component.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ComponentName admin = new ComponentName(app, Durachi_AdminReceiver.class);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // The system takes the receiver as an admin only with its permission and policy file.
        ResolveInfo receiver = new ResolveInfo();
        // GET_META_DATA loads the receiver's meta-data, which DeviceAdminInfo reads for its policy
        // file; its constructor throws if the receiver is not a valid admin, so constructing it is
        // the check.
        receiver.activityInfo = app.getPackageManager().getReceiverInfo(admin, PackageManager.GET_META_DATA);
        assertEquals(Manifest.permission.BIND_DEVICE_ADMIN, receiver.activityInfo.permission);
        new DeviceAdminInfo(app, receiver);

        // The screen is paused before the result arrives and resumed after, as when returning from
        // the system screen; the text and icon must update on that return.
        controller.pause();
        // The shadow now reports the admin as active, as if the user had granted it.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals(app.getString(R.string.prevent_uninstall_on), state.getText().toString());
        // The icon is compared with sound_on by one pixel, because drawable instances differ even
        // for the same resource.
        assertEquals(pixel(R.drawable.sound_on), pixel(((ImageView) screen.findViewById(R.id.ivPrevent)).getDrawable()));
    }

    @Test
    public void settingsFragmentWorksAgainAfterItsHostIsRecreated() {
        Durachi_Utils.saveToUserDefaults1(app, "param_valid_sound", 1);
        ActivityController<FragmentHostActivity> controller = Robolectric.buildActivity(FragmentHostActivity.class).setup();
        // The fragment receives its host activity through its constructor.
        controller.get().show(new Durachi_SettingFragment(controller.get()));
        // The system rebuilds the fragment itself, as after a process restore.
        controller.recreate();
        // After recreate, controller.get() is the new activity, and the fragment the system
        // rebuilt must still find its views and handle taps.
        assertSoundRowFlips(controller.get());
    }

    @Test
    @Config(shadows = ShadowServerAddresses.class)
    public void preventUninstallPostsTheRequestOnceGrantedFromBothSettingsScreens() throws Exception {
        // Request bodies move from the server thread to the test thread through this blocking
        // queue.
        BlockingQueue<String> posts = new LinkedBlockingQueue<>();
        // Loopback with port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/uninstall_prevent", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Status 200 with length -1 sends a response with an empty body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // The shadow points the uninstall_prevent address string at the local server.
            ShadowServerAddresses.addresses.put(R.string.uninstall_prevent,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/uninstall_prevent");
            Durachi_Utils.saveToUserDefaults(app, "valid_email", "owner@example.com");
            // With the admin already active, the prevent screen reports the grant without showing
            // the system dialog.
            shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                    .setActiveAdmin(new ComponentName(app, Durachi_AdminReceiver.class));

            grantPreventUninstall(Robolectric.setupActivity(Durachi_SettingActivity.class));
            // The body is form-encoded, so '@' arrives as %40; poll gives null after 10 seconds
            // without a post, which fails the comparison.
            assertEquals("email=owner%40example.com", posts.poll(10, TimeUnit.SECONDS));

            FragmentHostActivity host = Robolectric.setupActivity(FragmentHostActivity.class);
            host.show(new Durachi_SettingFragment(host));
            grantPreventUninstall(host);
            assertEquals("email=owner%40example.com", posts.poll(10, TimeUnit.SECONDS));
        } finally {
            // A delay of 0 stops the server at once instead of waiting for open exchanges.
            server.stop(0);
        }
    }

    private static void answerRatingPrompt(int button) {
        // Clicks the button, then idles the looper so that work posted by the dialog runs before
        // the test checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dial(String number) {
        // Sent as an ordered broadcast of NEW_OUTGOING_CALL with the number, the form in which the
        // system announces an outgoing call.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertStartedMainScreen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Durachi_MainActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is required when an activity is started from a context that is not an activity,
        // such as a receiver.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Taps the prevent-uninstall row, leaves the screen it opens with admin on, returns its result. */
    private static void grantPreventUninstall(Activity screen) {
        screen.findViewById(R.id.preventuninstall).performClick();
        // The row starts the prevent screen for a result, and the same request intent is used to
        // build that screen.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Durachi_AppUninstallPreventActivity prevent =
                Robolectric.buildActivity(Durachi_AppUninstallPreventActivity.class, request.intent).setup().get();
        prevent.findViewById(R.id.imgBack).performClick();
        // Back finishes the prevent screen with a result, which is passed to the caller as the
        // system would pass it.
        shadowOf(screen).receiveResult(request.intent, shadowOf(prevent).getResultCode(), shadowOf(prevent).getResultIntent());
    }

    /** Taps a row of the settings screen and opens the screen it starts. */
    private <T extends Activity> ActivityController<T> open(int row, Class<T> screen) {
        Durachi_SettingActivity settings = Robolectric.setupActivity(Durachi_SettingActivity.class);
        settings.findViewById(row).performClick();
        // The started intent is reused, so any extras the row attached reach the new screen.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    /** With "param_valid_sound" 1 stored, the first tap turns the sound off and the second on. */
    private void assertSoundRowFlips(Activity screen) {
        ImageView icon = (ImageView) screen.findViewById(R.id.sound);
        screen.findViewById(R.id.lout_sound).performClick();
        assertEquals(0, Durachi_Utils.getFromUserDefaults1(app, "param_valid_sound"));
        assertEquals(pixel(R.drawable.sound_off), pixel(icon.getDrawable()));
        screen.findViewById(R.id.lout_sound).performClick();
        assertEquals(1, Durachi_Utils.getFromUserDefaults1(app, "param_valid_sound"));
        assertEquals(pixel(R.drawable.sound_on), pixel(icon.getDrawable()));
    }

    private int pixel(int drawable) {
        return pixel(app.getResources().getDrawable(drawable));
    }

    private static int pixel(Drawable drawable) {
        // Requires a BitmapDrawable at least 21 pixels wide and high, otherwise the cast or
        // getPixel throws; one pixel is enough to tell the on and off icons apart.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(20, 20);
    }
}
