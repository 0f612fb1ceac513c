/*
 * Checks the gesture lock end to end on Robolectric. A gesture is drawn and saved, then drawn
 * again to confirm it, and then used on the lock screen, where a different shape is refused and a
 * close copy of the first unlocks. draw() feeds one stroke of touch events to the screen's gesture
 * overlay. It then idles the main looper long enough for the overlay's delayed callbacks to run,
 * so each assertion after draw sees the gesture as handled.
 */
package jaltelin.gesture.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import jaltelin.alarm.service.Durachi_ServicePreference;
import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_Utils;

@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A Z: the top edge from left to right, a diagonal back to the bottom left, then the bottom
     * edge. The next two move each corner by at most 6 pixels, so matching must rest on likeness,
     * not on exact points.
     */
    private static final float[] ZIGZAG = {20, 20, 200, 20, 20, 200, 200, 200};
    private static final float[] ZIGZAG_AGAIN = {24, 16, 196, 26, 26, 194, 204, 206};
    private static final float[] ZIGZAG_ONCE_MORE = {16, 26, 206, 16, 14, 204, 196, 194};
    /**
     * An arch that rises from the bottom left to a peak at the top middle and falls to the bottom
     * right, unlike the Z, for the mismatch case.
     */
    private static final float[] ARCH = {20, 200, 60, 60, 110, 20, 160, 60, 200, 200};

    // One stroke through the given corner points on the screen's gesture overlay, moved in small
    // steps, then time enough for the overlay to report the finished gesture.
    private static void draw(Activity activity, float[] corners) {
        View overlay = activity.findViewById(R.id.savegestures);
        long down = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, corners[0], corners[1], 0));
        for (int i = 2; i < corners.length; i += 2) {
            for (int step = 1; step <= 10; step++) {
                // Each segment is cut into ten moves; from (20,20) to (200,20) the first move
                // lands at x = 20 + 180 * 1 / 10 = 38.
                float x = corners[i - 2] + (corners[i] - corners[i - 2]) * step / 10;
                float y = corners[i - 1] + (corners[i + 1] - corners[i - 1]) * step / 10;
                // SystemClock.sleep advances Robolectric's clock, which gives the moves distinct
                // times and a real speed.
                SystemClock.sleep(10);
                overlay.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                corners[corners.length - 2], corners[corners.length - 1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void gestureSavedAndConfirmedUnlocksOnlyForTheSameGesture() {
        Durachi_SaveGesturePatternLock save = Robolectric.setupActivity(Durachi_SaveGesturePatternLock.class);
        draw(save, ZIGZAG);
        save.findViewById(R.id.continues).performClick();
        assertTrue(save.isFinishing());

        Durachi_ConfirmGesturePstternLock confirm = Robolectric.setupActivity(Durachi_ConfirmGesturePstternLock.class);
        draw(confirm, ZIGZAG_AGAIN);
        confirm.findViewById(R.id.continues).performClick();
        assertTrue(confirm.isFinishing());
        // After confirming, login_type holds 3 (the pattern test stores 1 for a pattern), and
        // gesture.txt in the app's files directory holds the gesture under the fixed name.
        assertEquals(3, Durachi_Utils.getIntegerFromUserDefaults(context, "login_type"));
        GestureLibrary library = GestureLibraries.fromFile(context.getFilesDir() + "/gesture.txt");
        assertTrue(library.load());
        assertTrue(library.getGestureEntries().contains(Durachi_GestureConstant.GesterName));

        Intent lockIntent = new Intent(context, Durachi_GestureLockActivity.class).putExtra("Packagename", "com.example.locked");
        Durachi_GestureLockActivity lock = Robolectric.buildActivity(Durachi_GestureLockActivity.class, lockIntent).setup().get();
        draw(lock, ARCH);
        assertFalse(lock.isFinishing());
        assertEquals(context.getString(R.string.gesture_mismatch), ShadowToast.getTextOfLatestToast());
        assertFalse(new Durachi_ServicePreference(context).GetLockUnlockOrNot());

        draw(lock, ZIGZAG_ONCE_MORE);
        assertTrue(lock.isFinishing());
        assertTrue(new Durachi_ServicePreference(context).GetLockUnlockOrNot());

        // A tap draws no gesture: CONFIRM asks for one and the saved gesture stays.
        Durachi_SaveGesturePatternLock again = Robolectric.setupActivity(Durachi_SaveGesturePatternLock.class);
        // With only two numbers the move loop never runs, so only a DOWN and an UP at one point
        // reach the overlay.
        draw(again, new float[] {100, 100});
        again.findViewById(R.id.continues).performClick();
        assertEquals("Please draw pattern first!", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // A new library read from the file shows what is on disk, not what an earlier object held.
        library = GestureLibraries.fromFile(context.getFilesDir() + "/gesture.txt");
        assertTrue(library.load());
        assertTrue(library.getGestureEntries().contains(Durachi_GestureConstant.GesterName));
    }
}
