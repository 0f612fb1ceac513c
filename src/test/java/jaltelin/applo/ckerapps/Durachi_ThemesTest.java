/*
 * Robolectric tests of the change-background and change-theme screens. Each test shows a fragment
 * in a FragmentHostActivity and reads rows of its RecyclerView by binding them directly through
 * the adapter. It then clicks a row, answers the confirming AlertDialog, and checks the stored
 * preferences through Durachi_Utils and the backgrounds of lock and set-up activities built
 * afterwards. Images are compared only by the pixel at (1,1) of their bitmaps, so every image
 * checked must be a BitmapDrawable at least 2×2. AsyncTasks run inline on the executor set in
 * setUp, and the helpers idle the main looper before asserting so that task results are delivered.
 */
package jaltelin.applo.ckerapps;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import jaltelin.alarm.service.Durachi_AppInstallNotifyReceiver;
import jaltelin.appthruster.utils.Durachi_Utils;
import jaltelin.gesture.lock.Durachi_SaveGesturePatternLock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Durachi_ThemesTest {

    /**
     * Package name of the theme fixture; after Ocean is applied, the theme preference holds
     * exactly this string.
     */
    private static final String OCEAN = "com.example.applocker.theme.ocean";
    /**
     * Pixel expected from Ocean's banner image, which its row in the theme list shows.
     */
    private static final int OCEAN_BANNER = 0xff00838f;

    /**
     * Robolectric's application, used for resources, preferences and the shadow package manager.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The apply tasks run at once, their results on the next turn of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @Test
    public void changeBackgroundMovesTheMarkAndShowsTheChoiceOnTheLockAndSetUpScreens() {
        FragmentHostActivity host = Robolectric.setupActivity(FragmentHostActivity.class);
        // Left before its grid fills (here opened afresh, as when the device turns), the screen
        // that is gone fills nothing.
        host.show(new Durachi_ChangeBackgroundFragment(host));
        // 100 ms is shorter than the grid's 200 ms fill delay, so this first fragment is replaced
        // while its fill is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        show(host, new Durachi_ChangeBackgroundFragment(host));

        assertEquals("Change Background", host.getSupportActionBar().getTitle());
        RecyclerView grid = (RecyclerView) host.findViewById(R.id.gridWallPaper);
        // The six bundled wallpapers in grid order; the cell at each index must show the resource
        // at the same index.
        int[] bundled = {R.drawable.applock_0, R.drawable.applock_1, R.drawable.applock_2,
                R.drawable.applock_3, R.drawable.applock_4, R.drawable.applock_5};
        assertEquals(6, grid.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(pixel(app.getResources().getDrawable(bundled[i])),
                    pixel(((ImageView) row(grid, i).findViewById(R.id.ivWallpaper)).getDrawable()));
        }
        // With nothing chosen yet, the first wallpaper carries the mark.
        assertMarked(grid, 0);

        // Tapping cell 2 opens a confirmation dialog; the positive answer stores the wallpaper's
        // name and saves it as both lock backgrounds.
        row(grid, 2).findViewById(R.id.ivWallpaper).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);

        int chosen = pixel(app.getResources().getDrawable(R.drawable.applock_2));
        // Preference keys are passed exactly as spelled; a different spelling would read a
        // different preference.
        assertEquals("applock_2", Durachi_Utils.getWallPaperName(app, "wallpapaer_name"));
        assertEquals(chosen, pixel(Durachi_Utils.getBitmap(app, "digit_bg")));
        assertEquals(chosen, pixel(Durachi_Utils.getBitmap(app, "pattern_bg")));
        assertMarked(grid, 2);

        // Each screen is built after the choice, so it must read the stored bitmap when created:
        // the PIN set-up and lock screens on lout_main_passcode, the gesture set-up screen on
        // rootviews.
        Durachi_FirstActivity pinSetUp = Robolectric.setupActivity(Durachi_FirstActivity.class);
        assertEquals(chosen, pixel(pinSetUp.findViewById(R.id.lout_main_passcode).getBackground()));
        Durachi_NewActivity1 pinLock = Robolectric.setupActivity(Durachi_NewActivity1.class);
        assertEquals(chosen, pixel(pinLock.findViewById(R.id.lout_main_passcode).getBackground()));
        Durachi_SaveGesturePatternLock gestureSetUp = Robolectric.setupActivity(Durachi_SaveGesturePatternLock.class);
        assertEquals(chosen, pixel(gestureSetUp.findViewById(R.id.rootviews).getBackground()));
    }

    @Test
    public void changeThemeListsInstalledThemesAppliesOneAndThenTheDefault() throws Exception {
        // Ocean is a theme package with a banner and the lock images, Plain a theme name without
        // them, Notes no theme.
        // The package receiver fills the stored theme list as each is installed; it looks up the
        // home screen, which a device always has.
        installHomeScreen();
        // Packages are registered by name and label only; Ocean alone gets resources, loaded from
        // the theme apk on the test classpath.
        install(OCEAN, "Ocean");
        ShadowPackageManager.resources.put(OCEAN, themeResources("/theme.apk"));
        install("com.example.applocker.theme.plain", "Plain");
        install("com.example.notes", "Notes");
        // The receiver is called directly with one PACKAGE_ADDED intent per package, in install
        // order, as a system broadcast would deliver them.
        for (String name : new String[]{OCEAN, "com.example.applocker.theme.plain", "com.example.notes"}) {
            new Durachi_AppInstallNotifyReceiver().onReceive(app,
                    new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
        }

        FragmentHostActivity host = Robolectric.setupActivity(FragmentHostActivity.class);
        show(host, new Durachi_ChaneThemeFragment(host));

        assertEquals("Change Theme", host.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) host.findViewById(R.id.listTheme);
        // Only two rows remain after the receiver's filtering: the built-in default at position 0
        // and Ocean at 1; neither Plain nor Notes is listed.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("default", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Ocean", ((TextView) row(list, 1).findViewById(R.id.tvName)).getText().toString());
        // The Ocean row shows the banner read from the theme package's resources, not a bundled
        // image.
        assertEquals(OCEAN_BANNER, pixel(((ImageView) row(list, 1).findViewById(R.id.ivTheme)).getDrawable()));
        assertMarked(list, 0);

        // Applying Ocean copies its images; the PIN lock screen then shows its keys, dots and wall.
        row(list, 1).findViewById(R.id.lay_main).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The stored theme becomes Ocean's package name, and the mark moves to its row.
        assertEquals(OCEAN, Durachi_Utils.getThemeType(app, "theme_type"));
        assertMarked(list, 1);
        Durachi_NewActivity1 pinLock = Robolectric.setupActivity(Durachi_NewActivity1.class);
        // The lock screen built afterwards takes its wall, key and dot images from the copies made
        // when the theme was applied.
        assertEquals(0xff004d40, pixel(pinLock.findViewById(R.id.lout_main_passcode).getBackground()));
        View key3 = pinLock.findViewById(R.id.lout_num3);
        assertEquals(0xff505090, pixel(key3.getBackground().getCurrent()));
        // Key 3's background is a state list: getCurrent gave the normal image before, and after
        // setPressed(true) it gives the pressed one.
        key3.setPressed(true);
        assertEquals(0xff50b050, pixel(key3.getBackground().getCurrent()));
        assertEquals(0xffe0e0e0, pixel(((ImageView) pinLock.findViewById(R.id.img_dot1)).getDrawable()));

        row(list, 0).findViewById(R.id.lay_main).performClick();
        // Cancelling the switch back to default leaves both the stored theme and the mark on
        // Ocean.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(OCEAN, Durachi_Utils.getThemeType(app, "theme_type"));
        assertMarked(list, 1);

        row(list, 0).findViewById(R.id.lay_main).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Choosing default stores the app's own package name as the theme.
        assertEquals(app.getPackageName(), Durachi_Utils.getThemeType(app, "theme_type"));
        assertMarked(list, 0);
    }

    @Test
    public void changeThemeAppliesAThemeThatLacksAnImageAndTheLockScreenShowsTheBundledOne() throws Exception {
        // Here Ocean lacks its open dot image.
        installHomeScreen();
        install(OCEAN, "Ocean");
        // This apk is built without open_dot; applying the theme must still succeed.
        ShadowPackageManager.resources.put(OCEAN, themeResources("/theme-lacking.apk"));
        new Durachi_AppInstallNotifyReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + OCEAN)));

        FragmentHostActivity host = Robolectric.setupActivity(FragmentHostActivity.class);
        show(host, new Durachi_ChaneThemeFragment(host));
        RecyclerView list = (RecyclerView) host.findViewById(R.id.listTheme);
        row(list, 1).findViewById(R.id.lay_main).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals(OCEAN, Durachi_Utils.getThemeType(app, "theme_type"));
        assertMarked(list, 1);
        Durachi_NewActivity1 pinLock = Robolectric.setupActivity(Durachi_NewActivity1.class);
        // Key images still come from the theme, while the missing dot falls back to the app's
        // bundled open_dot drawable.
        assertEquals(0xff505090, pixel(pinLock.findViewById(R.id.lout_num3).getBackground().getCurrent()));
        assertEquals(pixel(app.getResources().getDrawable(R.drawable.open_dot)),
                pixel(((ImageView) pinLock.findViewById(R.id.img_dot1)).getDrawable()));
    }

    @Test
    public void changeThemeMarksTheDefaultThemeBeforeTheMainScreenHasStoredItsName() {
        // No theme package is installed and no theme name is stored, yet the list holds the
        // default row and marks it.
        FragmentHostActivity host = Robolectric.setupActivity(FragmentHostActivity.class);
        show(host, new Durachi_ChaneThemeFragment(host));

        RecyclerView list = (RecyclerView) host.findViewById(R.id.listTheme);
        assertEquals(1, list.getAdapter().getItemCount());
        assertMarked(list, 0);
    }

    /**
     * 300 ms covers the pager layout and the 200 ms delayed grid fill with margin; tests that
     * assert right after showing depend on it.
     */
    private void show(FragmentHostActivity host, Fragment fragment) {
        host.show(fragment);
        // Lays out the pager, which adds its page; the background grid fills itself 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A row of the list as its adapter binds it, whether or not it is on screen. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound on each call, so the view reflects the adapter's
        // current data rather than a recycled one. Clicks on it reach the listeners the adapter
        // wires while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Exactly one row may carry the layDone mark: the given row must be VISIBLE and every other
     * row GONE; INVISIBLE fails.
     */
    private static void assertMarked(RecyclerView list, int marked) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertEquals("mark on row " + i, i == marked ? View.VISIBLE : View.GONE,
                    row(list, i).findViewById(R.id.layDone).getVisibility());
        }
    }

    /**
     * Clicks a button on the most recently shown dialog, then idles the looper so the work the
     * answer starts, including AsyncTask results, is delivered before the next assertion.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * If the drawable is not a BitmapDrawable, the cast throws and the test fails.
     */
    private static int pixel(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1);
    }

    /**
     * Registers a package with only its name and a non-localized label; the theme list shows that
     * label as the row name.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Registers one activity that answers MAIN with the HOME and DEFAULT categories, so a query
     * for the home screen resolves to it.
     */
    private void installHomeScreen() {
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
    }

    /** The resources of a theme package that the build makes from src/test/theme (theme-lacking.apk lacks open_dot). */
    private Resources themeResources(String apk) throws Exception {
        // Loads the apk through a new AssetManager and wraps it with the app's display metrics and
        // configuration. A missing apk makes getResource return null, and the test fails.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(getClass().getResource(apk).getPath());
        return new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
    }
}
