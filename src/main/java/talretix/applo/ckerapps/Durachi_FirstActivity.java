/*
 * Runs a four-digit passcode keypad that either sends the user straight to an unlock screen or
 * collects a new PIN and passes it on for confirmation. onCreate checks the stored "pin" and the
 * "from_main" extra and then either calls OPENLOCKEDSCREEN or builds the keypad through initView.
 * Every key listener shares the passcode string and the single MediaPlayer field. FeelDot redraws
 * the four dots from the current length, and when four digits are reached it starts
 * Durachi_ConfirmActivity. onActivityResult closes this screen once that activity or the unlock
 * screen returns RESULT_OK.
 */
package talretix.applo.ckerapps;

import jaltelin.applo.ckerapps.Durachi_NewActivity1;
import jaltelin.applo.ckerapps.Const;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import jaltelin.appthruster.utils.Durachi_ConnectionDetector;
import talretix.appthruster.utils.Durachi_Utils;
import jaltelin.patternlock.activity.Durachi_PatternLockActivity;

public class Durachi_FirstActivity extends Activity{

	// Declare variables
	RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5,
			lout_num6, lout_num7, lout_num8, lout_num9, lout_num0, lout_numback,
			lout_clear;
	/**
	 * One indicator per PIN position, filled left to right by FeelDot so that the number of filled
	 * dots equals passcode.length().
	 */
	ImageView img_dot1, img_dot2, img_dot3, img_dot4;
	/**
	 * Read from the launching intent. When it is true the keypad is shown even if a PIN is already
	 * stored, and the value is forwarded to the confirm screen.
	 */
	private boolean from_main;
	LinearLayout lout_main_passcode;
	Durachi_ConnectionDetector cd;
	Boolean isInternetPresent = false;
	String msg = "Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.";
	/**
	 * Only one player is held at a time. Each key press releases the previous one before creating
	 * another, and onDestroy releases whatever is left.
	 */
	MediaPlayer mp;
	String datas;
	public static String name;
	public static String email;
	/**
	 * Digits entered so far. Every key handler keeps its length between 0 and 4, and it only ever
	 * holds the characters '0' to '9'.
	 */
	String passcode = "";
	private AdView adView;

	/**
	 * Decodes a Base64 image string with the DEFAULT flags into a Bitmap. Any exception, including
	 * malformed Base64, is caught, so the caller receives null instead of a thrown error.
	 */
	public static Bitmap StringToBitMap(String encodedString) {

		Bitmap bitmap = null;
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
		}
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra defaults to false when absent, so an ordinary launch behaves as "not from
		// main".
		from_main = getIntent().getBooleanExtra("from_main", false);

