/*
 * Second step of setting a gesture lock: the user redraws the pattern, and it is checked against
 * the gesture library in gesture.txt under the app's files directory. onCreate loads the
 * background and that library. It uses a Base64 image from user defaults, or a bundled default if
 * none is stored. The overlay's listener tries to recognize each drawn gesture and sets
 * IsPasswordSet, which the Confirm and Cancel buttons read. Confirm closes only after a match.
 * Cancel without a match deletes the stored entry, so no unconfirmed pattern remains, and a match
 * also saves a screenshot of the root layout to private storage.
 */
package jaltelin.gesture.lock;

import android.app.Activity;
import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class Durachi_ConfirmGesturePstternLock extends Activity {
    RelativeLayout rootviews;
    GestureOverlayView gestures;
    GestureLibrary mLibrary;

    TextView Cancel, Confirm;

    /**
     * Set by the gesture listener on each recognition attempt; a later failed attempt clears it
     * again, so only the most recent drawing counts.
     */
    boolean IsPasswordSet = false;
    View view;
    TextView pl_message_text;
    /**
     * Decodes a Base64 string into a Bitmap; returns null if decoding throws, and BitmapFactory
     * also yields null for bytes that are not an image.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
        return bitmap;
    }
    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size; returns null for a null
     * view or when createBitmap throws, e.g. for a view not yet laid out with width or height 0.
     */
    public static Bitmap captureScreen(View v) {

        Bitmap screenshot = null;
        if(v==null)
        {
            return null;
        }
        try {
            screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            v.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }

        return screenshot;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_savegesturepatternlock);
        try {
            rootviews = (RelativeLayout) findViewById(R.id.rootviews);

            Bitmap bm = null;
            // An empty pattern_bg value means no custom background was stored, so the bundled
            // applock_0 image is used.
            if (Durachi_Utils.getFromUserDefaults(this, "pattern_bg").equals("")) {

                bm = BitmapFactory.decodeResource(getResources(), R.drawable.applock_0);
            } else {

                Bitmap icon = StringToBitMap(Durachi_Utils.getFromUserDefaults(getApplicationContext(), "pattern_bg"));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(icon);
                bm = bitmapDrawable.getBitmap();

            }


            BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
            rootviews.setBackgroundDrawable(bd);


            Cancel = (TextView) findViewById(R.id.redaw);
            Cancel.setText("CANCEL");
            Confirm = (TextView) findViewById(R.id.continues);
            Confirm.setText("CONFIRM");
            pl_message_text=(TextView) findViewById(R.id.pl_message_text);
            pl_message_text.setText("Draw the pattern again to confirm");
            gestures = (GestureOverlayView) findViewById(R.id.savegestures);
            gestures.addOnGesturePerformedListener(handleGestureListener);
            gestures.setGestureStrokeAngleThreshold(90.0f);
            // Same directory and file name as the save screen uses, so recognize() below compares
            // against the pattern stored there.
            mLibrary = GestureLibraries.fromFile(getFilesDir() + "/gesture.txt");
            mLibrary.load();
        } catch (Exception e) {
        }
        Cancel.setOnClickListener(new CancelGestureClickListener());
        Confirm.setOnClickListener(new ConfirmGestureClickListener());
    }

    @Override
    public void onBackPressed() {
        // Back finishes with RESULT_OK and, unlike Cancel, leaves the stored gesture entry in
        // place even when nothing was confirmed.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    class CancelGestureClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Once confirmed, Cancel just closes; otherwise it removes the pattern stored under
            // GesterName and saves the library, discarding the unconfirmed pattern.
            if (IsPasswordSet) {
                setResult(RESULT_OK);
                finish();

            } else {
                try {
                    mLibrary.removeEntry(Durachi_GestureConstant.GesterName);
                    mLibrary.save();
                    setResult(RESULT_OK);
                    // If removal or saving throws, the activity stays open with no message.
                    finish();
                } catch (Exception e) {

                }
            }
        }
    }

    class GesturePerformedListener implements GestureOverlayView.OnGesturePerformedListener {
        @Override
        public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {

            RelativeLayout viewgroup = rootviews;

            // recognize() returns predictions ordered by descending score, so index 0 is the
            // closest stored gesture; an empty list leaves IsPasswordSet unchanged.
            ArrayList<Prediction> gestures = mLibrary.recognize(gesture);
            if (gestures.size() > 0) {
                Prediction prediction = gestures.get(0);
                // A match needs a score of at least 4.0; e.g. a score of 3.9 is rejected and
                // clears the flag.
                if (prediction.score >= 4.0) {
                    Toast.makeText(Durachi_ConfirmGesturePstternLock.this, "Set your password Successfully", Toast.LENGTH_SHORT).show();
                    // saveScreenshot sets login_type to 1 and the next line overwrites it with 3,
                    // so after a match login_type ends as 3 whether or not the screenshot
                    // succeeded.
                    saveScreenshot(viewgroup);
                    Durachi_Utils.saveIntegerToUserDefaults(Durachi_ConfirmGesturePstternLock.this, "login_type", 3);

                    IsPasswordSet = true;
                } else {
                    Toast.makeText(Durachi_ConfirmGesturePstternLock.this, "Password does not match", Toast.LENGTH_SHORT).show();
                    IsPasswordSet = false;
                }

            }
        }
    }

    class ConfirmGestureClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (IsPasswordSet) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(Durachi_ConfirmGesturePstternLock.this, "Enter correct password", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate
     * registers it with the overlay.
     */
    private GestureOverlayView.OnGesturePerformedListener handleGestureListener = new GesturePerformedListener();

    /**
     * Writes the layout's capture as a quality-100 JPEG into the private file MyFile.png, then
     * records that name under file_name and sets login_type to 1. Any failure, including a null
     * capture, is only logged and skips both of those writes.
     */
    public void saveScreenshot(RelativeLayout layout) {
        String mPath = "MyFile.png";
        FileOutputStream fos = null;

        try {
            fos = openFileOutput(mPath, Context.MODE_PRIVATE);

            captureScreen(layout).compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Durachi_Utils.saveToUserDefaults(getApplicationContext(), "file_name", mPath);
            fos.flush();
            fos.close();
            Durachi_Utils.saveIntegerToUserDefaults(this, "login_type", 1);
        } catch (Exception e1) {

            e1.printStackTrace();
        }
    }
}
