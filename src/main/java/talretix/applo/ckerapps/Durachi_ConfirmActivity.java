/*
 * Confirms a four-digit PIN by having the user type it again on an on-screen keypad and comparing
 * it with the "Pin" extra the activity was launched with. Each key press appends one character to
 * passcode, capped at four, and calls FeelDot, which redraws the four dots from the current
 * length; back and clear shorten or empty the string through the same redraw. When the fourth
 * digit arrives, FeelDot compares the entry: a match opens the next screen for a result, chosen by
 * the "from_main" extra, and a mismatch shakes the layout, may vibrate, and resets the entry. The
 * MediaPlayer field mp is shared by every key listener and by onDestroy.
 */
package talretix.applo.ckerapps;

import jaltelin.applo.ckerapps.Durachi_ConfirmEmailActivity;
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import talretix.appthruster.utils.Durachi_Utils;

public class Durachi_ConfirmActivity extends Activity {

    /**
     * passcode is the entry so far, from zero to four characters; FeelDot reads its length to
     * decide both the dot images and when to run the comparison.
     */
    String passcode="",datas;
    boolean from_main;
    RelativeLayout lout_num0, lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_clear, lout_numback;

    LinearLayout lout_main_passcode;

    ImageView img_dot, img_dot1, img_dot2, img_dot3, img_dot4;
    /**
     * PIN taken from the "Pin" extra in onCreate; only a full four-character entry is compared
     * with it.
     */
    String setpin;
    TextView txt_Confirm_password, txt_enter_password;
    /**
     * Holds the click sound from the most recent key press; each listener releases it before
     * creating a new one, so at most one player stays live, and onDestroy releases the last one.
     */
    MediaPlayer mp;
    private InterstitialAd interstitialAds;
    /**
     * Base64-decodes the string and builds a bitmap from the bytes; any exception during decoding
     * yields null instead of propagating. BitmapFactory also returns null when the bytes are not a
     * decodable image.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap=null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory
                    .decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            bitmap=null;

        }
        return bitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_first_activity);

        // A missing extra defaults to false, which sends a confirmed PIN to
        // Durachi_ConfirmEmailActivity rather than Durachi_ChangePasswordDoneActivity.
        from_main=getIntent().getBooleanExtra("from_main",false);
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and this chained call would then throw.
        setpin=this.getIntent().getExtras().getString("Pin");

        // initView has to run before the background code below, since it is what assigns
        // lout_main_passcode.
        initView();
        // An empty stored value selects the bundled applock_0 drawable; anything else is treated
        // as a Base64 image string and decoded with StringToBitMap.
        if(Durachi_Utils.getFromUserDefaults(this, "valid_background").equals(""))
        {
            lout_main_passcode.setBackgroundResource(R.drawable.applock_0);
        }
        else {
            lout_main_passcode.setBackgroundDrawable(new BitmapDrawable(StringToBitMap(Durachi_Utils.getFromUserDefaults(getApplicationContext(), "valid_background"))));
        }

    }

    @SuppressLint("WrongConstant")
    public void initView() {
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
        txt_Confirm_password = (TextView) findViewById(R.id.txt_Confirm_password);

        // The layout holds both prompts, so this screen hides the first-entry text and shows the
        // confirmation text.
        txt_enter_password.setVisibility(View.GONE);
        txt_Confirm_password.setVisibility(View.VISIBLE);
        // Both calls use the views found above, so they must stay after the findViewById block.
        setButtonBackgrund();

        ButtonClick();

    }
    public void setButtonBackgrund()
    {
        // Only a stored value of 0 swaps the ten digit keys to number_press; any other value keeps
        // the layout's own backgrounds, and the back and clear keys are never changed here.
        if (Durachi_Utils.getFromUserDefaults1(this, "valid_teme") == 0)
        {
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

    private void ButtonClick() {
        lout_num1.setOnClickListener(new DigitOneListener());
        lout_num2.setOnClickListener(new DigitTwoListener());
        lout_num3.setOnClickListener(new DigitThreeListener());
        lout_num4.setOnClickListener(new DigitFourListener());
        lout_num5.setOnClickListener(new DigitFiveListener());
        lout_num6.setOnClickListener(new DigitSixListener());
        lout_num7.setOnClickListener(new DigitSevenListener());
        lout_num8.setOnClickListener(new DigitEightListener());
        lout_num9.setOnClickListener(new DigitNineListener());
        // The zero key is wired inline but follows the same steps as the Digit…Listener classes:
        // sound, then append if fewer than four digits.
        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing before creating keeps rapid presses from piling up players; a new one
                // is only created when the sound setting equals 1.
                if (mp != null) {
                    mp.release();
                }
                if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                    mp.start();
                }
                // The cap makes a fifth press do nothing; for example "123" becomes "1230", and
                // FeelDot then runs the comparison for that entry.
                if(passcode.length()!=4){
                    passcode = passcode + "0";
                    FeelDot(passcode);
                }
            }
        });
        lout_numback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                    mp.start();
                }
                backButtonClick(passcode);
            }
        });
        lout_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                    mp.start();
                }
                clearButtonClick();
            }
        });
    }
    /**
     * Drops the last character for lengths 1 to 4, for example "123" becomes "12" with dots one
     * and two filled; every branch does the same thing, and an empty entry is left unchanged.
     */
    private void backButtonClick(String pin) {
        Log.e("clear",""+pin.length());
        if(pin.length()!=0){
            if(pin.length() == 1)
            {
                passcode = pin.substring(0,pin.length() - 1);
                FeelDot(passcode);
            }else  if(pin.length() == 2)
            {
                passcode = pin.substring(0,pin.length() - 1);
                FeelDot(passcode);
            }else  if(pin.length() == 3)
            {
                passcode = pin.substring(0,pin.length() - 1);
                FeelDot(passcode);
            }else  if(pin.length() == 4)
            {
                passcode = pin.substring(0,pin.length() - 1);
                FeelDot(passcode);
            }

        }
    }

