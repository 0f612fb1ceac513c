/*
 * Covers the pattern lock on Robolectric. A pattern is set twice and saved through the done
 * screen. The start screen sends a user with a stored pattern to the lock screen, which opens main
 * only for that pattern. The tests also check the lock screen's chosen images and that back on
 * either lock screen goes home. Robolectric starts each test with empty preferences and files, so
 * tests that need a stored pattern or image write it first. Patterns are strings of dot numbers,
 * the form that draw takes and that the app stores as pin.
 */
package jaltelin.patternlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import jaltelin.alarm.service.Durachi_ServicePreference;
import jaltelin.applo.ckerapps.Durachi_ChangePasswordDoneActivity;
import jaltelin.applo.ckerapps.Durachi_FirstActivity;
import jaltelin.applo.ckerapps.Durachi_MainActivity;
import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_Utils;
import jaltelin.gesture.lock.Durachi_GestureLockActivity;
import jaltelin.patternlock.activity.Durachi_PatternLockActivity;
import jaltelin.patternlock.activity.Durachi_SavePatternLockActivty;

@RunWith(RobolectricTestRunner.class)
public class PatternPasswordTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // Drags a finger through the centres of the given dots (numbered 0..8 row by row), in steps.
    private static void draw(Activity activity, String dots) {
        Durachi_PatternView grid = (Durachi_PatternView) activity.findViewById(R.id.pattern_view);
        // The grid is taken as three equal columns of its width; a zero width would mean layout
        // has not happened and every touch would land at 0.
        float cell = grid.getWidth() / 3f;
        assertTrue(cell > 0);
        long down = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < dots.length(); i++) {
            int dot = dots.charAt(i) - '0';
            // Dot 5 is in column 5 % 3 = 2 and row 5 / 3 = 1, so its centre is at (2.5 cell, 1.5
            // cell).
            float toX = (dot % 3 + 0.5f) * cell, toY = (dot / 3 + 0.5f) * cell;
            // The first dot gets one step, a DOWN right on its centre. Later dots get four MOVEs
            // that divide the remaining distance by 4, 3, 2 and 1, which makes equal quarters:
            // going from 0.5 to 1.5 cells, x passes 0.75, 1.0, 1.25 and 1.5.
            for (int step = i == 0 ? 4 : 1; step <= 4; step++) {
                x += (toX - x) / (5 - step);
                y += (toY - y) / (5 - step);
                int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
                grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
            }
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void patternDrawnTwiceIsSavedByTheDoneScreen() {
        Durachi_SavePatternLockActivty save = Robolectric.setupActivity(Durachi_SavePatternLockActivty.class);
        draw(save, "0125");
        assertEquals(context.getString(R.string.pattern_confirm),
                ((TextView) save.findViewById(R.id.txt_pattern_message)).getText().toString());

        // A different second pattern is refused with a toast and starts nothing.
        draw(save, "0124");
        assertEquals(context.getString(R.string.pattern_mismatch), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getNextStartedActivity());

        // After the mismatch the first pattern still stands, so this draw confirms it and opens
        // the done screen, passing the dots as pin and type 1.
        draw(save, "0125");
        Intent done = shadowOf(save).getNextStartedActivity();
        assertEquals(Durachi_ChangePasswordDoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("0125", done.getStringExtra("pin"));
        assertEquals("1", done.getStringExtra("type"));

        // The done screen, not the save screen, writes the pin and login_type when its done button
        // is pressed.
        Robolectric.buildActivity(Durachi_ChangePasswordDoneActivity.class, done).setup().get()
                .findViewById(R.id.ivDone).performClick();
        assertEquals("0125", Durachi_Utils.getFromUserDefaults(context, "pin"));
        assertEquals(1, Durachi_Utils.getIntegerFromUserDefaults(context, "login_type"));

        // An OK result from the done screen makes the save screen finish.
        shadowOf(save).receiveResult(done, Activity.RESULT_OK, null);
        assertTrue(save.isFinishing());
    }

    @Test
    public void relaunchShowsPatternLockThatOpensMainOnlyForTheStoredPattern() {
        Durachi_Utils.saveToUserDefaults(context, "pin", "0125");
        Durachi_Utils.saveIntegerToUserDefaults(context, "login_type", 1);
        // With a stored pattern, the start screen finishes at once and hands over to the pattern
        // lock, naming this app as the one to unlock.
        Durachi_FirstActivity first = Robolectric.setupActivity(Durachi_FirstActivity.class);
        assertTrue(first.isFinishing());
        Intent lockIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(Durachi_PatternLockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertTrue(lockIntent.getBooleanExtra("from_app", false));
        assertEquals(context.getPackageName(), lockIntent.getStringExtra("Packagename"));

        Durachi_PatternLockActivity lock = Robolectric.buildActivity(Durachi_PatternLockActivity.class, lockIntent).setup().get();
        // A wrong pattern clears the view's pattern string so the next try starts empty, and the
        // screen stays open.
        draw(lock, "036");
        assertFalse(lock.isFinishing());
        assertEquals("", ((Durachi_PatternView) lock.findViewById(R.id.pattern_view)).pattern);
        assertNull(shadowOf(lock).getNextStartedActivity());

        draw(lock, "0125");
        assertTrue(lock.isFinishing());
        assertTrue(new Durachi_ServicePreference(context).GetLockUnlockOrNot());
        Intent main = shadowOf(lock).getNextStartedActivity();
        assertEquals(Durachi_MainActivity.class.getName(), main.getComponent().getClassName());
        // Main is opened with no extras after an in-app unlock.
        assertNull(main.getExtras());
    }

    @Test
    public void lockScreenTakesTheChosenBackgroundAndDots() {
        // The two sizes differ, so each assertion below can tell which saved bitmap a view
        // received.
        Durachi_Utils.saveBitmap(context, "pattern_bg", Bitmap.createBitmap(7, 9, Bitmap.Config.ARGB_8888));
        Durachi_Utils.saveBitmap(context, "pattern_active", Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
        Intent lockIntent = new Intent(context, Durachi_PatternLockActivity.class).putExtra("Packagename", "com.example.locked");
        Durachi_PatternLockActivity lock = Robolectric.buildActivity(Durachi_PatternLockActivity.class, lockIntent).setup().get();
        Bitmap background = ((BitmapDrawable) lock.findViewById(R.id.lout_pattern).getBackground()).getBitmap();
        assertEquals(7, background.getWidth());
        assertEquals(9, background.getHeight());
        Durachi_PatternView grid = (Durachi_PatternView) lock.findViewById(R.id.pattern_view);
        assertEquals(5, ((BitmapDrawable) grid.dotActive).getBitmap().getWidth());
    }

    @Test
    public void backOnALockScreenGoesHome() {
        // Both lock screens must answer back the same way: they start the home screen and finish.
        for (Class<? extends Activity> screen : Arrays.asList(Durachi_PatternLockActivity.class, Durachi_GestureLockActivity.class)) {
            Intent lockIntent = new Intent(context, screen).putExtra("Packagename", "com.example.locked");
            Activity lock = Robolectric.buildActivity(screen, lockIntent).setup().get();
            lock.onBackPressed();
            Intent home = shadowOf(lock).getNextStartedActivity();
            assertEquals(Intent.ACTION_MAIN, home.getAction());
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
            assertTrue(lock.isFinishing());
        }
    }
}
