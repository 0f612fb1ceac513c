/*
 * Last step of setting a new lock. It shows a rating prompt on open, and on done it stores the
 * lock type and pin passed in through the intent. Type "0" saves login_type 0 and the pin. Type
 * "1" also copies "file_name_temp" into "file_name" and saves login_type 1. Any other type saves
 * nothing. Every way out sets RESULT_OK before finishing.
 */
package jaltelin.applo.ckerapps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import jaltelin.appthruster.utils.Durachi_RatingDialogue;
import jaltelin.appthruster.utils.Durachi_Utils;

public class Durachi_ChangePasswordDoneActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView ivDone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_changepassword);
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Applock");

        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        // The rating prompt is requested as soon as the view is set up, before the user presses
        // done.
        Durachi_RatingDialogue rate=new Durachi_RatingDialogue(Durachi_ChangePasswordDoneActivity.this);
        rate.getDialogue();
        ivDone=(ImageView)findViewById(R.id.ivDone);
        ivDone.setOnClickListener(new SavePasswordListener());
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK just like the done button, so the result alone does not tell the
        // caller whether anything was saved.
        setResult(RESULT_OK);
        finish();
    }

    class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setResult(RESULT_OK);
            finish();
        }
    }

    class SavePasswordListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            // The "type" extra must be present, because equals is called on it directly.
            if(getIntent().getStringExtra("type").equals("0"))
            {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(), "login_type",0);
                Durachi_Utils.saveToUserDefaults(getApplicationContext(),"pin",getIntent().getStringExtra("pin"));
            }
            else if(getIntent().getStringExtra("type").equals("1"))
            {
                // Copies the temporary file name saved earlier into "file_name", which makes it
                // the active value for lock type 1.
                Durachi_Utils.saveToUserDefaults(getApplicationContext(),"file_name",Durachi_Utils.getFromUserDefaults(getApplicationContext(), "file_name_temp"));
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(), "login_type",1);
                Durachi_Utils.saveToUserDefaults(getApplicationContext(),"pin",getIntent().getStringExtra("pin"));
            }
            setResult(RESULT_OK);
            finish();
        }
    }
}
