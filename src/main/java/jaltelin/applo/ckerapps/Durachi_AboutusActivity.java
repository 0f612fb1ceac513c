/*
 * Shows the about screen, filling the version text from the installed package's versionName and
 * closing when the back image is tapped.
 */
package jaltelin.applo.ckerapps;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * The about screen: the app's name and the version it is installed at.
 */
public class Durachi_AboutusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_aboutus);
        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        try {
            // versionName is formatted into R.string.about_version. If the lookup of the app's own
            // package fails, the text stays as the layout set it.
            tvVersion.setText(getString(R.string.about_version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.imgBack).setOnClickListener(new BackClickListener());
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
