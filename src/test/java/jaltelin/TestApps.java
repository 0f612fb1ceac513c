/*
 * Test helpers that set up Robolectric's package manager and read the lock database. install
 * registers a package with a label and an icon, then adds one activity with a MAIN filter so that
 * queries by launcher or home category find it. lockedPackages opens the app's database, reads
 * every getapppackage row and closes it again.
 */
package jaltelin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;

import jaltelin.appthruster.utils.Durachi_DataBase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Installs fake apps with one activity in Robolectric's package manager; reads the locked set. */
public final class TestApps {
    private TestApps() {
    }

    /** An app named label whose activity answers MAIN with the given category (launcher or home). */
    public static void install(String pkg, String label, String category) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        // nonLocalizedLabel makes the package manager return this text as the app label without
        // any resource lookup.
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xFF43A047));
        // The activity name is the package plus ".Main", for example com.example.alpha.Main.
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        // CATEGORY_DEFAULT is added as well, so the activity also matches lookups limited to
        // default activities.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** The packages of the getapppackage rows, which the lock service reads. */
    public static List<String> lockedPackages() {
        Durachi_DataBase db = new Durachi_DataBase(RuntimeEnvironment.getApplication());
        db.open();
        // All rows are read with no filter on flag, so a row counts whatever its flag is.
        Cursor cursor = db.fetchAll("getapppackage");
        List<String> packages = new ArrayList<>();
        // The cursor starts before the first row, so moveToNext both advances and stops at the
        // end; an empty table gives an empty list.
        while (cursor.moveToNext()) {
            packages.add(cursor.getString(cursor.getColumnIndex("packagename")));
        }
        cursor.close();
        db.close();
        return packages;
    }
}
