/*
 * Lets the user choose a security question from a spinner and type an answer, then stores both in
 * user defaults and closes the screen. The spinner is filled from a string array and starts on the
 * question saved earlier. Tapping done goes through getDialogue, which either shows a rating
 * prompt or saves at once. Both prompt buttons also end in saveSecurityAnswer, the only place that
 * writes values and finishes. The stored "rate_time" long is shared by getDialogue and the rate
 * button, and it decides whether the prompt appears.
 */
package jaltelin.applo.ckerapps;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import jaltelin.appthruster.utils.Durachi_AlertMessages;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class Durachi_ChangeEmailActivity extends AppCompatActivity{
    Spinner spinner_question;
    ImageView imgBack;
    ImageView ivDone;
    EditText etAnswer;
    Durachi_AlertMessages message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_fragment_changeemail);
        init();
    }
    @SuppressLint("ResourceType")
    public void init()
    {
        message=new Durachi_AlertMessages(this);
        ivDone = (ImageView)findViewById(R.id.ivDone);
        imgBack = (ImageView)findViewById(R.id.imgBack);
        spinner_question = (Spinner) findViewById(R.id.spinner_question);
        etAnswer = (EditText)findViewById(R.id.etAnswer);
        // The question texts come from the array resource, so the strings saved later are exactly
        // these array entries.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.array_question));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_question.setAdapter(dataAdapter);
        // Preselects the saved question by finding its text in the adapter, so a match needs an
        // exact string equal to an array entry.
        spinner_question.setSelection((((ArrayAdapter) spinner_question.getAdapter())).getPosition(Durachi_Utils.getFromUserDefaults(getApplicationContext(),"security_question")));
        spinner_question.setOnItemSelectedListener(new SpinnerItemSelectedListener());
        imgBack.setOnClickListener(new BackClickListener());
        ivDone.setOnClickListener(new DoneClickListener());
    }
    public void getDialogue() {
        int rnd=new Random().nextInt(2)+1;
        Log.e("random number",""+rnd);
        // A stored "rate_time" of 0 is treated as never rated, so the prompt is shown right away.
        if(Durachi_Utils.getLongFromUserDefaults(getApplicationContext(),"rate_time") ==0)
        {
            displayRatingDialogue();
        }
        else
        {
            String days,months, years;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Durachi_Utils.getLongFromUserDefaults(getApplicationContext(), "rate_time"));
            int mDay = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from 0, which is why one is added to both months before
            // formatting.
            int mMonth = cal.get(Calendar.MONTH);
            int mYear = cal.get(Calendar.YEAR);

            days=String.valueOf(mDay);
            months=String.valueOf(mMonth + 1);
            years=String.valueOf(mYear);

            String days1,months1, years1;
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(System.currentTimeMillis());
            int mDay1 = cal1.get(Calendar.DAY_OF_MONTH);
            int mMonth1 = cal1.get(Calendar.MONTH);
            int mYear1 = cal1.get(Calendar.YEAR);

            days1=String.valueOf(mDay1);
            months1=String.valueOf(mMonth1 + 1);
            years1=String.valueOf(mYear1);
            try {

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // Rebuilding both times from day, month and year drops the time of day, so the
                // check works by calendar day. A rating stored yesterday at 23:59 counts as before
                // a tap at 00:01 today, while one stored earlier today does not.
                Date date1 = formatter.parse(String.valueOf(years)+"-"+String.valueOf(months)+"-"+String.valueOf(days));
                Date date2 = formatter.parse(String.valueOf(years1)+"-"+String.valueOf(months1)+"-"+String.valueOf(days1));
                // A rating from an earlier day brings the prompt back. A rating from today, or a
                // later stored day, skips the prompt and saves directly.
                if(date1.before(date2))
                {
                   displayRatingDialogue();
                }
                else
                {
                    saveSecurityAnswer();
                }
            } catch(Exception e) {
                //java.text.ParseException: Unparseable date
            }

        }

    }
    public void displayRatingDialogue() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.durachi_lout_rate, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setView(promptsView);
        TextView title=(TextView)promptsView.findViewById(R.id.title1);
        title.setText("Love " + getResources().getString(R.string.app_name) + "?");
        // Not cancelable, so the dialog can only be left through a button, and both buttons call
        // saveSecurityAnswer.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Rate 5 star",
                new RateFiveStarListener()).setNegativeButton("Cancel",
                new SaveSecurityAnswerListener());

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Button colors are set after show() because the dialog builds its buttons when it is
        // shown.
        alertDialog.show();
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.gray));
        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.dialogue_text));
    }


    class BackClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class DoneClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            getDialogue();
        }
    }

    class SpinnerItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    class RateFiveStarListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {

            // Opens this package's Google Play page in whatever app handles the view intent.
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            // Stores the current time as "rate_time", so getDialogue skips the prompt for the rest
            // of today.
            Durachi_Utils.saveLongToUserDefaults(getApplicationContext(),"rate_time", System.currentTimeMillis());
            saveSecurityAnswer();
            dialog.cancel();
        }
    }


    class SaveSecurityAnswerListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            saveSecurityAnswer();
            dialog.dismiss();
        }
    }

    /**
     * Saves the selected question and the typed answer, then clears the field, hides the keyboard
     * and finishes.
     */
    public void saveSecurityAnswer() {
        // With an empty answer only a toast is shown: nothing is stored and the activity stays
        // open, even when this is reached from a dialog button.
        if (etAnswer.getText().toString().equals("")) {
            Toast.makeText(Durachi_ChangeEmailActivity.this, "Please Enter Answer !", Toast.LENGTH_LONG).show();
        } else {
            Durachi_Utils.saveToUserDefaults(getApplicationContext(), "security_question", spinner_question.getSelectedItem().toString());
            Durachi_Utils.saveToUserDefaults(getApplicationContext(), "security_answer", etAnswer.getText().toString());

            Toast.makeText(Durachi_ChangeEmailActivity.this, "Successfully updated security question.", Toast.LENGTH_LONG).show();
            etAnswer.setText("");

            // Hides the keyboard using the answer field's window token before the activity closes.
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etAnswer.getWindowToken(), 0);
            finish();
        }
    }
}
