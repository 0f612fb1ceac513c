/*
 * Shows a four-digit PIN keypad, or sends the user straight to a lock screen when a PIN is already
 * stored and the launch intent did not set from_main. The keypad listeners, backButtonClick and
 * clearButtonClick all change the shared passcode field and then call FeelDot. FeelDot redraws the
 * four dots and, on the fourth digit, starts Durachi_ConfirmActivity with the PIN and the
 * from_main flag. A single shared MediaPlayer plays the click sound and is released before each
 * new click and in onDestroy. A RESULT_OK coming back for request code 1 or 58 closes this
 * activity.
 */
package jaltelin.applo.ckerapps;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import jaltelin.appthruster.utils.Durachi_ConnectionDetector;
import jaltelin.appthruster.utils.Durachi_Utils;
import jaltelin.patternlock.activity.Durachi_PatternLockActivity;

public class Durachi_FirstActivity extends Activity {

    /**
     * The one click-sound player shared by every key handler; each handler releases the previous
     * player before creating a new one, so at most one is held at a time.
     */
    MediaPlayer mp;
    RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_num0, lout_clear, lout_numback;
    LinearLayout lout_main_passcode;
    /**
     * Read from the launch intent in onCreate; when true, the lock-screen redirect is skipped even
     * if a PIN is stored, and the value is forwarded to the confirm screen.
     */
    private boolean from_main;

    Durachi_ConnectionDetector cd;
    /**
     * Set once in initView from the connection detector's current status.
     */
    Boolean isInternetPresent = false;
    String msg = "Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.";
    String datas;
    public static String name, email;

