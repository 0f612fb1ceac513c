package talretix.alarm.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import jaltelin.applo.ckerapps.Durachi_NewActivity1;
import talretix.appthruster.utils.Durachi_Constant;
import jaltelin.appthruster.utils.Durachi_DataBase;
import talretix.appthruster.utils.Durachi_Utils;
import jaltelin.gesture.lock.Durachi_GestureLockActivity;
import jaltelin.patternlock.activity.Durachi_PatternLockActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Background service that polls the foreground package about once a second and opens the chosen
 * lock screen when that package is listed in the "getapppackage" table.
 */
public class Durachi_AppService1 extends Service {

    Handler handler = new Handler();
    static final String MY_ACTION = "MY_ACTION";
    ActivityManager activityManager;
    Context mcontext;
    private static final int REQ_ENTER_PATTERN = 2;
    char[] patterndata;
    // Set in onDestroy; this instance's polling loop checks it and ends.
    volatile boolean destroyed;

    Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        mcontext = context;
        // The polling loop runs on its own thread so onCreate returns at once.
        new Thread(new LockerThread()).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the start
        // intent itself is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Starting itself again here means stopService alone does not end the monitoring; this
        // instance's polling loop ends and the new instance's onCreate starts its own.
        startService(new Intent(this, Durachi_AppService1.class));
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sp = mcontext.getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * An absent key reads as "0", which is neither "True" nor "False", so no lock opens until the
     * home screen has been seen once and "Lock" becomes "False".
     */
    private String getpreferences(String key) {
        SharedPreferences sp = mcontext.getSharedPreferences("pref", MODE_PRIVATE);
        return sp.getString(key, "0");
    }

    /**
     * Reports only the package of the single most recent task's top activity.
     */
    String[] getActivePackagesCompat() {
        final List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        final ComponentName componentName = taskInfo.get(0).topActivity;
        final String[] activePackages = new String[1];
        activePackages[0] = componentName.getPackageName();
        return activePackages;
    }

    /**
     * Gathers every package of processes at foreground importance; gives an empty array when there
     * are none.
     */
    String[] getActivePackages() {
        final Set<String> activePackages = new HashSet<>();
        final List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                activePackages.addAll(Arrays.asList(processInfo.pkgList));
            }
        }
        return activePackages.toArray(new String[activePackages.size()]);
    }


    /**
     * Coming back to the home app resets "Lock" to "False", which re-arms the lock for the next
     * locked app opened.
     */
    public boolean compareForHomeButton(String homeName, String foreGroundTaskAppName) {

        if (!homeName.equals(foreGroundTaskAppName)) {
            return false;
        } else {
            if (!getpreferences("Lock").equalsIgnoreCase("False")) {
                SavePreferences("Lock", "False");
            }
            Log.e("current home page set", "true");
            return true;
        }
    }

    /**
     * On API 21+, picks the package with the latest last-used time in the daily stats over the
     * last 1000 * 1000 = 1,000,000 ms (about 16.7 minutes). Gives the string "NULL" when no stats
     * come back.
     */
    private String getForegroundPackageName() {
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    // Keyed by last-used time, so of two packages with the same time only the
                    // later one iterated is kept.
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            currentApp = am.getRunningAppProcesses().get(0).processName;
        }
        Log.e("adapter", "Current App in foreground is: " + currentApp);
        return currentApp;
    }

    /**
     * True for any non-null value, so the "NULL" string from getForegroundPackageName also counts as
     * found.
     */
    public boolean Checkforpackagename(Object mpackege) {
        boolean res = false;
        if (mpackege != null) {
            res = true;
        } else {
            res = false;
        }
        return res;
    }

    class LockerThread implements Runnable {
        Intent pwdIntent;

        @SuppressLint("WrongConstant")
        @Override
        public void run() {

            while (!destroyed) {
                Intent pwdIntent = null;
                // login_type 0, 1 and 3 select the numeric, pattern and gesture screens; any other
                // value leaves pwdIntent null before setFlags is called.
                if (Durachi_Utils.getIntegerFromUserDefaults(mcontext, "login_type") == 0) {//0=numberlock
                    pwdIntent = new Intent(Durachi_AppService1.this, Durachi_NewActivity1.class);
                } else if (Durachi_Utils.getIntegerFromUserDefaults(mcontext, "login_type") == 1) {//1=patternlock
                    pwdIntent = new Intent(mcontext, Durachi_PatternLockActivity.class);
                } else if (Durachi_Utils.getIntegerFromUserDefaults(mcontext, "login_type") == 3) {//3=gesturelock
                    pwdIntent = new Intent(mcontext, Durachi_GestureLockActivity.class);
                }
                pwdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager mActivityManager = (ActivityManager) mcontext.getSystemService(Context.ACTIVITY_SERVICE);
                String mPackageName;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mPackageName = getForegroundPackageName();
                } else {
                    mPackageName = mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A null package sets app_permission to 1 and returns, which ends the loop;
                    // monitoring resumes only when the thread is started again.
                    if (!Checkforpackagename(mPackageName)) {
                        Durachi_Constant.app_permission = 1;
                        return;
                    } else {
                        Durachi_Constant.app_permission = 0;
                    }

                }
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                // Resolves the default launcher so that being on the home screen can be
                // recognised.
                ActivityInfo ai = mcontext.getPackageManager().resolveActivity(startMain, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
                compareForHomeButton(ai.packageName, mPackageName);
                Cursor c;
                Durachi_DataBase db;
                if (getpreferences("Lock").equalsIgnoreCase("True")) {
                    db = new Durachi_DataBase(context);
                    db.open();
                    c = db.fetchAll("getapppackage");
                    c.moveToFirst();
                } else {
                    db = new Durachi_DataBase(context);
                    db.open();
                    c = db.fetchAll("getapppackage");
                    c.moveToFirst();
                }
                if ((c != null && c.getCount() > 0)) {
                    if (c.moveToFirst()) {
                        do {
                            if (mPackageName.equalsIgnoreCase(c.getString(c.getColumnIndex("packagename")))) {
                                // "Lock" becomes "True" before the lock screen starts, so it opens
                                // once per visit; only returning to the home app sets it back to
                                // "False".
                                if (getpreferences("Lock").equalsIgnoreCase("False")) {
                                    SavePreferences("Lock", "True");

                                    // A valid_edapplock of 1 holds back the lock screen while
                                    // still marking "Lock" as "True".
                                    if (Durachi_Utils.getFromUserDefaults1(Durachi_AppService1.this, "valid_edapplock") == 0) {
                                        pwdIntent.putExtra("Packagename", mPackageName);
                                        mcontext.startActivity(pwdIntent);
                                    }
                                }
                            }
                        }
                        while (c.moveToNext());
                    }
                    // Cursor and database are reopened and closed on every pass.
                    c.close();
                    db.close();
                    try {
                        // The 1000 ms sleep sets the polling interval; an interrupt is only logged
                        // and the loop goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    c.close();
                    db.close();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) { e.printStackTrace(); }
                }
            }
        }
    }
}
