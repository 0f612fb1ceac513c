/*
 * Records a new unlock gesture: a GestureOverlayView listener keeps the stroke being drawn, and
 * Confirm writes it to gesture.txt under Durachi_GestureConstant.GesterName. After a successful
 * write it snapshots the screen, stores login_type and finishes with RESULT_OK. Redraw re-inflates
 * the layout and runs Initialization again, which rebinds every view field and reloads the
 * library. mGestureDrawn and mCurrentGesture carry state from the draw listener to the Confirm
 * handler, and ReDrawGestureView clears them.
 */
package talretix.gesture.lock;

import jaltelin.gesture.lock.Durachi_GestureConstant;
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

import talretix.appthruster.utils.Durachi_RatingDialogue;
import talretix.appthruster.utils.Durachi_Utils;

import jaltelin.applo.ckerapps.R;

import java.io.FileOutputStream;

public class Durachi_SaveGesturePatternLock extends Activity {	

	/**
	 * Replaced on every onGesture callback, so it holds whatever gesture the overlay has
	 * accumulated at the last move event.
	 */
	Gesture mCurrentGesture;
	GestureLibrary mLibrary;
	TextView Confirm,Redraw; 
	private boolean isFromTAB=false;
	GestureOverlayView gesturesOvrlaView;		
	/**
	 * Set when a stroke starts and cleared only by ReDrawGestureView.
	 */
	boolean mGestureDrawn;
	RelativeLayout rootviews;
	private InterstitialAd interstitialAds;

