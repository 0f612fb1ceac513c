package talretix.applo.ckerapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import jaltelin.appthruster.utils.Durachi_AlertMessages;
import talretix.appthruster.utils.Durachi_Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class Durachi_ChangeEmailActivity extends AppCompatActivity {
	ImageView ivDone,imgBack;
	Spinner spinner_question;
	EditText etAnswer;
	Durachi_AlertMessages message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.durachi_fragment_changeemail);
		init();
	}
	/**
	 * Suppresses resource-type lint warnings raised inside init().
	 */
	@SuppressLint("ResourceType") 
	public void init()
	{
		message = new Durachi_AlertMessages(this);
		ivDone =(ImageView)findViewById(R.id.ivDone);
		imgBack = (ImageView)findViewById(R.id.imgBack);
		
		spinner_question = (Spinner)findViewById(R.id.spinner_question);
		etAnswer = (EditText)findViewById(R.id.etAnswer);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.getResources().getStringArray(R.array.array_question));
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_question.setAdapter(dataAdapter);
		// Preselects the saved security question by matching its text against the array entries.
		spinner_question.setSelection(((ArrayAdapter<String>) spinner_question
				.getAdapter()).getPosition(Durachi_Utils.getFromUserDefaults(getApplicationContext(),"security_question")));

		
		spinner_question.setOnItemSelectedListener(new SpinnerItemListener());
		
		imgBack.setOnClickListener(new BackClickListener());
		ivDone.setOnClickListener(new DoneClickListener());
	}
	
	// Shows the rating dialog if the user never rated, or last rated on an earlier day
	public void getDialogue()
	{
		int random_no=new Random().nextInt((2 - 1) + 1) + 1;
		Log.e("random number", ""+random_no);
		// A stored rate_time of 0 means Rate has never been tapped, because only RateClickListener
		// writes this key.
		if(Durachi_Utils.getLongFromUserDefaults(getApplicationContext(), "rate_time") == 0)
		{
			displayRatingDialogue();
		}
		else{
			Calendar rate_cal=Calendar.getInstance();
			rate_cal.setTimeInMillis(Durachi_Utils.getLongFromUserDefaults(getApplicationContext(), "rate_time"));
			int rate_day = rate_cal.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based, and the format counts months from 1.
			int rate_month =rate_cal.get(Calendar.MONTH);
			int rate_year =rate_cal.get(Calendar.YEAR);
			String rate_date_str=String.valueOf(rate_day);
			String rate_month_str=String.valueOf(rate_month + 1);
			String rate_year_str=String.valueOf(rate_year);

			Calendar cal=Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month =cal.get(Calendar.MONTH);
			int year =cal.get(Calendar.YEAR);
			String date_str=String.valueOf(day);
			String month_str=String.valueOf(month + 1);
			String year_str=String.valueOf(year);

			// Rebuilding both dates from year, month and day drops the time of day. A rating made
			// earlier today gives equal dates, so the dialog is not shown again until a later day
			// and the answer is saved at once. If parsing fails, no dialog is shown.
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date rate_date = sdf.parse(rate_year_str+"-"+rate_month_str+"-"+rate_date_str);
				Date date = sdf.parse(year_str+"-"+month_str+"-"+date_str);
				if(rate_date.before(date))
				{
					displayRatingDialogue();
				}
				else
				{
					saveSecurityAnswer();
				}
			}catch (Exception e)
			{

			}

		}

	}
	public void displayRatingDialogue() {
		LayoutInflater li = LayoutInflater.from(Durachi_ChangeEmailActivity.this);
		View promptsView = li.inflate(R.layout.durachi_lout_rate, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				Durachi_ChangeEmailActivity.this);
		alertDialogBuilder.setView(promptsView);
		TextView dialog_title= (TextView)promptsView.findViewById(R.id.title1);
		dialog_title.setText("Love " +getResources().getString(R.string.app_name)+"?");
		// The dialog cannot be dismissed with Back. Both of its buttons save the security answer.
		alertDialogBuilder.setCancelable(false).setPositiveButton("Rate 5 star",new RateClickListener()).setNegativeButton("Cancel",new SaveAnswerClickListener());
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		// Dialog buttons exist only after show(), so the colours must be set after it.
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialogue_text));
	}

	class RateClickListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int id) {
			final String appPackageName = getPackageName();
			String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			// Saving the time here suppresses the dialog for the rest of today.
			Durachi_Utils.saveLongToUserDefaults(getApplicationContext(),"rate_time",System.currentTimeMillis());
			saveSecurityAnswer();
			dialog.cancel();
		}
	}

	// Dismissing the rating dialog saves the selected security question and answer
	class SaveAnswerClickListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int id) {
			saveSecurityAnswer();
			dialog.dismiss();
		}
	}

	public void saveSecurityAnswer() {
		// An empty answer only shows a toast, and the activity stays open.
		if(etAnswer.getText().toString().equals(""))
		{
			Toast.makeText(Durachi_ChangeEmailActivity.this, "Please Enter Answer !", Toast.LENGTH_LONG).show();
		}else{
			Durachi_Utils.saveToUserDefaults(getApplicationContext(),"security_question",spinner_question.getSelectedItem().toString());
			Durachi_Utils.saveToUserDefaults(getApplicationContext(),"security_answer",etAnswer.getText().toString());
			Toast.makeText(Durachi_ChangeEmailActivity.this, "Successfully updated security question.", Toast.LENGTH_LONG).show();
			// The field is cleared and the keyboard hidden before finish() closes the screen.
			etAnswer.setText("");
			InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etAnswer.getWindowToken(), 0);
			finish();

		}
	}

	class DoneClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Done saves through the rating dialog's buttons, or at once when the dialog is not due.
			getDialogue();
		}
	}
	class BackClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
	class SpinnerItemListener implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position,
				long id) {
			
		}
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
			
		}
		
	}
}
