/*
 * Every 500 ms a Timer thread reads the foreground package and, if it is among the locked packages
 * loaded at onCreate, starts the lock screen chosen by login_type and records the package in
 * mLastPackageName. While the setunlock preference is true nothing is launched; it is reset to
 * false once the foreground package is neither mLastPackageName nor this app, or when nothing was
 * recorded. Action START, or none, starts the timer once; any other action cancels it and stops
 * the service.
 */
package jaltelin.alarm.service;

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
import jaltelin.appthruster.utils.Durachi_Utils;
import jaltelin.gesture.lock.Durachi_GestureLockActivity;
import jaltelin.patternlock.activity.Durachi_PatternLockActivity;

import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class Durachi_lollipopservice extends Service {
	Context mcontext;
	public static String mLastPackageName;
	Timer timer;
	/**
	 * Loaded once in onCreate, so rows added to the table later are not seen until a new instance
	 * is created; only the keys matter.
	 */
	HashMap<String, Boolean> mLockedPackages;
	Durachi_ServicePreference servicePreference;

	@Override
	public void onCreate() {
		super.onCreate();
		mcontext = this;

		servicePreference = new Durachi_ServicePreference(
				getApplicationContext());
		mLockedPackages = GetLockApps();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action=null;
		try {
			// After a sticky restart the intent is null, so getStringExtra throws; the catch
			// leaves action null and it defaults to START.
			action=intent.getStringExtra("action");
		} catch (Exception e) {
		}
		if(action==null){
			action="START";
		}
		
		if(action.equalsIgnoreCase("START")){
			System.out.println("=======Timertask=="+timer);
			if(timer==null){
				 timer = new Timer();
		    	// First run after 500 ms, then every 500 ms on the Timer's own thread.
		    	timer.scheduleAtFixedRate(new Timertask(), 500, 500);
			}	
		}else{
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
				// cancel stops further runs, purge drops the cancelled task, and clearing timer
				// lets a later START build a new one; stopService runs only when a timer existed.
				timer.cancel();
				timer.purge();
				timer = null;
				stopService(new Intent(getApplicationContext(),
						Durachi_lollipopservice.class));
			}
		} catch (Exception e) {
		}

	}

	public class Timertask extends TimerTask {

		@Override
		public void run() {
			IsOpenLockeScreen();
		}

	}

	public void IsOpenLockeScreen() {
		String PackageName;
		// An exception escaping a TimerTask would end the Timer thread, so each tick's failures
		// are caught and the next tick still runs.
		try {
			if (servicePreference.GetLockUnlockOrNot()) {
				PackageName = getForegroundPackageName();
				System.out.println("=====Unlockk**************=========" + mLastPackageName +"===="+PackageName);
				if (mLastPackageName == null) {
					servicePreference.SetLockUnlock(false);
				} else if (!mLastPackageName.equalsIgnoreCase(PackageName)) {
					// The lock screen belongs to this app, so its coming to the front is not taken
					// as leaving the unlocked app.
					if(!PackageName.equalsIgnoreCase(getPackageName())){
						servicePreference.SetLockUnlock(false);
						System.out.println("=====Unlockk=========");
					}
					
				}
			} else {
				PackageName = getForegroundPackageName();
				System.out.println("======>>>><<<<<===="+PackageName);
				if (PackageName != null) {
					// Trace: listed package A in front with setunlock false starts the lock screen
					// and sets mLastPackageName to A; once setunlock is true, A in front keeps it
					// true, while switching to B sets it false.
					if (mLockedPackages.size() > 0) {
						if (mLockedPackages.containsKey(PackageName)) {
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
			ActivityManager am = (ActivityManager) getApplicationContext()
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningTaskInfo> taskInfo = am
					.getRunningTasks(1);
			currentApp = taskInfo.get(0).topActivity.getPackageName();
		} else {
			// The look-back window is the same 1000 * 1000 ms as elsewhere.
			UsageStatsManager usm = (UsageStatsManager) getApplicationContext()
					.getSystemService(Context.USAGE_STATS_SERVICE);
			long time = System.currentTimeMillis();
			List<UsageStats> appList = usm.queryUsageStats(
					UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
			if (appList != null && appList.size() > 0) {
				SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
				for (UsageStats usageStats : appList) {
					mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
				}
				if (mySortedMap != null && !mySortedMap.isEmpty()) {
					currentApp = mySortedMap.get(mySortedMap.lastKey())
							.getPackageName();
				}
			}
		}

		return currentApp;
	}

	public Intent GetIntent() {
		Intent intent;
		if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(),
				"login_type") == 0) {

			intent = new Intent(getApplicationContext(),
					Durachi_NewActivity1.class);
			// Only the login_type 0 screen gets the "num" extra set to "4"; any login_type besides
			// 0, 1 and 3 yields null.
			Bundle b = new Bundle();
			b.putString("num", "4");
			intent.putExtras(b);

		} else if (Durachi_Utils.getIntegerFromUserDefaults(
				getApplicationContext(), "login_type") == 1) {
			// password pattern
			intent = new Intent(getApplicationContext(),
					Durachi_PatternLockActivity.class);
		} else if (Durachi_Utils.getIntegerFromUserDefaults(
				getApplicationContext(), "login_type") == 3) {

			intent = new Intent(getApplicationContext(),
					Durachi_GestureLockActivity.class);
		} else {
			intent = null;
		}

		return intent;
	}

	/**
	 * Each row adds its packagename as a key with value true, so duplicates collapse; an exception
	 * keeps what was read so far.
	 */
	public HashMap<String, Boolean> GetLockApps() {
		HashMap<String, Boolean> applist = new HashMap<>();

		Durachi_DataBase db = new Durachi_DataBase(getApplicationContext());
		db.open();
		Cursor cursor = null;
		try {
			cursor = db.fetchAll("getapppackage");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				do {
					applist.put(
							cursor.getString(cursor
									.getColumnIndex("packagename")),
							true);
				} while (cursor.moveToNext());

			}
			cursor.close();
		} catch (Exception e) {
		}
		db.close();

		return applist;
	}

}
