/*
 * Collects a new pattern in two passes and hands it on to be stored. firstPattern stays empty
 * until the first drawing, which switches the prompt to confirmation, and the second drawing must
 * match it exactly. A match starts the done screen for a result, passing the pattern and type "1".
 * Any result that comes back ends this screen with RESULT_OK.
 */
package jaltelin.patternlock.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import jaltelin.applo.ckerapps.Durachi_ChangePasswordDoneActivity;
import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_Utils;
import jaltelin.patternlock.Durachi_PatternView;

/**
 * Sets a new pattern: draw it, draw it again to confirm, then Durachi_ChangePasswordDoneActivity
 * (type "1") stores it under "pin" with "login_type" 1. Closes when that screen returns.
 */
public class Durachi_SavePatternLockActivty extends Activity {
    Durachi_PatternView patternView;
    TextView txtMessage;
    /**
     * Empty means no first drawing yet. The view never reports an empty pattern, so empty cannot
     * also be a real drawn value.
     */
    String firstPattern = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_savepatternlock);
        Drawable background = Durachi_Utils.getBitmap(this, "pattern_bg");
        if (background != null) {
            findViewById(R.id.lout_pattern).setBackgroundDrawable(background);
        }
        txtMessage = (TextView) findViewById(R.id.txt_pattern_message);
        patternView = (Durachi_PatternView) findViewById(R.id.pattern_view);
        patternView.setOnPatternListener(new SavePatternListener());
    }

    class SavePatternListener implements Durachi_PatternView.OnPatternListener {
        @Override
        public void onPatternDetected(String pattern) {
            if (firstPattern.equals("")) {
                firstPattern = pattern;
                txtMessage.setText(R.string.pattern_confirm);
                // The grid is cleared so the confirmation is drawn on a blank grid rather than
                // over the first pattern.
                patternView.clearPattern();
            } else if (firstPattern.equals(pattern)) {
                Intent intent = new Intent(Durachi_SavePatternLockActivty.this, Durachi_ChangePasswordDoneActivity.class);
                intent.putExtra("pin", pattern);
                intent.putExtra("type", "1");
                // The grid is not cleared here, so the confirmed pattern stays visible while the
                // next screen opens.
                startActivityForResult(intent, 1);
            } else {
                // On a mismatch only the grid is cleared and firstPattern is kept, so the user
                // retries the confirmation rather than the whole pattern.
                Toast.makeText(Durachi_SavePatternLockActivty.this, R.string.pattern_mismatch, Toast.LENGTH_SHORT).show();
                patternView.clearPattern();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are not read, so any return from the done screen closes
        // this one with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