    /**
     * Digits entered so far, always 0 to 4 characters: digit handlers append only while the length
     * is not 4, and each press adds exactly one character, e.g. "7" then "3" gives "73".
     */
    String passcode = "";
    ImageView img_dot1, img_dot2, img_dot3, img_dot4;//dots view for pin
    private AdView adView;
    // Convert String to Bitmap image
    public static Bitmap StringToBitMap(String encodedString) {
        // Decodes the text as Base64 with default flags, then decodes those bytes as an image; any
        // exception, such as malformed Base64, is caught and turns into a null result.
        Bitmap bitmap;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            bitmap = null;
        }
        return bitmap;
    }//Convert String to Bitmap image

    //lifecycle method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base call must come first because the lock branch below starts activities and calls
        // finish on this activity.
        super.onCreate(savedInstanceState);
        //getIntent data of boolean type from main activity
        from_main = getIntent().getBooleanExtra("from_main", false);
        //check for PIN data is not empty and from main activity is false
        if (!Durachi_Utils.getFromUserDefaults(this, "pin").equals("") && !from_main) {
            //call OPENLOCKEDSCREEN() method
            OPENLOCKEDSCREEN();
        } else {
            // The keypad layout is inflated only on this branch, so on the lock branch initView
            // never runs and every view field stays null.
            setContentView(R.layout.durachi_first_activity);
            //if condition to show facebook banner ad
            if (Const.isShow) {
                // The banner is created with the string resource fb_banner as its placement id and
                // added to the layout's container before loadAd starts the request.
                RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
                adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
                adViewContainer.addView(adView);
                adView.loadAd();
            }//if condition to show facebook banner ad
            // Must run after setContentView, because findViewById needs the inflated layout, and
            // before the background code below, which uses lout_main_passcode assigned here.
            initView();
            //check for digit_bg is empty
            if (Durachi_Utils.getFromUserDefaults(this, "digit_bg").equals("")) {
                //save background image position in userdefault
                Durachi_Utils.saveToUserDefaults(getApplicationContext(), "param_valid_doneimage", "1");
                //set image from drawable id
                lout_main_passcode.setBackgroundResource(R.drawable.applock_0);
            } else {
                //set image from bitmap
                lout_main_passcode.setBackgroundDrawable(new BitmapDrawable(StringToBitMap(Durachi_Utils.getFromUserDefaults(getApplicationContext(), "digit_bg"))));
            }
        }
    }

    /**
     * Finds the keypad, background and dot views, then styles the keys and attaches listeners;
     * both of those later steps use the fields assigned here, so the lookups must come first.
     */
    public void initView() {
        //assign the view with there component
        cd = new Durachi_ConnectionDetector(this);
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        // RelativeLayout for Password Number keypad...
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
        // RelativeLayout for Password Number keypad...

        //LinearLayout which set background image
        lout_main_passcode = (LinearLayout) findViewById(R.id.lout_main_passcode);
        //ImageView for Dots ...
        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);
        //ImageView for Dots ...
        setButtonBackgrund();

        ButtonClick();
    }

    /**
     * Applies the number_press background to the ten digit keys only when the stored integer
     * valid_teme is 0; otherwise the layout's own backgrounds stay, and the back and clear keys
     * are never changed here.
     */
    public void setButtonBackgrund() {
        //check for valid_teme is 0
        if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                "valid_teme") == 0) {
            //set number background to all number keys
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
     * Digits 1 to 9 use the named inner listener classes, while 0, back and clear use anonymous
     * ones; all of them first release the old player and play a click only when param_valid_sound
     * is 1.
     */
    private void ButtonClick() {
        //onclick event of Button
        lout_num1.setOnClickListener(new Digit1ClickListener());
        lout_num2.setOnClickListener(new Digit2ClickListener());
        lout_num3.setOnClickListener(new Digit3ClickListener());
        lout_num4.setOnClickListener(new Digit4ClickListener());
        lout_num5.setOnClickListener(new Digit5ClickListener());
        lout_num6.setOnClickListener(new Digit6ClickListener());
        lout_num7.setOnClickListener(new Digit7ClickListener());
        lout_num8.setOnClickListener(new Digit8ClickListener());
        lout_num9.setOnClickListener(new Digit9ClickListener());
        //onclick event on number 0
        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing before creating frees the previous click's player; creating a new one
                // without this would leave the old one holding its resources.
                if (mp != null) {
                    mp.release();
                }
                //check for sound is on or off
                if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                        "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                    mp.start();
                }

                // A fifth press is ignored, because the confirm screen was already started when
                // the fourth digit arrived.
                if (passcode.length() == 4) {

                } else {
                    passcode = passcode + "0";
                    FeelDot(passcode);
                }
            }
        });
        //onclick to delete the last entered number
        lout_numback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                        "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                    mp.start();
                }
                //remove the last digit of the pin
                backButtonClick(passcode);
            }
        });

        //delete all click and pin length to 0
        lout_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mp != null) {
                    mp.release();
                }
                if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                        "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                    mp.start();
                }

                // Empties the passcode and redraws all four dots as open in a single step.
                clearButtonClick();
            }
        });
    }

    /**
     * Every length branch from 1 to 4 does the same thing and drops the last character, e.g. "123"
     * becomes "12" and FeelDot then shows two filled dots; an empty pin falls through with no
     * change.
     */
    private void backButtonClick(String pin) {
        // Logs the length before trimming, which shows how many digits were present when back was
        // pressed.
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

    private void clearButtonClick() {
        passcode = "";
        FeelDot(passcode);

    }

    /**
     * For a passcode of length n, fills the first n dots with feel_dot and leaves the rest as
     * open_dot, e.g. "12" gives filled, filled, open, open. Each branch casts the drawables to
     * BitmapDrawable, and if that throws it resets passcode to empty and redraws.
     */
    private void FeelDot(String pass) {
        // fill or clear the dots for the entered pin
        Log.i("String Lenght", "" + pass.length());
        if (pass.length() == 0) {
            try {

                Bitmap bmColor = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(bmColor);
                img_dot2.setImageBitmap(bmColor);
                img_dot3.setImageBitmap(bmColor);
                img_dot4.setImageBitmap(bmColor);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 1) {
            try {

                Bitmap bmColor_close = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap bmWhite = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();

                img_dot1.setImageBitmap(bmColor_close);
                img_dot2.setImageBitmap(bmWhite);
                img_dot3.setImageBitmap(bmWhite);
                img_dot4.setImageBitmap(bmWhite);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 2) {
            try {

                Bitmap bmColor_close = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap bmWhite = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();

                img_dot1.setImageBitmap(bmColor_close);
                img_dot2.setImageBitmap(bmColor_close);
                img_dot3.setImageBitmap(bmWhite);
                img_dot4.setImageBitmap(bmWhite);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 3) {
            try {

                Bitmap bmColor_close = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap bmWhite = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();

                img_dot1.setImageBitmap(bmColor_close);
                img_dot2.setImageBitmap(bmColor_close);
                img_dot3.setImageBitmap(bmColor_close);
                img_dot4.setImageBitmap(bmWhite);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        // The later if blocks test the pass parameter, not the field, so a reset inside a catch
        // does not change which branches run on this call.
        if (pass.length() == 4) {
            try {
                Bitmap bmColor = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap bmOpen = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();

                img_dot1.setImageBitmap(bmColor);
                img_dot2.setImageBitmap(bmColor);
                img_dot3.setImageBitmap(bmColor);
                img_dot4.setImageBitmap(bmColor);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
            //if pin length is equals to 4 then go to confirm screen
            Intent i1 = new Intent(Durachi_FirstActivity.this, Durachi_ConfirmActivity.class);
            Bundle b = new Bundle();
            b.putString("Pin", pass);
            b.putBoolean("from_main", from_main);
            i1.putExtras(b);

            // Request code 1 is the one onActivityResult checks to close this screen once the PIN
            // is confirmed.
            startActivityForResult(i1, 1);

        }
    }//for set dot

    /**
     * As an inner class it reads and writes the activity's passcode and mp directly; Digit2 to
     * Digit9 repeat this logic and differ only in the character they append.
     */
    class Digit1ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //check for mediaplayer is not equal to null
            if (mp != null) {
                mp.release();
            }
            //check for sound for click is enable or not
            if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                    "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                mp.start();
            }//sound working

            //check for digit is below then 4
            if (passcode.length() == 4) {

            } else {
                // Appends at the end, e.g. "12" becomes "121", and FeelDot then fills three dots.
                passcode = passcode + "1";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same release, sound and append steps as Digit1ClickListener, appending "2".
     */
    class Digit2ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                    "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                mp.start();
            }
            if (passcode.length() == 4) {

            } else {
                passcode = passcode + "2";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same steps as the other digit listeners, appending "3".
     */
    class Digit3ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                    "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                mp.start();
            }
            if (passcode.length() == 4) {

            } else {
                passcode = passcode + "3";
                FeelDot(passcode);
            }

        }
    }

    /**
     * Same steps, appending "4"; reaching length 4 here starts the confirm screen through FeelDot.
     */
    class Digit4ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                    "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                mp.start();
            }
            if (passcode.length() == 4) {

            } else {
                passcode = passcode + "4";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same steps, appending "5".
     */
    class Digit5ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                    "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                mp.start();
            }
            if (passcode.length() == 4) {

            } else {
                passcode = passcode + "5";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same steps, appending "6".
     */
    class Digit6ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                    "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                mp.start();
            }
            if (passcode.length() == 4) {

            } else {
                passcode = passcode + "6";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same steps, appending "7".
     */
    class Digit7ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                    "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                mp.start();
            }

            if (passcode.length() == 4) {

            } else {
                passcode = passcode + "7";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same steps, appending "8".
     */
    class Digit8ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                    "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                mp.start();
            }

            if (passcode.length() == 4) {

            } else {
                passcode = passcode + "8";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same steps, appending "9".
     */
    class Digit9ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_FirstActivity.this,
                    "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_FirstActivity.this, R.raw.click);
                mp.start();
            }
            if (passcode.length() == 4) {

            } else {
                passcode = passcode + "9";
                FeelDot(passcode);
            }
        }
    }


    /**
     * Only RESULT_OK closes this screen, for request 1 (confirm) or 58 (lock screen); any other
     * result leaves the keypad as it was, with the passcode kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //result from the confirm screen
            if (requestCode == 1)
                finish();
            //result from the lock screen
            if (requestCode == 58) {
                Log.e("onactivity result", "true");
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        // Only delegates to the base class and adds no behaviour.
        super.onStart();
    }

    /**
     * Chooses the lock screen from the stored integer login_type: 0 opens Durachi_NewActivity1 and
     * 1 opens the pattern lock, both with from_app set to true and this app's package name. For
     * any other value nothing is started, and since onCreate set no layout on this path, the
     * activity stays open with no content.
     */
    public void OPENLOCKEDSCREEN() {
        //method to open locked screen

        //if login_type is 0 then open the pin lock screen and finish this activity
        if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(),
                "login_type") == 0) {
            Intent pwdIntent = new Intent(Durachi_FirstActivity.this, Durachi_NewActivity1.class);
            pwdIntent.putExtra("from_app", true);
            pwdIntent.putExtra("Packagename", getPackageName());
            // Request code 58 matches the lock-screen branch in onActivityResult; finish is called
            // immediately afterwards on this same path.
            startActivityForResult(pwdIntent, 58);
            finish();
        }
        //if login_type is 1 then open the pattern lock screen and finish this activity
        else if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(),
                "login_type") == 1) {
            Intent pwdIntent = new Intent(getApplicationContext(),
                    Durachi_PatternLockActivity.class);
            pwdIntent.putExtra("from_app", true);
            pwdIntent.putExtra("Packagename", getPackageName());
            startActivityForResult(pwdIntent, 58);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //execute when back button is press
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Frees the last click player, because no key handler will release it once the activity is
        // gone.
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }
}
