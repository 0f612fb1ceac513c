/*
 * First step of setting a gesture lock: the user draws a pattern, and Confirm stores it in the
 * gesture library file gesture.txt under a fixed entry name, replacing any earlier one. The
 * gesture listener records that drawing started and keeps the overlay's latest gesture; Redraw
 * rebuilds the screen and clears both. Initialization sets up the views and loads the library, so
 * it must run before any button or gesture callback. On a successful store, a screenshot of the
 * root layout is saved, login_type is set to 3, and the activity finishes with RESULT_OK.
 */
package jaltelin.gesture.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_RatingDialogue;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.io.FileOutputStream;

public class Durachi_SaveGesturePatternLock extends Activity {

    TextView Redraw, Confirm;


    /**
     * Refreshed on every move by GestureStateListener; null until the first stroke and again after
     * Redraw.
     */
    Gesture mCurrentGesture;
    GestureLibrary mLibrary;
    /**
     * True once a stroke starts; Confirm requires both this and a non-null mCurrentGesture.
     */
    boolean mGestureDrawn;


    private boolean isFromTAB = false;
    RelativeLayout rootviews;
    GestureOverlayView gesturesOvrlaView;
    private InterstitialAd interstitialAds;
    /**
     * Decodes a Base64 string into a Bitmap, returning null when decoding throws or the bytes are
     * not an image.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            bitmap = null;
        }
        return bitmap;
    }
    /**
     * Draws the view into a new bitmap of its current size; null for a null view or when
     * createBitmap throws, e.g. on a zero width or height.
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
        Initialization();

    }

    public void Initialization() {
        try {
            rootviews = (RelativeLayout) findViewById(R.id.rootviews);


            Bitmap bm = null;
            // An empty pattern_bg means no custom background was stored; otherwise the stored
            // Base64 image is decoded.
            if (Durachi_Utils.getFromUserDefaults(this, "pattern_bg").equals("")) {

                bm = BitmapFactory.decodeResource(getResources(), R.drawable.applock_0);
            } else {

                Bitmap icon = StringToBitMap(Durachi_Utils.getFromUserDefaults(getApplicationContext(), "pattern_bg"));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(icon);
                bm = bitmapDrawable.getBitmap();
            }
            // A stored string that decodes to nothing leaves bm null, so the bundled applock_0
            // image is used instead.
            if (bm != null) {

                BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
                rootviews.setBackgroundDrawable(bd);
            } else {

                bm = BitmapFactory.decodeResource(getResources(), R.drawable.applock_0);
                BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
                rootviews.setBackgroundDrawable(bd);
            }

            Redraw = (TextView) findViewById(R.id.redaw);
            Redraw.setText("REDRAW");
            Confirm = (TextView) findViewById(R.id.continues);
            Confirm.setText("CONFIRM");

            gesturesOvrlaView = (GestureOverlayView) findViewById(R.id.savegestures);
            // This is the continuous OnGestureListener rather than a performed listener, so
            // mCurrentGesture follows every move and no recognition happens on this screen.
            gesturesOvrlaView.addOnGestureListener(mGestureListener);
            // The confirm screen loads the same gesture.txt from the files directory and matches
            // against what is stored here.
            mLibrary = GestureLibraries.fromFile(getFilesDir() + "/gesture.txt");
            mLibrary.load();
        } catch (Exception e) {

        }
        Confirm.setOnClickListener(new ConfirmSaveClickListener());
        Redraw.setOnClickListener(new RedrawClickListener());
    }


    /**
     * Removing the old entry first matters because addGesture adds to the list kept under a name;
     * without it, earlier patterns under GesterName would also match on the confirm screen.
     * Returns false with a toast if the final save fails or anything throws.
     */
    public boolean StoreGester() {
        try {
            mLibrary.removeEntry(Durachi_GestureConstant.GesterName);
            mLibrary.save();
            mLibrary.addGesture(Durachi_GestureConstant.GesterName, mCurrentGesture);
            if (!mLibrary.save()) {
                Toast.makeText(this, "Your password does not save", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            Toast.makeText(this, "Your password does not save", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Re-inflating the layout discards the old overlay and its strokes; Initialization then
     * re-finds views, re-attaches listeners and reloads the library. The gesture state is cleared
     * afterwards, so Confirm rejects until a new stroke starts.
     */
    public void ReDrawGestureView() {
        setContentView(R.layout.durachi_activity_savegesturepatternlock);
        Initialization();
        mCurrentGesture = null;
        mGestureDrawn = false;
    }

    private GestureOverlayView.OnGestureListener mGestureListener = new GestureStateListener();

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED and leaves any stored library entry as it is.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();

    }

    class GestureStateListener implements GestureOverlayView.OnGestureListener {
        @Override
        public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {

            mGestureDrawn = true;
        }

        @Override
        public void onGesture(GestureOverlayView overlay, MotionEvent event) {
            // getGesture() returns the gesture accumulated so far, so the last call holds the
            // complete pattern.
            mCurrentGesture = overlay.getGesture();
        }

        @Override
        public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        }

        @Override
        public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
        }
    }

    class RedrawClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ReDrawGestureView();
        }
    }


    class ConfirmSaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both checks are needed: mGestureDrawn is set at stroke start, before onGesture has
            // filled mCurrentGesture.
            if (mGestureDrawn && mCurrentGesture != null) {
                // The rating dialogue is requested before storing, regardless of whether
                // StoreGester then succeeds.
                new Durachi_RatingDialogue(Durachi_SaveGesturePatternLock.this).getDialogue();
                if (!StoreGester()) {
                    return;
                }

                // On success saveScreenshot writes login_type 1, which the next line overwrites
                // with 3.
                saveScreenshot(rootviews);
                Durachi_Utils.saveIntegerToUserDefaults(Durachi_SaveGesturePatternLock.this, "login_type", 3);
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(Durachi_SaveGesturePatternLock.this, "Please draw pattern first!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes a quality-100 JPEG of the layout to the private file MyFile.png, then records the
     * name under file_name and sets login_type to 1. Failures are only logged and skip those
     * writes.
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