	public static Bitmap StringToBitMap(String encodedString) {
		Bitmap bitmap = null;
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,encodeByte.length);
			return bitmap;
		} catch (Exception e) {
			e.getMessage();
			return bitmap;
		}
	}

	public static Bitmap captureScreen(View v) {
		Bitmap screenshot = null;
		try {
			if (v != null) {

				screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
						Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(screenshot);
				v.draw(canvas);
			}
		} catch (Exception e) {
			Log.d("ScreenShotActivity","Failed to capture screenshot because:" + e.getMessage());
		}
		return screenshot;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.durachi_activity_savegesturepatternlock);
		Initialization();
	}

	/**
	 * Runs from onCreate and again after every redraw. Each run replaces the view fields with the
	 * freshly inflated views, adds the listener to the new overlay and reloads the library from
	 * disk.
	 */
	public void Initialization()
	{
		try {

			rootviews = (RelativeLayout)findViewById(R.id.rootviews);
			Bitmap bmp;
			if(Durachi_Utils.getFromUserDefaults(Durachi_SaveGesturePatternLock.this, "valid_background").equals("")){
				bmp = BitmapFactory.decodeResource(getResources(),R.drawable.applock_0);
			}
			else{
				Bitmap storedBmp = StringToBitMap(Durachi_Utils.getFromUserDefaults(getApplicationContext(), "valid_background"));
				BitmapDrawable drawable = new BitmapDrawable(storedBmp);
				bmp = drawable.getBitmap();
			}
			// A stored background string that fails to decode gives a null bitmap here, so the
			// bundled drawable is used instead.
			if(bmp != null){
				BitmapDrawable backgroundImg = new BitmapDrawable(getResources(), bmp);
				rootviews.setBackgroundDrawable(backgroundImg);
			}
			else{
				Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(),R.drawable.applock_0);
				BitmapDrawable backgroundImg = new BitmapDrawable(getResources(), defaultBmp);
				rootviews.setBackgroundDrawable(backgroundImg);
			}

			Redraw = (TextView)findViewById(R.id.redaw);
			Redraw.setText("REDRAW");
			Confirm = (TextView)findViewById(R.id.continues);
			Confirm.setText("CONFIRM");
			gesturesOvrlaView = (GestureOverlayView)findViewById(R.id.savegestures);
			// Only a drawing listener is added, not a performed listener, so no recognition
			// happens on this screen; the gesture is just captured.
			gesturesOvrlaView.addOnGestureListener(mGestureListener);

			mLibrary = GestureLibraries.fromFile(getFilesDir()+"/gesture.txt");
			mLibrary.load();

		} catch (Exception e) {
		}

		Confirm.setOnClickListener(new SaveConfirmClickListener());
		Redraw.setOnClickListener(new RedrawClickListener()); 

	}

	private GestureOverlayView.OnGestureListener mGestureListener=new GestureDrawListener();

	class GestureDrawListener implements  GestureOverlayView.OnGestureListener{
		@Override
		public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
			mGestureDrawn = true;
		}

		@Override
		public void onGesture(GestureOverlayView overlay, MotionEvent event) {
			mCurrentGesture = overlay.getGesture();
		}

		@Override
		public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
		}

		@Override
		public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
		}
	}

	class SaveConfirmClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {

			// Both must hold: a stroke started, and an onGesture callback captured a gesture from
			// the overlay.
			if(mGestureDrawn && mCurrentGesture != null)
			{

				// The rating dialogue is shown before saving, so it appears even when the save
				// then fails.
				new Durachi_RatingDialogue(Durachi_SaveGesturePatternLock.this).getDialogue();

				if(!StoreGester())
				{
					// On a failed save the activity stays open; StoreGester has already shown the
					// error toast.
					return;
				}

				saveScreenshot(rootviews);

				// saveScreenshot stores login_type 1 internally, and this later write of 3
				// replaces it.
				Durachi_Utils.saveIntegerToUserDefaults(Durachi_SaveGesturePatternLock.this, "login_type", 3);
				setResult(RESULT_OK);
				finish();
			}
			else{ 
				Toast.makeText(Durachi_SaveGesturePatternLock.this, "Please draw pattern first!", Toast.LENGTH_SHORT).show();
			}
		}
	} 

	class RedrawClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			ReDrawGestureView();
		}
	}

	// Replaces any stored gesture with the one just drawn
	public boolean StoreGester(){
		try
		{
			// addGesture appends to the list kept under a name. Removing the entry first leaves
			// only the new gesture under GesterName, so older drawings no longer match.
			mLibrary.removeEntry(Durachi_GestureConstant.GesterName);
			// This save persists the removal on its own, so if the add and save below fail,
			// gesture.txt keeps no gesture under the name.
			mLibrary.save();

			mLibrary.addGesture(Durachi_GestureConstant.GesterName, mCurrentGesture);
			boolean success = mLibrary.save();
			if (!success) {
				Toast.makeText(Durachi_SaveGesturePatternLock.this, "Your password does not save", Toast.LENGTH_SHORT).show();
			}
			// The result of the second save decides whether the Confirm handler goes on to the
			// screenshot and finish.
			return success;
		} catch (Exception e) {
			Toast.makeText(Durachi_SaveGesturePatternLock.this, "Your password does not save", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	public void ReDrawGestureView(){

		// Re-inflating gives a blank overlay, which discards the strokes on screen.
		setContentView(R.layout.durachi_activity_savegesturepatternlock);
		Initialization();

		// Cleared after Initialization so Confirm rejects until a new stroke is drawn.
		mCurrentGesture = null;
		mGestureDrawn = false;
	}

	@Override
    public void onBackPressed() {
		// Back reports RESULT_CANCELED here, unlike the confirm screen, which reports RESULT_OK.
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


	/**
	 * Writes the view's snapshot to the app-private file MyFile.png, replacing any earlier one,
	 * then stores the file name and login_type 1. Any exception, including a null snapshot, skips
	 * those writes.
	 */
	public void saveScreenshot(RelativeLayout rootviews) { 
		String fileName = "MyFile.png";
		try { 
			FileOutputStream output = openFileOutput(fileName,Context. MODE_PRIVATE); 
			Bitmap screenshott = captureScreen(rootviews);    
			screenshott.compress(Bitmap.CompressFormat.JPEG,100, output); 
		
			Durachi_Utils.saveToUserDefaults(getApplicationContext(), "file_name", fileName);
			output.flush();
			output.close(); 
			Durachi_Utils.saveIntegerToUserDefaults(Durachi_SaveGesturePatternLock.this, "login_type", 1);
		} catch (Exception e){
			e.printStackTrace(); 
		}
	}
}
