/*
 * Toggles the launcher icon and remembers the choice. A tap flips the boolean "ishide" in the
 * private "pref" preferences, then enables or disables the launcher alias to match and swaps the
 * indicator image. The image shown at start is read from the stored flag, not from the package
 * manager, so the flag is the only record of which state was chosen.
 */
package jaltelin.applo.ckerapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Hides or shows the launcher icon. The launcher entry is the activity-alias Durachi_Launcher,
 * so Durachi_FirstActivity itself stays enabled for the password change. While "ishide" in the
 * "pref" file is true, Durachi_LaunchAppDial opens the app from the dialer code.
 */
public class Durachi_AppIconHideActivity extends AppCompatActivity {

    ImageView imgBack, ivHideIcon;
    RelativeLayout lout_hideicon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_iconhide);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        ivHideIcon = (ImageView) findViewById(R.id.ivHideIcon);
        lout_hideicon = (RelativeLayout) findViewById(R.id.lout_hideicon);
        // sound_on marks the icon as hidden and sound_off as shown. The flag defaults to false, so
        // a fresh install starts with the icon shown.
        ivHideIcon.setImageResource(getpreferences("ishide") ? R.drawable.sound_on : R.drawable.sound_off);
        imgBack.setOnClickListener(new BackClickListener());
        lout_hideicon.setOnClickListener(new HideIconClickListener());
    }

    private void SavePreferences(String key, Boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the flag is saved before the component state is changed.
        editor.commit();
    }

    private Boolean getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class HideIconClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The new state is the negation of the stored one: a stored false gives hide true,
            // which disables the alias.
            boolean hide = !getpreferences("ishide");
            SavePreferences("ishide", hide);
            getPackageManager().setComponentEnabledSetting(
                    new ComponentName(Durachi_AppIconHideActivity.this, "jaltelin.applo.ckerapps.Durachi_Launcher"),
                    hide ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            ivHideIcon.setImageResource(hide ? R.drawable.sound_on : R.drawable.sound_off);
            if (hide) {
                // The toast appears only when hiding, to say how the app can still be reached once
                // the icon is gone.
                Toast.makeText(Durachi_AppIconHideActivity.this, R.string.hide_icon_code, Toast.LENGTH_LONG).show();
            }
        }
    }
}
