/*
 * Hosts one fragment at a time for tests: onCreate builds, in code, a toolbar used as the support
 * action bar above a frame that fills the rest, and show() swaps a fragment into that frame, so
 * onCreate must run first.
 */
package jaltelin.applo.ckerapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** A plain AppCompat screen with a toolbar and a content frame that hosts one fragment under test. */
public class FragmentHostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that AppCompat and the toolbar see it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.content_frame);
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        setSupportActionBar(toolbar);
    }

    public void show(Fragment fragment) {
        // commitNow runs the replace at once, so the fragment is attached by the time show
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
    }
}
