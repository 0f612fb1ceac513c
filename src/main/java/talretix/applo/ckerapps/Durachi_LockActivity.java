/*
 * A PIN-entry lock screen shown for another installed app, whose package name arrives in the
 * launching intent's "Packagename" extra and whose icon is displayed. Twelve keypad layouts feed
 * shared listeners that grow or shrink the pin field, and each change goes through SetPin, which
 * redraws four masked slots. When four digits match the stored value read under "pin", a "Lock"
 * flag is written to the "pref" preferences and the screen finishes. Any hardware key sends the
 * user to the home screen, and a popup menu offers items that only show a toast.
 */
package talretix.applo.ckerapps;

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

import talretix.appthruster.utils.Durachi_Utils;

public class Durachi_LockActivity extends Activity {

    /**
     * Four masking slots, filled left to right with "*" by SetPin according to how many digits
     * have been typed.
     */
    TextView tvOne, tvSecond, tvThird, tvFour;
    LinearLayout layOne, layTwo, layThree, layFour, layFifth, laySix, laySeven, layEight, layNine, layZero, layBack, layClear;
    /**
     * Digits typed so far, kept between 0 and 4 characters: digit listeners stop appending at 4,
     * back removes one, clear empties it.
     */
    String pin = "";
    ImageView ivAppIcon;
    /**
     * Package of the app being guarded, used only to load its icon.
     */
    String packagename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_lockactivity);
        // Must be read before initView, which looks up this package's icon.
        packagename = getIntent().getExtras().getString("Packagename");
        initView();
        // Runs after initView so the text views exist, drawing four empty slots for the starting
        // empty pin.
        SetPin(pin);
    }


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

        // The listener fields are assigned by their initializers when the activity object is
        // built, so they are non-null by the time onCreate reaches here.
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
        PackageManager pm = getPackageManager();
        // If the package is not installed the exception is printed and the icon view keeps
        // whatever the layout gave it.
        try {
            Drawable icon = pm.getApplicationIcon(packagename);
            ivAppIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each digit class appends its own digit only while fewer than 4 are typed; e.g. "12" becomes
     * "123", while a full "1234" ignores further presses.
     */
    class DigitOneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "1";
                SetPin(pin);
            }
        }
    }

    class DigitTwoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "2";
                SetPin(pin);
            }

        }
    }

    class DigitThreeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "3";
                SetPin(pin);
            }

        }
    }

    class DigitFourClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "4";
                SetPin(pin);
            }

        }
    }

    class DigitFiveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "5";
                SetPin(pin);
            }

        }
    }

    class DigitSixClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "6";
                SetPin(pin);
            }

        }
    }

    class DigitSevenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "7";
                SetPin(pin);
            }

        }
    }

    class DigitEightClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "8";
                SetPin(pin);
            }

        }
    }

    class DigitNineClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "9";
                SetPin(pin);
            }

        }
    }

    /**
     * Redraws the slots from the length of key, so it must be called after every change to pin. At
     * length 4 it compares key with the value stored under "pin"; on a match it records the unlock
     * and closes the screen, while on a mismatch the four stars stay and digits are ignored until
     * back or clear is used.
     */
    private void SetPin(String key) {

        if (key.length() == 0) {
            tvOne.setText("");
            tvSecond.setText("");
            tvThird.setText("");
            tvFour.setText("");
        } else if (key.length() == 1) {
            tvOne.setText("*");
            tvSecond.setText("");
            tvThird.setText("");
            tvFour.setText("");
        } else if (key.length() == 2) {
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("");
            tvFour.setText("");
        } else if (key.length() == 3) {
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("*");
            tvFour.setText("");
        } else if (key.length() == 4) {
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("*");
            tvFour.setText("*");

            // Case is ignored, which makes no difference for digit strings.
            if (key.equalsIgnoreCase(Durachi_Utils.getFromUserDefaults(this, "pin"))) {
                // Saved before finish so the flag is already stored when this screen goes away.
                SavePreferences("Lock", "True");
                finish();
            }
        }

    }

    /**
     * Drops the last character of str into pin and redraws; e.g. "123" becomes "12". An empty str
     * leaves pin unchanged, so repeated back presses stop at zero.
     */
    private void backButtonClick(String str) {
        // Logs the length before trimming, for tracing key presses.
        Log.e("clear", "" + str.length());
        if (str.length() != 0) {
            if (str.length() == 1) {
                pin = str.substring(0, str.length() - 1);
                SetPin(pin);
            } else if (str.length() == 2) {
                pin = str.substring(0, str.length() - 1);
                SetPin(pin);
            } else if (str.length() == 3) {
                pin = str.substring(0, str.length() - 1);
                SetPin(pin);
            } else if (str.length() == 4) {
                pin = str.substring(0, str.length() - 1);
                SetPin(pin);
            }
        }

    }

    /**
     * Resets pin in one step and redraws four empty slots.
     */
    private void clearButtonClick() {
        pin = "";
        SetPin(pin);
    }


    /**
     * Every key, not only back, first brings up the home screen so the guarded app is not
     * revealed; the default handling still runs afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The flag is set because an intent started this way opens the home screen as its own
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return super.onKeyDown(keyCode, event);
    }

    View.OnClickListener onclickListenerOne = new DigitOneClickListener();

    View.OnClickListener onclickListenerSecond = new DigitTwoClickListener();

    View.OnClickListener onclickListenerThird = new DigitThreeClickListener();

    View.OnClickListener onclickListenerFourth = new DigitFourClickListener();

    View.OnClickListener onclickListenerFifth = new DigitFiveClickListener();

    View.OnClickListener onclickListenerSixth = new DigitSixClickListener();

    View.OnClickListener onclickListenerSeventh = new DigitSevenClickListener();

    View.OnClickListener onclickListenerEight = new DigitEightClickListener();

    View.OnClickListener onclickListenerNine = new DigitNineClickListener();

    /**
     * The zero key uses the same rule as the digit classes: append only while the pin is shorter
     * than 4.
     */
    View.OnClickListener onclickListenerZero = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin += "0";
                SetPin(pin);
            }

        }
    };

    /**
     * Back passes the current pin so backButtonClick can trim it and write the result back.
     */
    View.OnClickListener onclickListenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            backButtonClick(pin);
        }
    };

    View.OnClickListener onclickListenerClear = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clearButtonClick();
        }
    };

    private void SavePreferences(String key, String value) {
        // commit writes synchronously, so the flag is stored before finish runs.
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


    private InterstitialAd interstitialAds;

    /**
     * Builds a popup anchored to the pressed view from the menu_lock resource and shows it; each
     * call creates a new menu.
     */
    public void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(this, button);
        popup.getMenuInflater().inflate(R.menu.menu_lock, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any item just shows its title in a toast and reports the click as handled by
                // returning true.
                Toast.makeText(Durachi_LockActivity.this, "Clicked popup menu item " + item.getTitle(), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        popup.show();
    }
}
