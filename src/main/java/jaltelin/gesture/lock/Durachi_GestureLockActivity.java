/*
 * Shows the gesture unlock screen on the layout shared with gesture saving, and loads the saved
 * gesture library from app storage. It unlocks when the best recognition matches the stored
 * gesture name with a high enough score. onCreate builds the view and loads mLibrary, and the
 * inner listener reads mLibrary on every performed gesture, so the load must finish before any
 * gesture arrives. A miss only shows a toast, which leaves the overlay open for another try.
 */
package jaltelin.gesture.lock;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jaltelin.applo.ckerapps.Durachi_LockScreenActivity;
import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.util.ArrayList;

/**
 * The gesture lock screen ("login_type" 3): the drawn gesture is recognised against the one saved
 * by the gesture set-up screens, with the same score threshold as Durachi_ConfirmGesturePstternLock.
 */
public class Durachi_GestureLockActivity extends Durachi_LockScreenActivity {
    GestureLibrary mLibrary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_savegesturepatternlock);
        Drawable background = Durachi_Utils.getBitmap(this, "pattern_bg");
        if (background != null) {
            findViewById(R.id.rootviews).setBackgroundDrawable(background);
        }
        ((TextView) findViewById(R.id.pl_message_text)).setText(R.string.gesture_unlock);
        // The shared layout carries redraw and continue buttons for saving, so both are hidden on
        // the unlock screen.
        findViewById(R.id.redaw).setVisibility(View.GONE);
        findViewById(R.id.continues).setVisibility(View.GONE);
        GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.savegestures);
        gestures.addOnGesturePerformedListener(new UnlockGestureListener());
        gestures.setGestureStrokeAngleThreshold(90.0f);
        // This is the same file path the set-up screens use. If nothing loads, the library stays
        // empty, recognize returns no predictions, and every gesture gets the mismatch toast.
        mLibrary = GestureLibraries.fromFile(getFilesDir() + "/gesture.txt");
        mLibrary.load();
    }

    class UnlockGestureListener implements GestureOverlayView.OnGesturePerformedListener {
        @Override
        public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
            // Predictions come sorted best first, so only the top one is checked. It must exist,
            // carry the saved gesture's name and score at least 4.0; a top score of 3.2, for
            // example, shows the mismatch toast.
            ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
            if (predictions.size() > 0 && predictions.get(0).name.equals(Durachi_GestureConstant.GesterName)
                    && predictions.get(0).score >= 4.0) {
                unlock();
            } else {
                Toast.makeText(Durachi_GestureLockActivity.this, R.string.gesture_mismatch, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
