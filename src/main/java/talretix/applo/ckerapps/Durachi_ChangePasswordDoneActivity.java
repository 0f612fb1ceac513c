/*
 * Confirms a new login setting passed in by the launching intent and, when the done button is
 * pressed, commits it to stored user settings. The rating dialog helper is asked to show as soon
 * as the view is built. All three exits (the back key, toolbar navigation and done) set RESULT_OK
 * before finishing, so the caller gets the same result whether or not anything was saved.
 */
package talretix.applo.ckerapps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import talretix.appthruster.utils.Durachi_RatingDialogue;
import talretix.appthruster.utils.Durachi_Utils;

public class Durachi_ChangePasswordDoneActivity extends AppCompatActivity{
	Toolbar toolbar;
	ImageView ivDone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.durachi_activity_changepassword);
		initView();
	}
	private void initView()
	{
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Applock");
		toolbar.setNavigationOnClickListener(new NavigationClickListener());

		new Durachi_RatingDialogue(Durachi_ChangePasswordDoneActivity.this).getDialogue();


		ivDone = (ImageView)findViewById(R.id.ivDone);
		ivDone.setOnClickListener(new ConfirmClickListener());
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
	class NavigationClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			setResult(RESULT_OK);
			finish();
		}
	}
	// Stores the new credentials according to the chosen login type ("0" or "1")
	class ConfirmClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The intent must carry a "type" extra, because calling equals on a missing one
			// throws. Any value other than "0" or "1" saves nothing but still returns RESULT_OK.
			if(getIntent().getStringExtra("type").equals("0")){
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(),"login_type",0);
                Durachi_Utils.saveToUserDefaults(getApplicationContext(), "pin", getIntent().getStringExtra("pin"));
            }else if(getIntent().getStringExtra("type").equals("1")){
				// Type "1" also copies the value held under "file_name_temp" into "file_name"
				// before it stores the login type and pin.
				Durachi_Utils.saveToUserDefaults(getApplicationContext(), "file_name", Durachi_Utils.getFromUserDefaults(getApplicationContext(),"file_name_temp"));
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(),"login_type",1);
                Durachi_Utils.saveToUserDefaults(getApplicationContext(), "pin", getIntent().getStringExtra("pin"));
            }
			setResult(RESULT_OK);
			finish();
		}
		
	}
}
