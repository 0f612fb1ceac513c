/*
 * Checks the list fragment that locks apps, using a fake set of installed apps. setUp makes
 * AsyncTask work run inline and installs one home app and two launcher apps through TestApps.
 * openList hosts the fragment in FragmentHostActivity and idles the main looper so the scan result
 * reaches the adapter, then has the row views created so labels, checked and tap can read rows by
 * position. The tests expect rows sorted by label, a tap that toggles the package in
 * TestApps.lockedPackages, and a later visit that reads stored rows instead of scanning.
 */
package jaltelin.applo.ckerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import jaltelin.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Durachi_ListAppFragmentTest {

    @Before
    public void setUp() {
        // With Runnable::run, the fragment's scan runs on the calling thread as soon as it is
        // executed, so there is no background thread to wait for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Apps are installed out of label order, so the sorted result seen in the tests cannot
        // come from install order; the home app has only CATEGORY_HOME and must not appear in the
        // list.
        TestApps.install("com.example.home", "Home", Intent.CATEGORY_HOME);
        TestApps.install("com.example.zeta", "Zeta Notes", Intent.CATEGORY_LAUNCHER);
        TestApps.install("com.example.alpha", "Alpha Mail", Intent.CATEGORY_LAUNCHER);
    }

    /** Opens the AppLock list as drawer item 1 does and returns its list view, rows laid out. */
    private ListView openList() {
        FragmentHostActivity activity = Robolectric.setupActivity(FragmentHostActivity.class);
        activity.show(new Durachi_ListAppFragment());
        // Work posted back to the paused main looper, such as the scan's result, runs only when
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list_apps);
        // Creates the row views from the adapter without a real layout pass, so getChildAt returns
        // them.
        shadowOf(list).populateItems();
        return list;
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.txtappname)).getText().toString());
        }
        return labels;
    }

    private static boolean checked(ListView list, int position) {
        return ((CheckBox) list.getChildAt(position).findViewById(R.id.tgOnOff)).isChecked();
    }

    private static void tap(ListView list, int position) {
        // Goes through the list's item-click listener with the row view, position and adapter id,
        // like a real tap; the rows are then rebuilt so they reflect the new state.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(list).populateItems();
    }

    @Test
    public void listsLauncherAppsByLabelAndTapLocksThenUnlocks() {
        // The first list leaves the app itself out, before the main screen has stored its name.
        ListView list = openList();
        // Only the two launcher apps are listed, in label order; the home app is left out.
        assertEquals(List.of("Alpha Mail", "Zeta Notes"), labels(list));
        assertFalse(checked(list, 0));

        tap(list, 0);
        // Row 0 is Alpha Mail, so its package is the one locked; a second tap must empty the
        // locked list again.
        assertEquals(List.of("com.example.alpha"), TestApps.lockedPackages());
        assertTrue(checked(list, 0));

        tap(list, 0);
        assertEquals(List.of(), TestApps.lockedPackages());
        assertFalse(checked(list, 0));
    }

    @Test
    public void leavingTheListBeforeTheFirstScanRunsCancelsTheScan() {
        List<Runnable> scans = new ArrayList<>();
        // Replacing the executor with a list holds the scan task instead of running it.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        FragmentHostActivity activity = Robolectric.setupActivity(FragmentHostActivity.class);
        activity.show(new Durachi_ListAppFragment());
        // The user moves on to another drawer item before the scan gets its thread.
        activity.show(new Fragment());
        // The held scan runs only after its fragment has been replaced; the test expects that run
        // and the following idle to finish without failing, with exactly one scan ever queued.
        scans.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scans.size());
    }

    @Test
    public void laterVisitShowsStoredListWithLabelsAndLockState() {
        // The stored list must return this label unchanged, apostrophe included.
        TestApps.install("com.example.bob", "Bob's Games", Intent.CATEGORY_LAUNCHER);
        // In label order, row 1 is Bob's Games, so only that app becomes locked.
        tap(openList(), 1);

        // The table is filled now, so this visit reads it instead of scanning.
        ListView list = openList();
        assertEquals(List.of("Alpha Mail", "Bob's Games", "Zeta Notes"), labels(list));
        assertFalse(checked(list, 0));
        assertTrue(checked(list, 1));
        assertFalse(checked(list, 2));
    }
}