    /**
     * Resets the entry so all four dots show open_dot and the next press starts a new PIN.
     */
    private void clearButtonClick() {
        passcode="";
        FeelDot(passcode);

    }

    @SuppressLint("WrongConstant")
    private void FeelDot(String pass) {
        Log.i("String Lenght", ""+pass.length());
        Bitmap feeldotn = null,opendot = null;

        if(pass.length()==0){
            try{
                feeldotn = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(feeldotn);
                img_dot2.setImageBitmap(feeldotn);
                img_dot3.setImageBitmap(feeldotn);
                img_dot4.setImageBitmap(feeldotn);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if(pass.length()==1){
            try {
            feeldotn = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
            opendot = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
            img_dot1.setImageBitmap(feeldotn);
            img_dot2.setImageBitmap(opendot);
            img_dot3.setImageBitmap(opendot);
            img_dot4.setImageBitmap(opendot);
            }catch (Exception e){
                passcode = "";
                FeelDot(passcode);
            }
        }
        if(pass.length()==2){
            try{
            feeldotn = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
            opendot = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot
            )).getBitmap();
            img_dot1.setImageBitmap(feeldotn);
            img_dot2.setImageBitmap(feeldotn);
            img_dot3.setImageBitmap(opendot);
            img_dot4.setImageBitmap(opendot);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if(pass.length()==3){
            try{
            feeldotn = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
            opendot = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
            img_dot1.setImageBitmap(feeldotn);
            img_dot2.setImageBitmap(feeldotn);
            img_dot3.setImageBitmap(feeldotn);
            img_dot4.setImageBitmap(opendot);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if(pass.length()==4){
            try{
            feeldotn = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
            opendot = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
            img_dot1.setImageBitmap(feeldotn);
            img_dot2.setImageBitmap(feeldotn);
            img_dot3.setImageBitmap(feeldotn);
            img_dot4.setImageBitmap(feeldotn);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
            // Runs only once the entry reaches four characters, after all dots are drawn; the
            // comparison is exact and case-sensitive. On a match passcode stays full, so further
            // digit presses are ignored until back or clear.
            if (setpin.equals(pass)) {


                // The two targets receive the PIN under different keys: "pin" together with "type"
                // set to "0" in one case, and "Pin" in a Bundle in the other.
                if(from_main)
                {
                    Intent intent=new Intent(Durachi_ConfirmActivity.this, Durachi_ChangePasswordDoneActivity.class);
                    intent.putExtra("pin",pass);
                    intent.putExtra("type","0");
                    // Request code 1 is the value that onActivityResult checks before closing this
                    // screen.
                    startActivityForResult(intent,1);

                }
                else
                {
                    Intent intent = new Intent(Durachi_ConfirmActivity.this, Durachi_ConfirmEmailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("Pin", pass);
                    intent.putExtras(b);
                    startActivityForResult(intent,1);
                }

            } else {
                // A mismatch plays the shake animation on shakelayout, vibrates for 200 ms only
                // when the "Vibrate" preference equals "Yes" ignoring case, and then clears the
                // entry; if any step throws, the catch still clears it.
                try {
                    findViewById(R.id.shakelayout).startAnimation(AnimationUtils.loadAnimation(Durachi_ConfirmActivity.this, R.anim.shake));
                    if (getpreferences("Vibrate").equalsIgnoreCase("Yes")) {
                        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(200);
                    }
                    passcode = "";
                    FeelDot(passcode);
                } catch (Exception e) {
                    passcode = "";
                    FeelDot(passcode);
                }
            }

        }
    }

    /**
     * Reads from the private "pref" file. A missing key returns "0", so vibration stays off
     * unless "Yes" has been stored.
     */
    private String getpreferences(String key) {
        SharedPreferences pref = this.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        return pref.getString(key, "0");
    }

    /**
     * Digit key 1. This and the other Digit…Listener classes differ only in the character they
     * append; each releases the previous click player, plays a click when the sound setting is 1,
     * and appends only while the entry is shorter than four characters.
     */
    class DigitOneListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                mp.start();
            }
            if(passcode.length()!=4){
                passcode = passcode + "1";
                FeelDot(passcode);
            }

        }
    }

    /**
     * Same steps as DigitOneListener, appending "2".
     */
    class DigitTwoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                mp.start();
            }
            if(passcode.length()!=4){
                passcode = passcode + "2";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same steps as DigitOneListener, appending "3".
     */
    class DigitThreeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                mp.start();
            }
            if(passcode.length()!=4){
                passcode = passcode + "3";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same steps as DigitOneListener, appending "4".
     */
    class DigitFourListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                mp.start();
            }
            if(passcode.length()!=4){
                passcode = passcode + "4";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same steps as DigitOneListener, appending "5".
     */
    class DigitFiveListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                mp.start();
            }
            if(passcode.length()!=4){
                passcode = passcode + "5";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same steps as DigitOneListener, appending "6".
     */
    class DigitSixListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                mp.start();
            }
            if(passcode.length()!=4){
                passcode = passcode + "6";
                FeelDot(passcode);
            }

        }
    }