		// A non-empty stored PIN on an ordinary launch means a lock is already set. In that case
		// the user is sent to the unlock screen and no layout is inflated here.
		if (!Durachi_Utils.getFromUserDefaults(this, "pin").equals("")
				&& !from_main) {

			OPENLOCKEDSCREEN();

		} else {

			setContentView(R.layout.durachi_first_activity);
			
			// The banner is created and loaded only when Const.isShow is set. Otherwise the
			// container stays empty.
			if(Const.isShow){
			RelativeLayout adViewContainer=(RelativeLayout)findViewById(R.id.adViewContainer);
			adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
			adViewContainer.addView(adView);
			adView.loadAd();
			}


			initView();

			// An empty "valid_background" means no custom image has been saved. The built-in
			// applock_0 drawable is used instead, and "param_valid_doneimage" is recorded as "1".
			if (Durachi_Utils.getFromUserDefaults(this, "valid_background")
					.equals(""))
			{
				Durachi_Utils.saveToUserDefaults(getApplicationContext(),
						"param_valid_doneimage", "1");
				lout_main_passcode.setBackgroundResource(R.drawable.applock_0);

			} else {

				// The saved background is stored as a Base64 string and turned back into a Bitmap
				// through StringToBitMap.
				lout_main_passcode
						.setBackgroundDrawable(new BitmapDrawable(
								StringToBitMap(Durachi_Utils
										.getFromUserDefaults(
												getApplicationContext(),
												"valid_background"))));

			}

		}

	}

	/**
	 * Must run after setContentView, because every findViewById call here depends on the inflated
	 * durachi_first_activity layout.
	 */
	public void initView() {
		// Locate the views in the layout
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
		cd = new Durachi_ConnectionDetector(this);

		// The connectivity result is stored in a field at the time the keypad is built and is not
		// checked again later.
		isInternetPresent = cd.isConnectingToInternet();

		// Backgrounds are applied before the click listeners, so the keys already have their final
		// look before they can respond to presses.
		setButtonBackgrund();
		// Click events
		ButtonClick();

	}

	/**
	 * The digit keys get the number_press background only when the stored "valid_teme" value is 0.
	 * Any other value leaves the backgrounds defined in the layout, and the back and clear keys
	 * are never changed here.
	 */
	public void setButtonBackgrund() {

		if (Durachi_Utils.getFromUserDefaults1(this, "valid_teme") == 0) {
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
	 * Keys 1 to 9 use named inner listener classes, while 0, back and clear use anonymous ones.
	 * All of them follow the same pattern: optional click sound, then an edit of passcode.
	 */
	private void ButtonClick() {

		lout_num1.setOnClickListener(new PasscodeDigit1ClickListener());
		lout_num2.setOnClickListener(new PasscodeDigit2ClickListener());
		lout_num3.setOnClickListener(new PasscodeDigit3ClickListener());
		lout_num4.setOnClickListener(new PasscodeDigit4ClickListener());
		lout_num5.setOnClickListener(new PasscodeDigit5ClickListener());
		lout_num6.setOnClickListener(new PasscodeDigit6ClickListener());
		lout_num7.setOnClickListener(new PasscodeDigit7ClickListener());
		lout_num8.setOnClickListener(new PasscodeDigit8ClickListener());
		lout_num9.setOnClickListener(new PasscodeDigit9ClickListener());
		lout_num0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Releasing first keeps rapid presses from stacking up players. The field is not
				// nulled, but it is reassigned below whenever sound is on.
				if (mp != null) {
					mp.release();

				}

				// The click sound plays only when "param_valid_sound" equals 1.
				if (Durachi_Utils.getFromUserDefaults1(
						Durachi_FirstActivity.this, "param_valid_sound") == 1) {

					mp = MediaPlayer.create(Durachi_FirstActivity.this,
							R.raw.click);
					mp.start();
				}

				// Entry is capped at four digits, and extra presses are ignored. For example,
				// "123" plus 0 becomes "1230", and a further press leaves it unchanged.
				if (passcode.length() != 4) {
					passcode = passcode + "0";
					FeelDot(passcode);
				}

			}
		});

		lout_numback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mp != null) {
					mp.release();
				}

				if (Durachi_Utils.getFromUserDefaults1(
						Durachi_FirstActivity.this, "param_valid_sound") == 1) {

					mp = MediaPlayer.create(Durachi_FirstActivity.this,
							R.raw.click);
					mp.start();
				}

				backButtonClick(passcode);

			}
		});

		lout_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mp != null) {
					mp.release();
				}

				if (Durachi_Utils.getFromUserDefaults1(
						Durachi_FirstActivity.this, "param_valid_sound") == 1) {

					mp = MediaPlayer.create(Durachi_FirstActivity.this,
							R.raw.click);
					mp.start();
				}

				clearButtonClick();

			}
		});

	}

	/**
	 * Removes the last entered digit. The four length branches all do the same thing: "123"
	 * becomes "12", and "1" becomes "". An empty pin is left as it is and the dots are not
	 * redrawn.
	 */
	private void backButtonClick(String pin) {
		Log.e("clear", "" + pin.length());
		if (pin.length() != 0) {
			if (pin.length() == 1) {
				passcode = pin.substring(0, pin.length() - 1);
				FeelDot(passcode);
			} else if (pin.length() == 2) {
				passcode = pin.substring(0, pin.length() - 1);
				FeelDot(passcode);
			} else if (pin.length() == 3) {
				passcode = pin.substring(0, pin.length() - 1);
				FeelDot(passcode);
			} else if (pin.length() == 4) {
				passcode = pin.substring(0, pin.length() - 1);
				FeelDot(passcode);
			}
		}
	}

	/**
	 * Resets the entry to empty and redraws all four dots as open.
	 */
	private void clearButtonClick() {

		passcode = "";
		FeelDot(passcode);
	}

	/**
	 * Fills the first pass.length() dots with feel_dot and leaves the rest as open_dot. If loading
	 * a drawable fails, the entry is reset to empty and the dots are redrawn. A length outside 0
	 * to 4 matches no branch and changes nothing.
	 */
	private void FeelDot(String pass) {

		Log.i("String Lenght", "" + pass.length());

		if (pass.length() == 0) {
			try {
				Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.open_dot)).getBitmap();
				img_dot1.setImageBitmap(openDot);
				img_dot2.setImageBitmap(openDot);
				img_dot3.setImageBitmap(openDot);
				img_dot4.setImageBitmap(openDot);
			} catch (Exception e) {
				passcode = "";
				FeelDot(passcode);
			}
		}

		if (pass.length() == 1) {

			try {
				Bitmap feelDot = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.feel_dot)).getBitmap();
				Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.open_dot)).getBitmap();
				img_dot1.setImageBitmap(feelDot);
				img_dot2.setImageBitmap(openDot);
				img_dot3.setImageBitmap(openDot);
				img_dot4.setImageBitmap(openDot);
			} catch (Exception e) {
				passcode = "";
				FeelDot(passcode);
			}
		}

		if (pass.length() == 2) {

			try {
				Bitmap feelDot = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.feel_dot)).getBitmap();
				Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.open_dot)).getBitmap();
				img_dot1.setImageBitmap(feelDot);
				img_dot2.setImageBitmap(feelDot);
				img_dot3.setImageBitmap(openDot);
				img_dot4.setImageBitmap(openDot);
			} catch (Exception e) {
				passcode = "";
				FeelDot(passcode);
			}

		}

		if (pass.length() == 3) {

			try {
				Bitmap feelDot = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.feel_dot)).getBitmap();
				Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.open_dot)).getBitmap();
				img_dot1.setImageBitmap(feelDot);
				img_dot2.setImageBitmap(feelDot);
				img_dot3.setImageBitmap(feelDot);
				img_dot4.setImageBitmap(openDot);
			} catch (Exception e) {
				passcode = "";
				FeelDot(passcode);
			}
		}

		if (pass.length() == 4) {

			try {
				Bitmap feelDot = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.feel_dot)).getBitmap();
				Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.open_dot)).getBitmap();
				img_dot1.setImageBitmap(feelDot);
				img_dot2.setImageBitmap(feelDot);
				img_dot3.setImageBitmap(feelDot);
				img_dot4.setImageBitmap(feelDot);
			} catch (Exception e) {
				passcode = "";
				FeelDot(passcode);
			}
			// Reached only after the fourth digit. The entered PIN and from_main are passed on,
			// and request code 1 lets onActivityResult recognise the confirm screen. Further digit
			// presses are ignored until back, clear or a result arrives.
			Intent intent = new Intent(this, Durachi_ConfirmActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Pin", pass);
			bundle.putBoolean("from_main", from_main);

			intent.putExtras(bundle);
			startActivityForResult(intent, 1);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK result closes this screen. Code 1 comes from the confirm screen and
		// code 58 from the unlock screens started in OPENLOCKEDSCREEN. Any other result leaves the
		// keypad open with the current entry.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 1) {
				finish();

			}

			if (requestCode == 58) {

				Log.e("onactivity result", "true");
				finish();

			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Chooses the unlock screen from the stored "login_type": 0 opens Durachi_NewActivity1 and 1
	 * opens the pattern lock. Both receive from_app=true and this package name, and this activity
	 * then finishes immediately. Any other value starts nothing, so the activity stays open with
	 * no layout.
	 */
	public void OPENLOCKEDSCREEN() {

		if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(),
				"login_type") == 0) {
			Intent pwdIntent = new Intent(this, Durachi_NewActivity1.class);
			pwdIntent.putExtra("from_app", true);
			pwdIntent.putExtra("Packagename", getPackageName());
			startActivityForResult(pwdIntent, 58);

			finish();

		} else if (Durachi_Utils.getIntegerFromUserDefaults(
				getApplicationContext(), "login_type") == 1) {
			Intent pwdIntent = new Intent(getApplicationContext(),
					Durachi_PatternLockActivity.class);
			pwdIntent.putExtra("from_app", true);
			pwdIntent.putExtra("Packagename", getPackageName());
			startActivityForResult(pwdIntent, 58);

			finish();

		}
	}

	/**
	 * Reports RESULT_OK to the caller before closing, even though no PIN was set.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();

	}

	@Override
	protected void onDestroy() {
		// Frees the last click player so it is not kept after the activity is gone.
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}

	/**
	 * The listeners for digits 1 to 9 are identical apart from the digit they append. Each one
	 * plays the optional click, then appends its digit only while fewer than four digits are
	 * stored, and hands the result to FeelDot.
	 */
	class PasscodeDigit9ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mp != null) {
				mp.release();
			}

			if (Durachi_Utils.getFromUserDefaults1(
					Durachi_FirstActivity.this, "param_valid_sound") == 1) {

				mp = MediaPlayer.create(Durachi_FirstActivity.this,
						R.raw.click);
				mp.start();
			}

			// The same four-digit cap as the other keys. For example, "12" becomes "129" and the
			// third dot fills.
			if (passcode.length() != 4) {
				passcode = passcode + "9";
				FeelDot(passcode);
			}

		}

	}

	class PasscodeDigit8ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mp != null) {
				mp.release();
			}

			if (Durachi_Utils.getFromUserDefaults1(
					Durachi_FirstActivity.this, "param_valid_sound") == 1) {

				mp = MediaPlayer.create(Durachi_FirstActivity.this,
						R.raw.click);
				mp.start();
			}

			if (passcode.length() != 4) {
				passcode = passcode + "8";
				FeelDot(passcode);
			}

		}

	}

	class PasscodeDigit7ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mp != null) {
				mp.release();
			}

			if (Durachi_Utils.getFromUserDefaults1(
					Durachi_FirstActivity.this, "param_valid_sound") == 1) {

				mp = MediaPlayer.create(Durachi_FirstActivity.this,
						R.raw.click);
				mp.start();
			}

			if (passcode.length() != 4) {
				passcode = passcode + "7";
				FeelDot(passcode);
			}

		}

	}

	class PasscodeDigit6ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mp != null) {
				mp.release();
			}

			if (Durachi_Utils.getFromUserDefaults1(
					Durachi_FirstActivity.this, "param_valid_sound") == 1) {

				mp = MediaPlayer.create(Durachi_FirstActivity.this,
						R.raw.click);
				mp.start();
			}

			if (passcode.length() != 4) {
				passcode = passcode + "6";
				FeelDot(passcode);
			}

		}

	}

	class PasscodeDigit5ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mp != null) {
				mp.release();
			}

			if (Durachi_Utils.getFromUserDefaults1(
					Durachi_FirstActivity.this, "param_valid_sound") == 1) {

				mp = MediaPlayer.create(Durachi_FirstActivity.this,
						R.raw.click);
				mp.start();
			}

			if (passcode.length() != 4) {
				passcode = passcode + "5";
				FeelDot(passcode);
			}

		}

	}

	class PasscodeDigit4ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mp != null) {
				mp.release();
			}

			if (Durachi_Utils.getFromUserDefaults1(
					Durachi_FirstActivity.this, "param_valid_sound") == 1) {

				mp = MediaPlayer.create(Durachi_FirstActivity.this,
						R.raw.click);
				mp.start();
			}

			if (passcode.length() != 4) {
				passcode = passcode + "4";
				FeelDot(passcode);
			}

		}

	}

	class PasscodeDigit3ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mp != null) {
				mp.release();
			}

			if (Durachi_Utils.getFromUserDefaults1(
					Durachi_FirstActivity.this, "param_valid_sound") == 1) {

				mp = MediaPlayer.create(Durachi_FirstActivity.this,
						R.raw.click);
				mp.start();
			}

			if (passcode.length() != 4) {
				passcode = passcode + "3";
				FeelDot(passcode);
			}

		}

	}

	class PasscodeDigit2ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mp != null) {
				mp.release();
			}

			if (Durachi_Utils.getFromUserDefaults1(
					Durachi_FirstActivity.this, "param_valid_sound") == 1) {

				mp = MediaPlayer.create(Durachi_FirstActivity.this,
						R.raw.click);
				mp.start();
			}

			if (passcode.length() != 4) {
				passcode = passcode + "2";
				FeelDot(passcode);
			}

		}

	}

	class PasscodeDigit1ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mp != null) {
				mp.release();
			}

			if (Durachi_Utils.getFromUserDefaults1(
					Durachi_FirstActivity.this, "param_valid_sound") == 1) {

				mp = MediaPlayer.create(Durachi_FirstActivity.this,
						R.raw.click);
				mp.start();
			}

			// A press on an empty entry gives "1" and fills only the first dot.
			if (passcode.length() != 4) {
				passcode = passcode + "1";
				FeelDot(passcode);
			}

		}

	}
}
