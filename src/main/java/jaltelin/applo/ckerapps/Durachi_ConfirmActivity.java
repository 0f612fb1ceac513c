/*
 * Runs the confirmation step for a four-digit PIN: the user re-types a PIN that arrives in the
 * "Pin" extra, and the screen checks the two match. Each key listener appends a digit to the
 * shared passcode string and calls FeelDot. FeelDot redraws the four dots and, once four digits
 * are present, compares them with setpin. A mismatch shakes the layout, may vibrate, and clears
 * the entry; a match launches the next screen with request code 1, and a RESULT_OK reply from it
 * is passed back before this activity finishes. Key-click sounds share one MediaPlayer field.
 */
package jaltelin.applo.ckerapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import jaltelin.appthruster.utils.Durachi_Utils;

public class Durachi_ConfirmActivity extends Activity {
	ImageView img_dot1,img_dot2,img_dot3,img_dot4,img_dot;
	RelativeLayout lout_num0,lout_num1,lout_num2,lout_num3,lout_num4,lout_num5,lout_num6,lout_num7,lout_num8,lout_num9,lout_numback,lout_clear;
	/**
	 * Digits typed so far, holding zero to four characters; every key handler reads and replaces
	 * it, and FeelDot redraws the dots from it.
	 */
	String passcode = "";
	TextView txt_enter_password,txt_Confirm_password;
	LinearLayout lout_main_passcode;
	/**
	 * setpin is the PIN to be matched, taken from the launching intent's "Pin" extra.
	 */
	String setpin,datas;
	/**
	 * One player shared by every key; each press releases the previous one before creating
	 * another, and onDestroy releases the last.
	 */
	MediaPlayer mp;
	/**
	 * When true, a match goes to the password-change screen instead of the email screen.
	 */
	private boolean from_main;
	private InterstitialAd interstitialAds;
	/**
	 * Decodes a Base64 string (default flags) into a Bitmap; a decode exception yields null, and
	 * BitmapFactory also returns null when the bytes are not an image.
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.durachi_first_activity);
		// Defaults to false when the extra is absent, which picks the email step after a match.
		from_main = getIntent().getBooleanExtra("from_main", false);
		// The launching intent must carry extras with a "Pin" string, since FeelDot calls equals
		// on this value once four digits are typed.
		setpin=getIntent().getExtras().getString("Pin");
		initView();
		// An empty "digit_bg" means no custom image is stored, so the bundled drawable is
		// used.
		if(Durachi_Utils.getFromUserDefaults(this, "digit_bg").equals("")){
			lout_main_passcode.setBackgroundResource(R.drawable.applock_0);
		}else{
			lout_main_passcode.setBackgroundDrawable(new BitmapDrawable(StringToBitMap(Durachi_Utils.getFromUserDefaults(getApplicationContext(), "digit_bg"))));
		}
	}
	@SuppressLint("WrongConstant")
	public void initView()
	{
		lout_num1 = (RelativeLayout) findViewById(R.id.lout_num1);
		lout_num2 = (RelativeLayout) findViewById(R.id.lout_num2);
		lout_num3 = (RelativeLayout) findViewById(R.id.lout_num3);
		lout_num4 = (RelativeLayout) findViewById(R.id.lout_num4);
		lout_num5 = (RelativeLayout) findViewById(R.id.lout_num5);
		lout_num6 = (RelativeLayout) findViewById(R.id.lout_num6);
		lout_num7 = (RelativeLayout) findViewById(R.id.lout_num7);
		lout_num8 = (RelativeLayout) findViewById(R.id.lout_num8);
		lout_num9 = (RelativeLayout) findViewById(R.id.lout_num9);
		lout_num0 = (RelativeLayout) findViewById(R.id.lout_num0);
		lout_numback = (RelativeLayout) findViewById(R.id.lout_numback);
		lout_clear = (RelativeLayout) findViewById(R.id.lout_clear);
		lout_main_passcode = (LinearLayout) findViewById(R.id.lout_main_passcode);
		img_dot1 = (ImageView) findViewById(R.id.img_dot1);
		img_dot2 = (ImageView) findViewById(R.id.img_dot2);
		img_dot3 = (ImageView) findViewById(R.id.img_dot3);
		img_dot4 = (ImageView) findViewById(R.id.img_dot4);

		txt_enter_password = (TextView) findViewById(R.id.txt_enter_password);
		txt_Confirm_password = (TextView)findViewById(R.id.txt_Confirm_password);

		// The same layout serves for both entry and confirmation, so only the confirm prompt is
		// shown here.
		txt_enter_password.setVisibility(View.GONE);
		txt_Confirm_password.setVisibility(View.VISIBLE);
		// Backgrounds and listeners need the views found above, so these two calls run last.
		setButtonBackgrund();
		ButtonClick();
   }
	public void setButtonBackgrund()
	{
	
		// Only a stored value of 0 switches the ten digit keys to the number_press drawable; back
		// and clear keep their layout backgrounds either way.
		if(Durachi_Utils.getFromUserDefaults1(this, "valid_teme")==0){
			lout_num1.setBackgroundResource(R.drawable.number_press);
			lout_num2.setBackgroundResource(R.drawable.number_press);
			lout_num3.setBackgroundResource(R.drawable.number_press);
			lout_num4.setBackgroundResource(R.drawable.number_press);
			lout_num5.setBackgroundResource(R.drawable.number_press);
			lout_num6.setBackgroundResource(R.drawable.number_press);
			lout_num7.setBackgroundResource(R.drawable.number_press);
			lout_num8.setBackgroundResource(R.drawable.number_press);
			lout_num9.setBackgroundResource(R.drawable.number_press);
			lout_num0.setBackgroundResource(R.drawable.number_press);
		}
	}
	/**
	 * Digits one to nine use the inner listener classes; zero, back and clear use anonymous
	 * listeners with the same sound handling.
	 */
	private void ButtonClick() {

		lout_num1.setOnClickListener(new Digit1ClickListener());
		lout_num2.setOnClickListener(new Digit2ClickListener());
		lout_num3.setOnClickListener(new Digit3ClickListener());
		lout_num4.setOnClickListener(new Digit4ClickListener());
		lout_num5.setOnClickListener(new Digit5ClickListener());
		lout_num6.setOnClickListener(new Digit6ClickListener());
		lout_num7.setOnClickListener(new Digit7ClickListener());
		lout_num8.setOnClickListener(new Digit8ClickListener());
		lout_num9.setOnClickListener(new Digit9ClickListener());
		lout_num0.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Releasing first keeps at most one click player alive; a new one is made only
				// when the sound setting equals 1.
				if(mp != null)
					mp.release();
				if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
					mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
					mp.start();
				}
				// A full four-digit entry ignores further digits; otherwise "0" is appended, e.g.
				// "12" becomes "120" and three dots are filled.
				if(passcode.length()==4){
					
				}else{
					passcode=passcode+"0";
					FeelDot(passcode);
				}


			} });
		lout_numback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mp != null)
					mp.release();
				if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
					mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
					mp.start();
				}
				// Hands over the current entry so its last digit can be dropped.
				backButtonClick(passcode);



			} });
		lout_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mp != null)
					mp.release();
				if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
					mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
					mp.start();
				}
				clearButtonClick();



			} });
	}
	/**
	 * Drops the last character for lengths one to four, e.g. "123" becomes "12" and two dots stay
	 * filled; an empty entry is left as it is.
	 */
	private void backButtonClick(String pin1){
		Log.e("clear",""+pin1.length());
		
		if(pin1.length()==0){
			
		}else if (pin1.length()==1) {	
			passcode=pin1.substring(0,pin1.length()-1);
			FeelDot(passcode);
		}else if(pin1.length()==2){		
			passcode=pin1.substring(0,pin1.length()-1);
			FeelDot(passcode);
		}else if(pin1.length()==3){		
			passcode=pin1.substring(0,pin1.length()-1);
			FeelDot(passcode);
		}else if(pin1.length()==4){		
			passcode=pin1.substring(0,pin1.length()-1);
			FeelDot(passcode);
		}
	}
	/**
	 * Empties the entry, so all four dots are drawn open.
	 */
	private void clearButtonClick(){
		passcode="";
		FeelDot(passcode);
	}
	@SuppressLint("WrongConstant")
	private void FeelDot(String pass){
		Log.i("String Lenght",""+pass.length());
		if(pass.length()==0){
			try {	

				Bitmap alertBitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();			
				img_dot1.setImageBitmap(alertBitmap1);
				img_dot2.setImageBitmap(alertBitmap1);
				img_dot3.setImageBitmap(alertBitmap1);
				img_dot4.setImageBitmap(alertBitmap1);
			} catch (Exception e) {
				passcode="";
				FeelDot(passcode);

			}	    		
		}if(pass.length()==1){
			try {			
				Bitmap alertBitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
				Bitmap alertBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();

				img_dot1.setImageBitmap(alertBitmap1);
				img_dot2.setImageBitmap(alertBitmap);
				img_dot3.setImageBitmap(alertBitmap);
				img_dot4.setImageBitmap(alertBitmap);
			} catch (Exception e) {
				passcode="";
				FeelDot(passcode);
			}	    		
		}if(pass.length()==2){
			try {
				Bitmap alertBitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
				Bitmap alertBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();

				img_dot1.setImageBitmap(alertBitmap1);
				img_dot2.setImageBitmap(alertBitmap1);
				img_dot3.setImageBitmap(alertBitmap);
				img_dot4.setImageBitmap(alertBitmap);
			} catch (Exception e) {
				passcode="";
				FeelDot(passcode);
			}	    		
		}
		if(pass.length()==3){
			try {
				Bitmap alertBitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
				Bitmap alertBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();

				img_dot1.setImageBitmap(alertBitmap1);
				img_dot2.setImageBitmap(alertBitmap1);
				img_dot3.setImageBitmap(alertBitmap1);
				img_dot4.setImageBitmap(alertBitmap);
			} catch (Exception e) {
				passcode="";
				FeelDot(passcode);
			}	    		
		}
		if (pass.length()==4) {
			
			try {				
				Bitmap alertBitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
				Bitmap alertBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();

				img_dot1.setImageBitmap(alertBitmap1);
				img_dot2.setImageBitmap(alertBitmap1);
				img_dot3.setImageBitmap(alertBitmap1);
				img_dot4.setImageBitmap(alertBitmap1);
			} catch (Exception e) {
				passcode="";
				FeelDot(passcode);
			}
			// Compared only once the fourth digit arrives; a mismatch shakes the shakelayout view,
			// vibrates for 200 ms when the "Vibrate" preference is "Yes" in any letter case, then
			// clears the entry.
			if (!setpin.equals(pass)) {
				try {
					Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
					findViewById(R.id.shakelayout).startAnimation(shake); 
					if(getpreferences("Vibrate").equalsIgnoreCase("Yes")){
						Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(200); 
					}
					passcode="";
					FeelDot(passcode);
				} catch (Exception e) {
					passcode="";
					FeelDot(passcode);
				} 
			} else {

				// A match leaves all four digits in passcode, so digit keys do nothing until back,
				// clear, or the launched screen's return.
				if (!from_main) {
					Intent intent = new Intent(Durachi_ConfirmActivity.this,
							Durachi_ConfirmEmailActivity.class);
					Bundle extras = new Bundle();
					// The email screen receives the PIN under "Pin", while the change-done screen
					// below gets it under "pin" along with a "type" of "0".
					extras.putString("Pin", pass);
					intent.putExtras(extras);
					startActivityForResult(intent, 1);

				} else {
					Intent intent = new Intent(Durachi_ConfirmActivity.this,
							Durachi_ChangePasswordDoneActivity.class);
					intent.putExtra("pin", pass);
					intent.putExtra("type", "0");
					startActivityForResult(intent, 1);	
				}
				
			}
			
		}	    		
		
	}
	/**
	 * Reads from the private "pref" file. A missing key yields "0", so vibration
	 * stays off until "Vibrate" is set to "Yes".
	 */
	private String getpreferences(String param1) {
		SharedPreferences pref;
		pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		return pref.getString(param1, "0");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from request 1 closes this screen with RESULT_OK; any other result
		// leaves it open with the typed digits still held.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		// Back also reports RESULT_OK, so the caller gets the same code as after a completed flow.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Frees the last click player, if one was ever created.
		if(mp != null)
			mp.release();
		super.onDestroy();
	}
	/**
	 * Appends "2" unless four digits are already held; each digit listener class matches this one
	 * apart from the digit it adds.
	 */
	class Digit2ClickListener implements OnClickListener {

		public void onClick(View v) {

			if(mp != null)
				mp.release();
			if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
				mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
				mp.start();
			}
			if(passcode.length()==4){
			
			}else{
				passcode=passcode+"2";
				FeelDot(passcode);
			}

		}
	}

	/**
	 * Appends "1"; e.g. an empty entry becomes "1" and FeelDot fills only the first dot.
	 */
	class Digit1ClickListener implements OnClickListener {

		public void onClick(View v) {


			if(mp != null)
				mp.release();
			if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
				mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
				mp.start();
			}
			if(passcode.length()==4){
			}else{
				passcode=passcode+"1";
				FeelDot(passcode);
			}


		}
	}

	class Digit3ClickListener implements OnClickListener {

		public void onClick(View v) {
			if(mp != null)
				mp.release();
			if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
				mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
				mp.start();
			}
			if(passcode.length()==4){
			}else{
				passcode=passcode+"3";
				FeelDot(passcode);
			}


		}
	}

	/**
	 * Appends "4"; e.g. "12" becomes "124", leaving only the fourth dot open.
	 */
	class Digit4ClickListener implements OnClickListener {

		public void onClick(View v) {
			if(mp != null)
				mp.release();
			if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
				mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
				mp.start();
			}
			if(passcode.length()==4){
				
			}else{
				passcode=passcode+"4";
				FeelDot(passcode);
			}

		}
	}

	class Digit5ClickListener implements OnClickListener {

		public void onClick(View v) {
			if(mp != null)
				mp.release();
			if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
				mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
				mp.start();
			}
			if(passcode.length()==4){
				
			}else{
				passcode=passcode+"5";
				FeelDot(passcode);
			}


		}
	}

	class Digit6ClickListener implements OnClickListener {

		public void onClick(View v) {
			if(mp != null)
				mp.release();
			if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
				mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
				mp.start();
			}
			if(passcode.length()==4){
			
			}else{
				passcode=passcode+"6";
				FeelDot(passcode);
			}


		}
	}

	/**
	 * Appends "7"; when the entry already has four digits the press only plays the click sound.
	 */
	class Digit7ClickListener implements OnClickListener {

		public void onClick(View v) {
			if(mp != null)
				mp.release();
			if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
				mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
				mp.start();
			}
			if(passcode.length()==4){

			}else{
				passcode=passcode+"7";
				FeelDot(passcode);
			}


		}
	}

	class Digit8ClickListener implements OnClickListener {

		public void onClick(View v) {

			if(mp != null)
				mp.release();
			if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
				mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
				mp.start();
			}
			if(passcode.length()==4){
				
			}else{
				passcode=passcode+"8";
				FeelDot(passcode);
			}

		}
	}

	/**
	 * Appends "9"; e.g. "123" becomes "1239", which fills all four dots and triggers the
	 * comparison with setpin.
	 */
	class Digit9ClickListener implements OnClickListener {

		public void onClick(View v) {
			if(mp != null)
				mp.release();
			if(Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound")==1){
				mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
				mp.start();
			}
			if(passcode.length()==4){
			
			}else{
				passcode=passcode+"9";
				FeelDot(passcode);
			}


		}
	}
}
