/*
 * Reads a four-digit PIN. Each digit key appends to passcode and the dots repaint from its length;
 * the fourth digit triggers checkPin, which either unlocks through the base class or shakes the
 * layout and starts over. onCreate must run initView before setLockTheme, which uses the layout
 * fields, and setLockTheme before FeelDot, which uses the two dot bitmaps. Keys, clear and dots
 * take their images from the chosen theme when one is set.
 */
package jaltelin.applo.ckerapps;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jaltelin.appthruster.utils.Durachi_Utils;

/**
 * PIN lock screen. Durachi_FirstActivity opens it at launch with "from_app", the lock services
 * open it over the locked app named by "Packagename". Four digits are checked against the stored
 * "pin".
 */
public class Durachi_NewActivity1 extends Durachi_LockScreenActivity {

    /**
     * The player for the latest click. The previous one is released before each new click, so at
     * most one player is held.
     */
    MediaPlayer mp;
    /**
     * Digits entered so far, never more than four. They are compared as text with the stored pin.
     */
    String passcode = "";
    LinearLayout lout_main_passcode;
    ImageView ivAppIcon;
    /**
     * Dot i shows filled once passcode holds more than i digits.
     */
    ImageView[] img_dots = new ImageView[4];
    /**
     * Filled and empty dot images, set by setLockTheme and read by FeelDot.
     */
    Bitmap open_dot, feel_dot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_newactivity1);
        initView();
        setLockTheme();
        FeelDot();
    }

    public void initView() {
        lout_main_passcode = (LinearLayout) findViewById(R.id.lout_main_passcode);
        img_dots[0] = (ImageView) findViewById(R.id.img_dot1);
        img_dots[1] = (ImageView) findViewById(R.id.img_dot2);
        img_dots[2] = (ImageView) findViewById(R.id.img_dot3);
        img_dots[3] = (ImageView) findViewById(R.id.img_dot4);
        ivAppIcon = (ImageView) findViewById(R.id.ivAppIcon);
        try {
            // getApplicationIcon throws NameNotFoundException for an unknown package; the icon
            // view then keeps its layout image.
            ivAppIcon.setImageDrawable(getPackageManager().getApplicationIcon(getIntent().getStringExtra("Packagename")));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.lout_numback).setOnClickListener(new BackClickListener());
        findViewById(R.id.lout_clear).setOnClickListener(new ClearClickListener());
    }

    // A chosen background is kept under "digit_bg"; a theme package (theme_type other than this
    // app) also brings the digit keys, the dots and the clear key.
    public void setLockTheme() {
        Drawable background = Durachi_Utils.getBitmap(this, "digit_bg");
        // When getBitmap returns null, the layout's own background stays.
        if (background != null) {
            lout_main_passcode.setBackgroundDrawable(background);
        }
        // theme_type holds the package of the theme in use. When it equals this app's package, the
        // default look applies and themed is false.
        boolean themed = !Durachi_Utils.getThemeType(this, "theme_type").equals(getPackageName());
        int[] keys = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
                R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
        for (int i = 0; i < keys.length; i++) {
            TextView key = (TextView) findViewById(keys[i]);
            // A key's index in keys is its digit: keys[3] is lout_num3 and enters "3".
            key.setOnClickListener(new DigitClickListener(String.valueOf(i)));
            if (themed) {
                // The text is cleared so that only the theme's key image shows.
                key.setText("");
                key.setBackgroundDrawable(pressDrawable("image_" + i, "image_" + i + "_press"));
            }
        }
        if (themed) {
            TextView clear = (TextView) findViewById(R.id.lout_clear);
            clear.setText("");
            clear.setBackgroundDrawable(pressDrawable("clear", "clear_selected"));
        }
        // The bundled dots show without a theme and where the theme package lacks its dot images.
        Drawable open = themed ? Durachi_Utils.getBitmap(this, "open_dot") : null;
        Drawable feel = themed ? Durachi_Utils.getBitmap(this, "feel_dot") : null;
        // The cast needs a bitmap-backed drawable, so both the bundled dots and the theme's dots
        // must be plain bitmaps.
        open_dot = ((BitmapDrawable) (open != null ? open : getResources().getDrawable(R.drawable.open_dot))).getBitmap();
        feel_dot = ((BitmapDrawable) (feel != null ? feel : getResources().getDrawable(R.drawable.feel_dot))).getBitmap();
    }

    private Drawable pressDrawable(String normal, String pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so the pressed state must come
        // before the empty catch-all.
        drawable.addState(new int[]{android.R.attr.state_pressed}, Durachi_Utils.getBitmap(this, pressed));
        drawable.addState(new int[]{}, Durachi_Utils.getBitmap(this, normal));
        return drawable;
    }

    private void playClick() {
        if (mp != null) {
            mp.release();
        }
        // The click sound plays only when param_valid_sound is 1, but the earlier player is
        // released either way.
        if (Durachi_Utils.getFromUserDefaults1(this, "param_valid_sound") == 1) {
            mp = MediaPlayer.create(this, R.raw.click);
            mp.start();
        }
    }

    // fill one dot per entered digit
    private void FeelDot() {
        for (int i = 0; i < img_dots.length; i++) {
            // For example, with passcode "27", dots 0 and 1 are filled and dots 2 and 3 are empty.
            img_dots[i].setImageBitmap(i < passcode.length() ? feel_dot : open_dot);
        }
    }

    private void checkPin() {
        // passcode always has four characters here, so a stored pin that is null or of another
        // length never matches.
        if (passcode.equals(Durachi_Utils.getFromUserDefaults(this, "pin"))) {
            // Set before unlock finishes the activity, so a caller that started it for a result
            // receives RESULT_OK.
            setResult(RESULT_OK);
            unlock();
        } else {
            findViewById(R.id.shakelayout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            // A wrong PIN clears the entry, so the next digit starts a fresh attempt.
            passcode = "";
            FeelDot();
        }
    }

    class DigitClickListener implements View.OnClickListener {
        String digit;

        DigitClickListener(String digit) {
            this.digit = digit;
        }

        @Override
        public void onClick(View v) {
            playClick();
            // Digits beyond the fourth are ignored; the fourth runs checkPin, which either resets
            // the entry or finishes.
            if (passcode.length() < 4) {
                passcode = passcode + digit;
                FeelDot();
                if (passcode.length() == 4) {
                    checkPin();
                }
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            playClick();
            // On an empty entry, backspace only plays the click.
            if (passcode.length() != 0) {
                passcode = passcode.substring(0, passcode.length() - 1);
                FeelDot();
            }
        }
    }

    class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            playClick();
            passcode = "";
            FeelDot();
        }
    }
}
