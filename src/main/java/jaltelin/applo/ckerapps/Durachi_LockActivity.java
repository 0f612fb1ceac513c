/*
 * A four-digit PIN screen shown on behalf of another app, whose package name comes in the
 * launching intent's "Packagename" extra and is used only to show that app's icon. Each digit pad
 * appends to the shared pin field, and back and clear shorten or empty it; every change goes
 * through SetPin. SetPin redraws four masked slots and, once four digits are entered, compares
 * them with the stored "pin" value. On a match it writes Lock=True to the "pref" preferences and
 * finishes. onCreate must set packagename before initView, and initView must run before SetPin,
 * because SetPin writes to views that initView looks up.
 */
package jaltelin.applo.ckerapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import jaltelin.appthruster.utils.Durachi_Utils;

public class Durachi_LockActivity extends Activity {
    /**
     * Set once in onCreate from the intent extra; initView reads it to load the guarded app's
     * icon.
     */
    String packagename;
    LinearLayout layOne, layTwo, layThree, layFour, layFifth, laySix, laySeven, layEight, layNine,
            layZero, layBack, layClear;
    ImageView ivAppIcon;
    /**
     * Digits typed so far, kept between zero and four characters because every digit listener
     * refuses to append at length four; the listeners, backButtonClick, clearButtonClick and
     * SetPin all share it.
     */
    String pin="";
    TextView tvOne, tvSecond, tvThird, tvFour;
    private InterstitialAd interstitialAds;

