/*
 * Runs a thread that, about once a second, reads the foreground package and checks it against the
 * rows of the "getapppackage" table. On a match it starts the lock screen picked by login_type,
 * with the package as the "Packagename" extra. The "Lock" string in the "pref" file works as a
 * latch: the home launcher in front sets it to "False", and the next locked-app sighting sets it
 * to "True" and, when valid_edapplock is 0, opens the lock screen. The service is sticky, and
 * onDestroy requests a fresh instance while the destroyed flag ends the old thread.
 */
package jaltelin.alarm.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import jaltelin.applo.ckerapps.Durachi_NewActivity1;
import jaltelin.appthruster.utils.Durachi_Constant;
import jaltelin.appthruster.utils.Durachi_DataBase;
import jaltelin.appthruster.utils.Durachi_Utils;
import jaltelin.gesture.lock.Durachi_GestureLockActivity;
import jaltelin.patternlock.activity.Durachi_PatternLockActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class Durachi_AppService1 extends Service {

	Context context;
	/**
	 * Assigned on each loop pass, so getActivePackages and getActivePackagesCompat find it null
	 * until the first pass has run.
	 */
	ActivityManager activityManager;
	static final String MY_ACTION = "MY_ACTION";
	Handler handler = new Handler();
	private static final int REQ_ENTER_PATTERN = 2;
	Context mcontext;
	char patterndata[];
	// Set in onDestroy; this instance's polling loop checks it and ends.
	volatile boolean destroyed;

	public Durachi_AppService1() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		context = this;
		mcontext = context;
		new Thread(new LockerThread()).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// START_STICKY has the system recreate the service after it is killed; the intent and
		// startId are not read.
		return START_STICKY;
	}

	/**
	 * Asking for a new instance here keeps locking alive across stopService and most shutdowns.
	 * This instance's polling loop ends; the new instance's onCreate starts its own.
	 */
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		startService(new Intent(this, Durachi_AppService1.class));
	}

	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = mcontext.getSharedPreferences(
				"pref", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Missing keys read as "0", which is neither "True" nor "False", so until the launcher has
	 * been in front once, a listed app does not trigger the lock screen.
	 */
	private String getpreferences(String key) {
		SharedPreferences sharedPreferneces = mcontext.getSharedPreferences(
				"pref", Context.MODE_PRIVATE);
		return sharedPreferneces.getString(key, "0");
	}

	class LockerThread implements Runnable {

		Intent pwdIntent;

		@SuppressLint("WrongConstant")
		@Override
		public void run() {
			while (!destroyed) {
				Intent pwdIntent = null;
				// login_type 0 picks Durachi_NewActivity1, 1 the pattern screen and 3 the gesture
				// screen, re-read on every pass.
				if (Durachi_Utils.getIntegerFromUserDefaults(mcontext,
						"login_type") == 0) {

					pwdIntent = new Intent(Durachi_AppService1.this,
							Durachi_NewActivity1.class);

				} else if (Durachi_Utils.getIntegerFromUserDefaults(mcontext,
						"login_type") == 1) {
					pwdIntent = new Intent(mcontext,
							Durachi_PatternLockActivity.class);

				} else if (Durachi_Utils.getIntegerFromUserDefaults(mcontext,
						"login_type") == 3) {
					pwdIntent = new Intent(mcontext,
							Durachi_GestureLockActivity.class);

				}
				// A Service has no activity task to join, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				pwdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String mPackageName;
				activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager mActivityManager = (ActivityManager) mcontext
						.getSystemService(Context.ACTIVITY_SERVICE);

				// On API 21 and above the result comes from usage statistics, which give the
				// string "NULL" when none are returned, for example without usage access granted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // use
					// this
					// method
					// for
					// api
					// level
					// 21+
					mPackageName = getForegroundPackageName();
				} else { // this will work in older versions
					mPackageName = mActivityManager.getRunningTasks(1).get(0).topActivity
							.getPackageName();
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// A null name sets app_permission to 1 and returns from run, which ends this
					// thread for good; only a new service instance starts polling again.
					if (!Checkforpackagename(mPackageName)) {
						Durachi_Constant.app_permission = 1;
						return;
					} else {
						Durachi_Constant.app_permission = 0;
					}
				}

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				// Resolving ACTION_MAIN with CATEGORY_HOME yields the current default launcher,
				// whose package marks the user being on the home screen.
				ResolveInfo resolveInfo = mcontext.getPackageManager()
						.resolveActivity(intent,
								PackageManager.MATCH_DEFAULT_ONLY);
				String currentHomePackage = resolveInfo.activityInfo.packageName;

				compareForHomeButton(currentHomePackage, mPackageName);
				Cursor cursor = null;
				Durachi_DataBase databaseobj;
				if (getpreferences("Lock").equalsIgnoreCase("True")) {

					databaseobj = new Durachi_DataBase(context);
					databaseobj.open();
					cursor = databaseobj.fetchAll("getapppackage");
					cursor.moveToFirst();

				} else {

					databaseobj = new Durachi_DataBase(context);
					databaseobj.open();
					cursor = databaseobj.fetchAll("getapppackage");
					cursor.moveToFirst();
				}

				if (cursor != null && cursor.getCount() > 0) {

					if (cursor.moveToFirst()) {
						do {
							if (mPackageName
									.equalsIgnoreCase(cursor.getString(cursor
											.getColumnIndex("packagename")))) {
								// Latch trace: home in front sets Lock to False; the user opens a
								// listed app, Lock flips to True and the lock screen starts; on
								// the next passes Lock is True, so nothing reopens until the
								// launcher is seen again.
								if (getpreferences("Lock").equalsIgnoreCase(
										"False")) {
									SavePreferences("Lock", "True");
									// The lock screen opens only when valid_edapplock is 0, yet
									// Lock is set to True either way.
									if (Durachi_Utils.getFromUserDefaults1(
											Durachi_AppService1.this,
											"valid_edapplock") == 0) {
										pwdIntent.putExtra("Packagename",
												mPackageName);
										mcontext.startActivity(pwdIntent);
									}

								}
							}
						} while (cursor.moveToNext());
					}

					cursor.close();
					databaseobj.close();
					try {
						// This one-second sleep sets the polling rate; an interrupt is only
						// printed and the loop goes on.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					cursor.close();
					databaseobj.close();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	String[] getActivePackagesCompat() {
		final List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
				.getRunningTasks(1);
		final ComponentName componentName = taskInfo.get(0).topActivity;
		final String[] activePackages = new String[1];
		activePackages[0] = componentName.getPackageName();
		return activePackages;
	}

	/**
	 * Collects packages of every process at foreground importance; a process may carry several
	 * packages, and the set drops duplicates shared between processes.
	 */
	String[] getActivePackages() {
		final Set<String> activePackages = new HashSet<String>();
		final List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
			if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				activePackages.addAll(Arrays.asList(processInfo.pkgList));
			}
		}
		return activePackages.toArray(new String[activePackages.size()]);
	}

	/**
	 * Exact, case-sensitive match against the launcher; the Lock write is skipped when it already
	 * reads False, so no commit happens each second on the home screen.
	 */
	public boolean compareForHomeButton(String currentHomeLauncherPackageName,
			String mcurrentRunningActivityName) {
		boolean isCurrentHomePackage = false;
		if (currentHomeLauncherPackageName
				.equals(mcurrentRunningActivityName)) {
			if (!getpreferences("Lock").equalsIgnoreCase("False")) {
				SavePreferences("Lock", "False");
			}
			Log.e("current home page set", "true");
			isCurrentHomePackage = true;
			return isCurrentHomePackage;

		}
		return isCurrentHomePackage;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private String getForegroundPackageName() {
		String currentApp = "NULL";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
			long time = System.currentTimeMillis();
			List<UsageStats> appList = usm.queryUsageStats(
					UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000,
					time);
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
		} else {
			ActivityManager am = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);

			currentApp = am.getRunningAppProcesses().get(0).processName;
		}
		Log.e("adapter", "Current App in foreground is: " + currentApp);
		return currentApp;
	}

	public boolean Checkforpackagename(Object mpackege) {
		if (mpackege != null) {
			return true;
		} else {
			return false;
		}

	}
}
