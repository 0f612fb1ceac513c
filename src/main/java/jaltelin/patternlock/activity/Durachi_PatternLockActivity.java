/*
 * Shows the pattern unlock screen for a locked app. It applies the saved theme background if there
 * is one, shows the target app's icon, and connects the pattern view to a listener that compares
 * each finished pattern with the stored one. A match calls the inherited unlock, and a miss clears
 * the grid for another try.
 */
package jaltelin.patternlock.activity;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import jaltelin.applo.ckerapps.Durachi_LockScreenActivity;
import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_Utils;
import jaltelin.patternlock.Durachi_PatternView;

/**
 * The pattern lock screen ("login_type" 1), over the app named by "Packagename". The right
 * pattern (the one stored under "pin") unlocks; with "from_app" it opens the main screen.
 */
public class Durachi_PatternLockActivity extends Durachi_LockScreenActivity {
    Durachi_PatternView patternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_patternlock);
        Drawable background = Durachi_Utils.getBitmap(this, "pattern_bg");
        if (background != null) {
            findViewById(R.id.lout_pattern).setBackgroundDrawable(background);
        }
        // If the named package is not installed, the exception is only logged and the icon stays
        // as the layout set it.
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
            // Patterns are compared as digit strings such as "0125" against the value saved under
            // "pin". Calling equals on the drawn pattern, which is never null, means a missing
            // stored value simply fails the match.
            if (pattern.equals(Durachi_Utils.getFromUserDefaults(Durachi_PatternLockActivity.this, "pin"))) {
                unlock();
            } else {
                // Clearing resets both the string and the drawing, so the next touch starts from
                // an empty grid.
                patternView.clearPattern();
            }
        }
    }
}
