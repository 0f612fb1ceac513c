/*
 * Drives the PIN screens through their keypads under Robolectric. type clicks one keypad view per
 * digit, and start builds an activity from a given intent and takes it through setup.
 * nextForResult and assertStartsMainWithoutExtras read what an activity has launched. The
 * first-run test chains FirstActivity, ConfirmActivity and ConfirmEmailActivity by handing each
 * one the intent the previous one started, then passes RESULT_OK back down so all three finish.
 * The other tests cover relaunching to the lock screen, locking over another app, what back logs,
 * email validation, and theme bitmaps on the lock screen.
 */
package jaltelin.applo.ckerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import jaltelin.alarm.service.Durachi_ServicePreference;
import jaltelin.appthruster.utils.Durachi_Utils;

@RunWith(RobolectricTestRunner.class)
public class Durachi_PinFlowTest {
    /**
     * Index i holds the key for digit i, so KEYS[c - '0'] maps '0' to '9' onto the ten keys; any
     * other character would index out of range.
     */
    private static final int[] KEYS = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3,
            R.id.lout_num4, R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};

    private final Context context = RuntimeEnvironment.getApplication();

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // For example, "1234" clicks lout_num1, lout_num2, lout_num3 and lout_num4 in that
            // order.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the keypad's click handlers are attached before
        // type is used.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Robolectric keeps started intents in one queue and intents for result in another: take both.
    private static IntentForResult nextForResult(Activity activity) {
        // The plain started intent is discarded so that a later getNextStartedActivity does not
        // see this same launch again.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void assertStartsMainWithoutExtras(Activity activity) {
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(Durachi_MainActivity.class.getName(), main.getComponent().getClassName());
        // Main must start with no extras at all; a package name or a from_app flag would make this
        // non-null.
        assertNull(main.getExtras());
    }

    private static int dotWidth(Activity activity, int id) {
        // Theme bitmaps are saved at different sizes, so a dot's bitmap width shows which image it
        // displays.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void firstRunTakesPinTwiceThenRecoveryDetailsAndOpensMain() {
        Durachi_FirstActivity first = start(Durachi_FirstActivity.class,
                new Intent(context, Durachi_FirstActivity.class));
        // The fourth digit submits the entry by itself; no confirm key is pressed.
        type(first, "1234");
        IntentForResult toConfirm = nextForResult(first);
        assertEquals(Durachi_ConfirmActivity.class.getName(), toConfirm.intent.getComponent().getClassName());
        // The first entry travels to the confirm screen as the "Pin" extra.
        assertEquals("1234", toConfirm.intent.getStringExtra("Pin"));

        Durachi_ConfirmActivity confirm = start(Durachi_ConfirmActivity.class, toConfirm.intent);
        // The confirm pad hides the first-entry prompt.
        assertEquals(android.view.View.GONE, confirm.findViewById(R.id.txt_enter_password).getVisibility());
        type(confirm, "1235");
        // The mismatch between "1235" and "1234" shakes shakelayout, starts nothing and leaves the
        // screen open.
        assertNotNull(confirm.findViewById(R.id.shakelayout).getAnimation());
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        assertFalse(confirm.isFinishing());
        type(confirm, "1234"); // the refused entry was cleared, so four new digits are taken
        IntentForResult toEmail = nextForResult(confirm);
        assertEquals(Durachi_ConfirmEmailActivity.class.getName(), toEmail.intent.getComponent().getClassName());
        // The recovery screen is started for a result with request code 1.
        assertEquals(1, toEmail.requestCode);

        Durachi_ConfirmEmailActivity email = start(Durachi_ConfirmEmailActivity.class, toEmail.intent);
        ((EditText) email.findViewById(R.id.etEmail)).setText("user@example.org");
        email.findViewById(R.id.btnDone).performClick();
        // An email without an answer is refused with the enter_answer toast, and nothing is stored
        // yet, so the pin is still empty.
        assertEquals(email.getString(R.string.enter_answer), ShadowToast.getTextOfLatestToast());
        assertEquals("", Durachi_Utils.getFromUserDefaults(context, "pin"));
        assertNull(shadowOf(email).peekNextStartedActivity());
        assertFalse(email.isFinishing());

        ((EditText) email.findViewById(R.id.etAnswer)).setText("Rex");
        email.findViewById(R.id.btnDone).performClick();
        // Only when both fields are accepted are the PIN and its recovery details stored:
        // login_type 0, and question index 0 because the spinner was never moved.
        assertEquals("1234", Durachi_Utils.getFromUserDefaults(context, "pin"));
        assertEquals(0, Durachi_Utils.getIntegerFromUserDefaults(context, "login_type"));
        assertEquals("user@example.org", Durachi_Utils.getFromUserDefaults(context, "valid_email"));
        assertEquals("Rex", Durachi_Utils.getFromUserDefaults(context, "security_answer"));
        assertEquals(context.getResources().getStringArray(R.array.array_question)[0],
                Durachi_Utils.getFromUserDefaults(context, "security_question"));
        assertStartsMainWithoutExtras(email);
        assertEquals(Activity.RESULT_OK, shadowOf(email).getResultCode());
        assertTrue(email.isFinishing());

        // Results are passed back by hand, newest screen first, as the back stack would; each
        // screen finishes on RESULT_OK.
        shadowOf(confirm).receiveResult(toEmail.intent, Activity.RESULT_OK, null);
        assertTrue(confirm.isFinishing());
        shadowOf(first).receiveResult(toConfirm.intent, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void backOnThePinPadsLogsNoTypedDigits() {
        Durachi_FirstActivity first = start(Durachi_FirstActivity.class,
                new Intent(context, Durachi_FirstActivity.class));
        // Two digits are entered and then back is pressed, once on each pad.
        type(first, "57");
        first.findViewById(R.id.lout_numback).performClick();
        Durachi_ConfirmActivity confirm = start(Durachi_ConfirmActivity.class,
                new Intent(context, Durachi_ConfirmActivity.class).putExtra("Pin", "1234"));
        type(confirm, "68");
        confirm.findViewById(R.id.lout_numback).performClick();
        // One "clear" log entry is expected per pad, and neither may contain the digits that were
        // typed.
        assertEquals(2, ShadowLog.getLogsForTag("clear").size());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("clear")) {
            assertFalse(item.msg, item.msg.contains("57") || item.msg.contains("68"));
        }
    }

    @Test
    public void recoveryDetailsRefuseAnInvalidEmail() {
        Intent intent = new Intent(context, Durachi_ConfirmEmailActivity.class).putExtra("Pin", "1234");
        Durachi_ConfirmEmailActivity email = start(Durachi_ConfirmEmailActivity.class, intent);
        ((EditText) email.findViewById(R.id.etAnswer)).setText("Rex");
        email.findViewById(R.id.btnDone).performClick();
        // Without an email, the enter_email toast is shown, nothing is stored, and the screen
        // stays open.
        assertEquals(email.getString(R.string.enter_email), ShadowToast.getTextOfLatestToast());
        assertEquals("", Durachi_Utils.getFromUserDefaults(context, "pin"));
        assertFalse(email.isFinishing());
    }

    @Test
    public void relaunchShowsPinLockScreenThatTakesOnlyTheStoredPin() {
        // A stored pin marks setup as complete, so startup goes to the lock screen instead of the
        // first-run pad.
        Durachi_Utils.saveToUserDefaults(context, "pin", "1234");
        // create alone is enough here, because the redirect and the finish must both happen during
        // creation.
        Durachi_FirstActivity first = Robolectric.buildActivity(Durachi_FirstActivity.class).create().get();
        IntentForResult toLock = nextForResult(first);
        assertEquals(Durachi_NewActivity1.class.getName(), toLock.intent.getComponent().getClassName());
        // from_app true together with the app's own package name marks a lock that guards this app
        // itself.
        assertTrue(toLock.intent.getBooleanExtra("from_app", false));
        assertEquals(context.getPackageName(), toLock.intent.getStringExtra("Packagename"));
        assertTrue(first.isFinishing());

        Durachi_NewActivity1 lock = start(Durachi_NewActivity1.class, toLock.intent);
        type(lock, "1111");
        assertNull(shadowOf(lock).peekNextStartedActivity());
        assertFalse(lock.isFinishing());
        // A wrong PIN starts nothing, keeps the lock open and leaves the service preference's
        // unlocked flag false.
        assertFalse(new Durachi_ServicePreference(context).GetLockUnlockOrNot());

        type(lock, "1234");
        assertStartsMainWithoutExtras(lock);
        assertTrue(lock.isFinishing());
        // The stored PIN opens main, finishes the lock and sets the unlocked flag to true.
        assertTrue(new Durachi_ServicePreference(context).GetLockUnlockOrNot());
    }

    @Test
    public void lockOverAnotherAppUnlocksWithoutMainScreenAndBackGoesHome() {
        Durachi_Utils.saveToUserDefaults(context, "pin", "1234");
        // A foreign package name means this lock covers another app.
        Intent overApp = new Intent(context, Durachi_NewActivity1.class).putExtra("Packagename", "com.example.mail");

        Durachi_NewActivity1 back = start(Durachi_NewActivity1.class, overApp);
        back.onBackPressed();
        // Back from a lock over another app goes to the home screen instead of into the locked
        // app.
        assertTrue(shadowOf(back).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(back.isFinishing());

        Durachi_NewActivity1 lock = start(Durachi_NewActivity1.class, overApp);
        type(lock, "1234");
        // The right PIN only finishes the lock, uncovering the other app, and does not open main.
        assertNull(shadowOf(lock).peekNextStartedActivity());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockScreenTakesBackgroundKeysAndDotsFromTheChosenTheme() {
        // Each saved bitmap has a size that identifies it: background 30 wide, empty dot 7, filled
        // dot 6.
        Durachi_Utils.saveBitmap(context, "digit_bg", Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888));
        Durachi_Utils.saveBitmap(context, "open_dot", Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888));
        Durachi_Utils.saveBitmap(context, "feel_dot", Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888));
        Durachi_Utils.saveBitmap(context, "clear", Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        Durachi_Utils.saveBitmap(context, "clear_selected", Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            Durachi_Utils.saveBitmap(context, "image_" + i, Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
            Durachi_Utils.saveBitmap(context, "image_" + i + "_press", Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        }
        // Selects a theme other than the default, so the lock screen must draw its images from
        // these saved bitmaps.
        Durachi_Utils.saveThemeType(context, "theme_type", "com.example.applocker.theme.blue");

        Durachi_NewActivity1 lock = start(Durachi_NewActivity1.class,
                new Intent(context, Durachi_NewActivity1.class).putExtra("Packagename", context.getPackageName()));
        // The passcode layout's background is the 30-pixel digit_bg bitmap.
        assertEquals(30, ((BitmapDrawable) lock.findViewById(R.id.lout_main_passcode).getBackground()).getBitmap().getWidth());
        TextView key = (TextView) lock.findViewById(R.id.lout_num5);
        // Themed keys show images instead of digit text, each a state list of a normal and a
        // pressed bitmap.
        assertEquals("", key.getText().toString());
        assertTrue(key.getBackground() instanceof StateListDrawable);
        assertTrue(lock.findViewById(R.id.lout_clear).getBackground() instanceof StateListDrawable);
        type(lock, "1");
        // After one digit, the first dot shows feel_dot (6 wide) and the second still shows
        // open_dot (7 wide).
        assertEquals(6, dotWidth(lock, R.id.img_dot1));
        assertEquals(7, dotWidth(lock, R.id.img_dot2));
    }
}