    /**
     * Same steps as DigitOneListener, appending "7".
     */
    class DigitSevenListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                mp.start();
            }
            if(passcode.length()!=4){
                passcode = passcode + "7";
                FeelDot(passcode);
            }
        }
    }

    /**
     * Same steps as DigitOneListener, appending "8".
     */
    class DigitEightListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                mp.start();
            }
            if(passcode.length()!=4){
                passcode = passcode + "8";
                FeelDot(passcode);
            }

        }
    }
    /**
     * Same steps as DigitOneListener, appending "9".
     */
    class DigitNineListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mp != null) {
                mp.release();
            }
            if (Durachi_Utils.getFromUserDefaults1(Durachi_ConfirmActivity.this, "param_valid_sound") == 1) {
                mp = MediaPlayer.create(Durachi_ConfirmActivity.this, R.raw.click);
                mp.start();
            }
            if(passcode.length()!=4){
                passcode = passcode + "9";
                FeelDot(passcode);
            }
        }
    }

    /**
     * When the screen opened after a match returns RESULT_OK for request 1, this activity passes
     * RESULT_OK back to its own caller and closes; any other result leaves it open with the full
     * entry still shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK && requestCode==1)
        {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Back also reports RESULT_OK, so the caller gets the same result code whether the PIN was
     * confirmed or the user left without confirming.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Releases the last click player before the activity goes away, since the key listeners only
     * release it when a later key is pressed.
     */
    @Override
    protected void onDestroy() {
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }

}
