package talretix.alarm.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import jaltelin.applo.ckerapps.Durachi_NewActivity1;
import jaltelin.appthruster.utils.Durachi_DataBase;
import talretix.appthruster.utils.Durachi_Utils;
import jaltelin.gesture.lock.Durachi_GestureLockActivity;
import jaltelin.patternlock.activity.Durachi_PatternLockActivity;

import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Timer-based locker started on API 22: every 500 ms it checks the foreground package against the
 * locked set.
 */
public class Durachi_lollipopservice extends Service {
    /**
     * Static, so the last locked package is shared by every instance in the process.
     */
    public static String mLastPackageName;
    HashMap<String, Boolean> mLockedPackages;
    Timer timer;
    Durachi_ServicePreference servicePreference;
    Context mcontext;

    @Override
    public void onCreate() {
        super.onCreate();
        mcontext = this;
        servicePreference = new Durachi_ServicePreference(getApplicationContext());
        // The locked set is read once here; rows added to the table later are not seen until the
        // service is created again.
        mLockedPackages = GetLockApps();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        try {
            // The intent can be null when the system restarts a sticky service; the action then
            // falls back to "START".
            action = intent.getStringExtra("action");
        } catch (Exception e) {
        }
        if (action == null) {
            action = "START";
        }
        if (action.equalsIgnoreCase("START")) {
            System.out.println("=======Timertask==" + timer);
            // One Timer at most, so repeated START commands add no extra schedules.
            if (timer == null) {
                timer = new Timer();
                // The first check runs after 500 ms, then every 500 ms at a fixed rate.
                timer.scheduleAtFixedRate(new Timertask(), 500, 500);
            }
        } else {
            // Any action other than "START" stops the timer and the service.
            Stoptimerservice();
        }
        Log.e("==>", "START_STICKY");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public void Stoptimerservice() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
                stopService(new Intent(getApplicationContext(), Durachi_lollipopservice.class));
            }
        } catch (Exception e) {
        }
    }

    /**
     * While unlocked, watches for the user leaving the app; while locked, opens the lock screen
     * for a locked package in front.
     */
    public void IsOpenLockeScreen() {
        try {
            if (servicePreference.GetLockUnlockOrNot()) {
                String PackageName = getForegroundPackageName();
                System.out.println("=====Unlockk**************=========" + mLastPackageName + "====" + PackageName);
                // With no last package recorded, the unlock flag is cleared at once.
                if (mLastPackageName == null)
                    servicePreference.SetLockUnlock(false);
                else if (!mLastPackageName.equalsIgnoreCase(PackageName)) {
                    // Moving to this app itself, such as its lock screen, keeps the unlock flag;
                    // any other new package clears it.
                    if (!PackageName.equalsIgnoreCase(getPackageName())) {
                        servicePreference.SetLockUnlock(false);
                        System.out.println("=====Unlockk=========");
                    }
                }
            } else {
                String PackageName = getForegroundPackageName();
                System.out.println("======>>>><<<<<====" + PackageName);
                // getForegroundPackageName never returns null; "NULL" passes this check and simply
                // misses the lookup.
                if (PackageName != null) {
                    if (mLockedPackages.size() > 0) {
                        if (mLockedPackages.containsKey(PackageName)) {
                            // Each 500 ms tick starts the lock screen again while the package
                            // stays in front and the unlock flag stays false.
                            Intent intent = GetIntent();
                            if (intent != null) {
                                intent.putExtra("Packagename", PackageName);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            mLastPackageName = PackageName;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private String getForegroundPackageName() {
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            currentApp = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        } else {
            UsageStatsManager usm = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // The window is 1,000,000 ms, about 16.7 minutes, ending now.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        }

        return currentApp;
    }

    /**
     * The numeric lock gets the extra "num" = "4"; other login_type values give null, and the
     * caller then skips the launch.
     */
    public Intent GetIntent() {
        Intent intent = null;
        if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 0) {//0=numerlock
            intent = new Intent(getApplicationContext(), Durachi_NewActivity1.class);
            Bundle b = new Bundle();
            b.putString("num", "4");
            intent.putExtras(b);
        } else if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 1) {//1=patternlock
            intent = new Intent(getApplicationContext(), Durachi_PatternLockActivity.class);
        } else if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 3) {//3=gesturelock
            intent = new Intent(getApplicationContext(), Durachi_GestureLockActivity.class);
        }
        return intent;
    }

    /**
     * Keys are the stored packagename values, each mapped to true; an empty table or an error
     * gives an empty map.
     */
    public HashMap<String, Boolean> GetLockApps() {
        HashMap<String, Boolean> applist = new HashMap<String, Boolean>();
        Durachi_DataBase db = new Durachi_DataBase(getApplicationContext());
        db.open();
        Cursor c;
        try {
            c = db.fetchAll("getapppackage");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    applist.put(c.getString(c.getColumnIndex("packagename")), true);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
        }
        db.close();

        return applist;
    }

    public class Timertask extends TimerTask {
        @Override
        public void run() {
            IsOpenLockeScreen();
        }
    }
}
