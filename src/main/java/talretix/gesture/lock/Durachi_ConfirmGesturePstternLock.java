/*
 * Lets the user redraw a gesture and checks it against the gesture stored under
 * Durachi_GestureConstant.GesterName in the app's gesture.txt, the same file and entry the save
 * screen writes. onCreate loads that library and registers GesturePerformedHandler, which sets
 * IsPasswordSet on a strong enough match. Only after a match does the handler snapshot the screen
 * and record login_type. The two buttons read IsPasswordSet: Confirm closes only after a match,
 * and Cancel either closes or first deletes the stored entry.
 */
package talretix.gesture.lock;

import jaltelin.gesture.lock.Durachi_GestureConstant;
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

import talretix.appthruster.utils.Durachi_Utils;

import jaltelin.applo.ckerapps.R;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class Durachi_ConfirmGesturePstternLock extends Activity {

	GestureLibrary mLibrary;
	GestureOverlayView gestures;
	TextView Confirm,Cancel;
	TextView pl_message_text;
	View view;
	RelativeLayout rootviews;
	/**
	 * Set true only by a recognized gesture and reset to false by a later mismatch; both click
	 * listeners decide between closing and staying open from it.
	 */
	boolean IsPasswordSet=false;


	/**
	 * Returns null when the string is not valid Base64, because the decode exception is caught, or
	 * when the bytes are not a decodable image.
	 */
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



	/**
	 * Draws the view into a new ARGB_8888 bitmap of its current size; a null view, or a zero width
	 * or height that makes createBitmap throw, yields null.
	 */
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

		try
		{
			rootviews = (RelativeLayout)findViewById(R.id.rootviews);
			Bitmap bmp;
			// An empty stored "valid_background" selects the bundled drawable; otherwise the
			// stored Base64 string is decoded into the background.
			if(Durachi_Utils.getFromUserDefaults(Durachi_ConfirmGesturePstternLock.this, "valid_background").equals("")){
				bmp = BitmapFactory.decodeResource(getResources(),R.drawable.applock_0);
			}
			else{
				Bitmap storedBmp = StringToBitMap(Durachi_Utils.getFromUserDefaults(getApplicationContext(), "valid_background"));
				BitmapDrawable drawable = new BitmapDrawable(storedBmp);
				bmp = drawable.getBitmap();
			}
			BitmapDrawable backgroundImg = new BitmapDrawable(getResources(), bmp);
			rootviews.setBackgroundDrawable(backgroundImg);

			Cancel = (TextView)findViewById(R.id.redaw);
			Cancel.setText("CANCEL");
			Confirm = (TextView)findViewById(R.id.continues);
			Confirm.setText("CONFIRM");
			
			pl_message_text = (TextView)findViewById(R.id.pl_message_text);
			pl_message_text.setText("Draw the pattern again to confirm");
			
			gestures = (GestureOverlayView)findViewById(R.id.savegestures);
			gestures.addOnGesturePerformedListener(handleGestureListener);
			gestures.setGestureStrokeAngleThreshold(90);
			// The library must be loaded before recognize in the gesture handler, otherwise it has
			// no stored gestures to match against.
			mLibrary = GestureLibraries.fromFile(getFilesDir()+"/gesture.txt");
			mLibrary.load();
			
		} catch (Exception e) {
		}

		Cancel.setOnClickListener(new CancelClickListener());
		Confirm.setOnClickListener(new ConfirmPasswordClickListener());
	}
	
	@Override
	    public void onBackPressed() {
			// Back reports RESULT_OK whether or not the pattern was confirmed.
			setResult(RESULT_OK);
			finish();
	        super.onBackPressed();
	       
	    }
	
	class CancelClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// After a successful match, Cancel simply closes and the stored gesture is kept.
			if(IsPasswordSet){
				setResult(RESULT_OK);
				finish();
			}
			else{
				// Discard the first drawing when confirmation is cancelled
				try
				{
					mLibrary.removeEntry(Durachi_GestureConstant.GesterName);
					// Saving makes the removal persist in gesture.txt, not only in the in-memory
					// library.
					mLibrary.save();
					setResult(RESULT_OK);
					finish();
				}
				catch (Exception e) {
				}
			}
		}		
	}

	class ConfirmPasswordClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
				// Without a match the screen stays open, so the user must redraw before it can be
				// confirmed.
				if(IsPasswordSet){
					setResult(RESULT_OK);
					finish();
				}
				else
				{
					Toast.makeText(Durachi_ConfirmGesturePstternLock.this, "Enter correct password", Toast.LENGTH_SHORT).show();
				}
		}
	}
	
	private GestureOverlayView.OnGesturePerformedListener handleGestureListener = new GesturePerformedHandler();
	
	class GesturePerformedHandler implements GestureOverlayView.OnGesturePerformedListener {

		@Override
		public void onGesturePerformed(GestureOverlayView gestureView, Gesture gesture) {
			RelativeLayout viewgroup = rootviews;
			// recognize returns predictions best first. An empty list, for example when the file
			// holds no gestures, shows no toast and leaves IsPasswordSet unchanged.
			ArrayList<Prediction> predictions = mLibrary.recognize(gesture);

			if (predictions.size() > 0) {
				// Example: a top score of 4.2 passes and sets the flag; 3.9 fails and clears it,
				// so a later mismatch undoes an earlier match.
				if (predictions.get(0).score >= 4.0) {        	
					Toast.makeText(Durachi_ConfirmGesturePstternLock.this, "Set your password Successfully", Toast.LENGTH_SHORT).show();
					// saveScreenshot writes login_type 1 itself; the write of 3 below happens
					// after it, so 3 is the value left stored.
					saveScreenshot(viewgroup);

					Durachi_Utils.saveIntegerToUserDefaults(Durachi_ConfirmGesturePstternLock.this, "login_type", 3);
		        	
					IsPasswordSet=true;
				}
				else{
					Toast.makeText(Durachi_ConfirmGesturePstternLock.this, "Password does not match", Toast.LENGTH_SHORT).show(); 
					IsPasswordSet=false;
				}
			}
		}
	};
	
	public void saveScreenshot(RelativeLayout rootviews) {
		String fileName = "MyFile.png";
		try { 
			FileOutputStream output = openFileOutput(fileName,Context.MODE_PRIVATE); 
			Bitmap screenshott = captureScreen(rootviews);    
			// A null bitmap from captureScreen makes compress throw. The catch then skips the
			// file_name and login_type writes, and the stream is left open.
			screenshott.compress(Bitmap.CompressFormat.JPEG,100, output);   
			Durachi_Utils.saveToUserDefaults(getApplicationContext(), "file_name", fileName);
			output.flush();
			output.close(); 
			Durachi_Utils.saveIntegerToUserDefaults(Durachi_ConfirmGesturePstternLock.this, "login_type", 1);
		} catch (Exception e){
			e.printStackTrace(); 
		}
	}

}
