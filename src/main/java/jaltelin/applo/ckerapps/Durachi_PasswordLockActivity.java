/*
 * Lets the user set an unlock password by typing it twice. The done button checks that both fields
 * are non-empty and equal, then stores the text under the valid_password key through
 * Durachi_Utils. When launched with the isFromTab extra set, it also stores login_type 2 and
 * closes; otherwise the screen stays open after saving.
 */
package jaltelin.applo.ckerapps;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import jaltelin.appthruster.utils.Durachi_Utils;

public class Durachi_PasswordLockActivity extends Activity {

    TextView backbtn, donebtn;
    EditText enterpass, confirmpass;
    private InterstitialAd interstitialAds;
    /**
     * Read from the isFromTab intent extra and false when the extra is absent.
     */
    private boolean isFromTAB = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_passwordlock);
        init();
        buttonClick();
    }

    public void init(){
        isFromTAB = getIntent().getBooleanExtra("isFromTab",false);
        enterpass = (EditText) findViewById(R.id.enterpass);
        confirmpass = (EditText) findViewById(R.id.confirmpass);
        backbtn = (TextView) findViewById(R.id.backbtn);
        donebtn = (TextView) findViewById(R.id.donebtn);
    }

    public void buttonClick(){
        backbtn.setOnClickListener(new BackClickListener());
        donebtn.setOnClickListener(new DoneClickListener());
    }

    class BackClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Leaves without saving anything.
            finish();
        }
    }

    class DoneClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Emptiness is a plain equals check, so a field holding only spaces passes and can be
            // saved as the password.
            if (enterpass.getText().toString().equals("")){
                Toast.makeText(Durachi_PasswordLockActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            }
            else if (confirmpass.getText().toString().equals("")){
                Toast.makeText(Durachi_PasswordLockActivity.this, "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
            }
            else if (enterpass.getText().toString().equals(confirmpass.getText().toString())){
                // Saved the same way whether or not the tab flag is set.
                Durachi_Utils.saveToUserDefaults(Durachi_PasswordLockActivity.this, "valid_password", enterpass.getText().toString());
                if (isFromTAB)
                {
                    // Value 2 is written only in the tab flow, just before the activity finishes.
                    Durachi_Utils.saveIntegerToUserDefaults(Durachi_PasswordLockActivity.this, "login_type", 2);
                    finish();
                }
            }
            else {
                Toast.makeText(Durachi_PasswordLockActivity.this, "Confirm Password Not Matched", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
