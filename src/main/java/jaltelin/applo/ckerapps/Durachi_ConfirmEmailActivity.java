/*
 * Collects recovery data and completes first-run setup. Done first validates the e-mail, then
 * requires a non-empty answer. Only when both pass does it save e-mail, question, answer, login
 * type 0 and the PIN through Durachi_Utils, then start the main screen and finish with RESULT_OK.
 * A failed check shows a toast and leaves the screen open for another try.
 */
package jaltelin.applo.ckerapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import jaltelin.appthruster.utils.Durachi_Utils;

/**
 * First-run recovery step after Durachi_ConfirmActivity: takes the e-mail address and the security
 * question and answer, then stores the new PIN (extra "Pin"), opens the main screen and returns
 * RESULT_OK.
 */
public class Durachi_ConfirmEmailActivity extends Activity {
    EditText etEmail, etAnswer;
    Spinner spinner_question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_confirmemail);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etAnswer = (EditText) findViewById(R.id.etAnswer);
        spinner_question = (Spinner) findViewById(R.id.spinner_question);
        // The spinner lists R.array.array_question. The selected item's text, not its position, is
        // what gets saved.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.array_question));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_question.setAdapter(dataAdapter);
        findViewById(R.id.btnDone).setOnClickListener(new DoneClickListener());
    }

    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!Durachi_Utils.isValidEmailAddress(etEmail.getText().toString())) {
                Toast.makeText(Durachi_ConfirmEmailActivity.this, R.string.enter_email, Toast.LENGTH_LONG).show();
            } else if (etAnswer.getText().toString().equals("")) {
                Toast.makeText(Durachi_ConfirmEmailActivity.this, R.string.enter_answer, Toast.LENGTH_LONG).show();
            } else {
                // All values are saved through the application context, so they do not depend on
                // this activity's lifetime.
                Durachi_Utils.saveToUserDefaults(getApplicationContext(), "valid_email", etEmail.getText().toString());
                Durachi_Utils.saveToUserDefaults(getApplicationContext(), "security_question", spinner_question.getSelectedItem().toString());
                Durachi_Utils.saveToUserDefaults(getApplicationContext(), "security_answer", etAnswer.getText().toString());
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(), "login_type", 0);
                // getStringExtra gives null when "Pin" is absent, and that null is what gets
                // passed on to save.
                Durachi_Utils.saveToUserDefaults(getApplicationContext(), "pin", getIntent().getStringExtra("Pin"));
                // no extra: any extra makes the main screen open the catalogue screen
                startActivity(new Intent(Durachi_ConfirmEmailActivity.this, Durachi_MainActivity.class));
                // Set before finish so the calling screen receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
