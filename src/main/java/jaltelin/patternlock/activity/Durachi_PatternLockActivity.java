package jaltelin.patternlock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import jaltelin.alarm.service.Durachi_ServicePreference;
import jaltelin.applo.ckerapps.Durachi_MainActivity;
import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_Utils;
import jaltelin.patternlock.Durachi_PatternView;

/**
 * The pattern lock screen ("login_type" 1), over the app named by "Packagename". The right
 * pattern (the one stored under "pin") unlocks; with "from_app" it opens the main screen.
 */
public class Durachi_PatternLockActivity extends Activity {
    Durachi_PatternView patternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_patternlock);
        Drawable background = Durachi_Utils.getBitmap(this, "pattern_bg");
        if (background != null) {
            findViewById(R.id.lout_pattern).setBackgroundDrawable(background);
        }
        try {
            ImageView ivAppIcon = (ImageView) findViewById(R.id.ivAppIcon);
            ivAppIcon.setImageDrawable(getPackageManager().getApplicationIcon(getIntent().getStringExtra("Packagename")));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        patternView = (Durachi_PatternView) findViewById(R.id.pattern_view);
        patternView.setOnPatternListener(new UnlockPatternListener());
    }

    class UnlockPatternListener implements Durachi_PatternView.OnPatternListener {
        @Override
        public void onPatternDetected(String pattern) {
            if (pattern.equals(Durachi_Utils.getFromUserDefaults(Durachi_PatternLockActivity.this, "pin"))) {
                new Durachi_ServicePreference(Durachi_PatternLockActivity.this).SetLockUnlock(true);
                if (getIntent().getBooleanExtra("from_app", false)) {
                    startActivity(new Intent(Durachi_PatternLockActivity.this, Durachi_MainActivity.class));
                }
                finish();
            } else {
                patternView.clearPattern();
            }
        }
    }

    // Back goes to the home screen rather than to the locked app behind this screen.
    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        finish();
    }
}