    View.OnClickListener onclickListenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current pin so backButtonClick can compute the shortened value from it.
            backButtonClick(pin);
        }
    };

    View.OnClickListener onclickListenerClear = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearButtonClick();
        }
    };

    /**
     * The digit listeners are inner classes so they can read and reassign the outer pin field;
     * each one follows the same append rule.
     */
    View.OnClickListener onclickListenerEight = new Digit8Listener() ;
    View.OnClickListener onclickListenerFifth = new Digit5Listener() ;
    View.OnClickListener onclickListenerFourth = new Digit4Listener() ;
    View.OnClickListener onclickListenerNine = new Digit9Listener() ;
    View.OnClickListener onclickListenerOne = new Digit1Listener() ;
    View.OnClickListener onclickListenerSecond = new Digit2Listener() ;

    View.OnClickListener onclickListenerSeventh = new Digit7Listener() ;
    View.OnClickListener onclickListenerSixth = new Digit6Listener() ;

    View.OnClickListener onclickListenerThird = new Digit3Listener() ;

    /**
     * Appends "1" only while fewer than four digits are present, so the string never outgrows the
     * four mask slots; for example, "12" becomes "121" and SetPin shows three stars.
     */
    class Digit1Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(!(pin.length()==4)){
                pin=pin+"1";
                SetPin(pin);
            }
        }
    }

    class Digit2Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(!(pin.length()==4)){
                pin=pin+"2";
                SetPin(pin);
            }
        }
    }

    class Digit3Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(!(pin.length()==4)){
                pin=pin+"3";
                SetPin(pin);
            }
        }
    }

    class Digit4Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(!(pin.length()==4)){
                pin=pin+"4";
                SetPin(pin);
            }
        }
    }

    class Digit5Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(!(pin.length()==4)){
                pin=pin+"5";
                SetPin(pin);
            }
        }
    }

    class Digit6Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(!(pin.length()==4)){
                pin=pin+"6";
                SetPin(pin);
            }
        }
    }

    class Digit7Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(!(pin.length()==4)){
                pin=pin+"7";
                SetPin(pin);
            }
        }
    }


    class Digit8Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(!(pin.length()==4)){
                pin=pin+"8";
                SetPin(pin);
            }
        }
    }

    class Digit9Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(!(pin.length()==4)){
                pin=pin+"9";
                SetPin(pin);
            }
        }
    }


    /**
     * Zero uses an anonymous class but keeps the same four-digit limit as the other digits.
     */
    View.OnClickListener onclickListenerZero = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!(pin.length()==4)){
                pin=pin+"0";
                SetPin(pin);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_lockactivity);
        // The launching intent must carry extras; getExtras() returns null without them and the
        // getString call would then throw.
        packagename = getIntent().getExtras().getString("Packagename");
        initView();
        // With pin still "", this clears all four slots on first display.
        SetPin(pin);
    }

    /**
     * Looks up the four mask slots and twelve pads, then wires each pad to its listener; SetPin
     * relies on the slot fields being set here.
     */
    public void initView() {
        tvOne = (TextView) findViewById(R.id.tvOne);
        tvSecond = (TextView) findViewById(R.id.tvSecond);
        tvThird = (TextView) findViewById(R.id.tvThird);
        tvFour = (TextView) findViewById(R.id.tvFourth);

        layOne = (LinearLayout) findViewById(R.id.layOne);
        layTwo = (LinearLayout) findViewById(R.id.laySecond);
        layThree = (LinearLayout) findViewById(R.id.layThird);
        layFour = (LinearLayout) findViewById(R.id.layFourth);
        layFifth = (LinearLayout) findViewById(R.id.layFifth);
        laySix = (LinearLayout) findViewById(R.id.laySisxth);
        laySeven = (LinearLayout) findViewById(R.id.laySeven);
        layEight = (LinearLayout) findViewById(R.id.layEighth);
        layNine = (LinearLayout) findViewById(R.id.layNingth);
        layZero = (LinearLayout) findViewById(R.id.layZero);
        layBack = (LinearLayout) findViewById(R.id.layBack);
        layClear = (LinearLayout) findViewById(R.id.layClear);

        layOne.setOnClickListener(onclickListenerOne);
        layTwo.setOnClickListener(onclickListenerSecond);
        layThree.setOnClickListener(onclickListenerThird);
        layFour.setOnClickListener(onclickListenerFourth);
        layFifth.setOnClickListener(onclickListenerFifth);
        laySix.setOnClickListener(onclickListenerSixth);
        laySeven.setOnClickListener(onclickListenerSeventh);
        layEight.setOnClickListener(onclickListenerEight);
        layNine.setOnClickListener(onclickListenerNine);
        layZero.setOnClickListener(onclickListenerZero);
        layBack.setOnClickListener(onclickListenerBack);
        layClear.setOnClickListener(onclickListenerClear);

        ivAppIcon = (ImageView) findViewById(R.id.ivAppIcon);
        try {
            // If no installed app has this package name, the lookup throws NameNotFoundException,
            // which is caught below, and the image view keeps whatever the layout gives it.
            Drawable icon = this.getPackageManager().getApplicationIcon(packagename);
            ivAppIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Shows one '*' per entered digit; a full, matching pin unlocks and closes the screen
    private void SetPin(String key){
        if(key.length()==0){
            tvOne.setText("");
            tvSecond.setText("");
            tvThird.setText("");
            tvFour.setText("");
        }
        else if(key.length()==1){
            tvOne.setText("*");
            tvSecond.setText("");
            tvThird.setText("");
            tvFour.setText("");
        }else if(key.length()==2){
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("");
            tvFour.setText("");
        }else if(key.length()==3){
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("*");
            tvFour.setText("");
        }else if(key.length()==4){
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("*");
            tvFour.setText("*");
            // The check runs only at length four. equalsIgnoreCase returns false when the stored
            // value is null. On a mismatch nothing resets, and further digits are ignored, so the
            // user has to press back or clear before trying again.
            if(key.equalsIgnoreCase(Durachi_Utils.getFromUserDefaults(Durachi_LockActivity.this, "pin")))
            {
                // commit() writes synchronously, so the Lock flag is already stored when finish()
                // closes the screen.
                SavePreferences("Lock","True");
                finish();
            }

        }
    }

/**
 * For any length from one to four, the last digit is dropped and the slots are redrawn; for
 * example, "1234" becomes "123" and the fourth slot goes blank. An empty pin is left as it is.
 */
private void backButtonClick(String currentPin){
    // Logs only the length, under the tag "clear" at error level, not the digits themselves.
    Log.e("clear", ""+currentPin.length());
    if(!(currentPin.length()==0)){
            if(currentPin.length()==1){
                pin=currentPin.substring(0,currentPin.length()-1);
                SetPin(pin);
            }
            else if(currentPin.length()==2){
                pin=currentPin.substring(0,currentPin.length()-1);
                SetPin(pin);
            }else if(currentPin.length()==3){
                pin=currentPin.substring(0,currentPin.length()-1);
                SetPin(pin);
            }else if(currentPin.length()==4){
                pin=currentPin.substring(0,currentPin.length()-1);
                SetPin(pin);
            }
    }

}

    /**
     * Empties the entry in one step; SetPin("") then blanks all four slots.
     */
    private void clearButtonClick(){
        pin="";
        SetPin(pin);
    }


    // Any key press sends the user to the home screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory( Intent.CATEGORY_HOME);
        // NEW_TASK lets the home screen be started as its own task instead of on top of this
        // activity's task.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        // The key event still goes on to the default Activity handling after the home screen is
        // started.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores a single string in the private "pref" file, overwriting any earlier value for the
     * same key.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Inflates menu_lock as a popup anchored to the view that was tapped. Selecting any item only
     * shows a toast with that item's title, and returning true marks the click as handled.
     */
    public void onPopupButtonClick(View button) {

        /**
         * Creating the PopupMenu
         */
        PopupMenu popup = new PopupMenu(Durachi_LockActivity.this, button);
        popup.getMenuInflater().inflate(R.menu.menu_lock, popup.getMenu());

        /**
         * Popup menu item click listener
         */
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Toast.makeText(Durachi_LockActivity.this,
                        "Clicked popup menu item " + item.getTitle(),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        popup.show();
    }

}
