/*
 * Starts the app the way a home screen would and checks that its first screen is the PIN pad.
 * launch asks the package manager for this package's single MAIN/LAUNCHER activity, follows an
 * alias to its real class, and takes that class through setup with the same intent. describe walks
 * the view tree depth first and turns every visible text or image into an "id: text" line. The
 * test then searches that text for the four empty dots, the ten digit keys, and the Back and Clear
 * keys. main lets the class run without an IDE runner and turns the JUnit result into the process
 * exit status.
 */
package jaltelin.applo.ckerapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would: the manifest's launcher activity, under Robolectric, and
 * describes what its first screen shows. `main` is the start command (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    public static void main(String[] args) {
        // Set before JUnitCore builds the Robolectric runner, so the setting is already in place
        // when the runner reads its configuration.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStartTest.class);
        // Exit status is 0 only when every test passed and 1 otherwise, so a calling script can
        // tell the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The activity the manifest's MAIN/LAUNCHER entry opens, started with the launcher's intent. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher entry is required; zero or several fail here instead of starting an
        // arbitrary one.
        assertEquals(1, found.size());
        try {
            ActivityInfo entry = found.get(0).activityInfo;
            // For an activity-alias entry, name holds the alias and targetActivity holds the real
            // class, and Class.forName on the alias name would fail, so the target is used
            // whenever it is set.
            String name = entry.targetActivity != null ? entry.targetActivity : entry.name;
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            // setClassName pins the launcher intent to the resolved class, so the activity
            // receives the same action and category a launcher sends; setup takes it from create
            // through to visible.
            return Robolectric.buildActivity(type, launcher.setClassName(context, type.getName())).setup().get();
        } catch (ClassNotFoundException e) {
            // A class named by the manifest but absent from the classpath is reported as a test
            // failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** One line per shown view with an id, a text or an image: "id: text" or "id: [drawable]". */
    static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // Hidden and gone views are skipped together with their whole subtree, so the description
        // lists only what is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id gets an empty id, and its line starts with ": "; the digit and
        // Back/Clear checks match only the ": text" tail, so they work either way.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // Buttons are included because Button extends TextView; a TextView with empty text adds no
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(id).append(": ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append(id).append(": [").append(name(view, ((ImageView) view).getDrawable())).append("]\n");
        }
        // Children are visited in child order even when the group itself already produced a line.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String name(View view, Drawable drawable) {
        // The shadow records the resource a drawable was inflated from; -1 or 0 means it was built
        // in code, and it is then named just "image".
        int res = shadowOf(drawable).getCreatedFromResId();
        return res == -1 || res == 0 ? "image" : view.getResources().getResourceEntryName(res);
    }

    @Test
    public void firstLaunchShowsThePinPad() {
        Activity first = launch();
        String screen = describe(first.getWindow().getDecorView());
        System.out.println(first.getClass().getSimpleName() + "\n" + screen);
        assertTrue(first instanceof Durachi_FirstActivity);
        for (int dot = 1; dot <= 4; dot++) {
            // Each of the four dots must show open_dot, meaning no digit has been entered yet.
            assertTrue(screen, screen.contains("img_dot" + dot + ": [open_dot]"));
        }
        for (int digit = 0; digit <= 9; digit++) {
            // Because the match includes ": " before and "\n" after, the text must be exactly the
            // digit; a key labelled "17" would not count as "7".
            assertTrue(screen, screen.contains(": " + digit + "\n"));
        }
        assertTrue(screen, screen.contains(": Back\n") && screen.contains(": Clear\n"));
    }
}
