/*
 * Base class for the lock screens. A subclass calls unlock once its credential checks out; unlock
 * records the unlocked state through Durachi_ServicePreference and closes the screen.
 */
package jaltelin.applo.ckerapps;

import android.app.Activity;
import android.content.Intent;

import jaltelin.alarm.service.Durachi_ServicePreference;

/**
 * What the PIN, pattern and gesture lock screens share: unlocking tells the lock services, and
 * back goes to the home screen rather than to the locked app behind the screen.
 */
public abstract class Durachi_LockScreenActivity extends Activity {

    // Opened from the launcher ("from_app"), the main screen follows, with no extra.
    protected void unlock() {
        // Written before finish so the lock services already see the app as unlocked when it shows
        // again.
        new Durachi_ServicePreference(this).SetLockUnlock(true);
        if (getIntent().getBooleanExtra("from_app", false)) {
            startActivity(new Intent(this, Durachi_MainActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        // Finished after sending the user home, so the lock screen does not remain in the back
        // stack.
        finish();
    }
}
