/*
 * Static helpers shared across the app for storing values and scheduling alarms. Most methods read
 * or write one key in the private "ApplockPreferences" file, committing each write synchronously.
 * Each getter supplies its own default when the key is absent. savePosition alone writes to a
 * separate "wallpaper" file. Bitmaps are stored as base64 PNG text through encodeTobase64 and
 * rebuilt by getBitmap, and the two start methods register repeating broadcast alarms.
 */
package talretix.appthruster.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import talretix.alarm.service.Durachi_CleanNotificationREceiver;
import jaltelin.alarm.service.Durachi_onNotificationReceiver;

import jaltelin.applo.ckerapps.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

public class Durachi_Utils {

	/**
	 * Matches the whole string against the platform email pattern; a null argument throws from
	 * matcher.
	 */
	public static boolean isValidEmailAddress(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * commit() writes to disk before returning, so it blocks the calling thread; its success flag
	 * is ignored.
	 */
	public static void saveToUserDefaults(Context context, String key, String value) {
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * A missing key returns an empty string, so an absent key cannot be told apart from a stored
	 * empty value.
	 */
	public static String getFromUserDefaults(Context context, String key) {
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		return userDetails.getString(key, "");
	}

	public static void saveThemeType(Context context, String key, String value) {
		Log.d("Durachi_Utils", "Saving:"+key + ":" + value);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		edit.putString(key, value);
		edit.commit();
	}
	public static String getThemeType(Context context, String key) {
		Log.d("Durachi_Utils", "Get:"+key);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		// When no theme has been saved, the app's own package name is returned.
		return userDetails.getString(key, context.getPackageName());
	}
	public static void saveWallPaperName(Context context, String key, String value) {
		Log.d("Durachi_Utils", "Saving:"+key + ":" + value);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		edit.putString(key, value);
		edit.commit();
	}
	public static String getWallPaperName(Context context, String key) {
		Log.d("Durachi_Utils", "Get:"+key);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		// The default is the resource entry name of applock_0, a name string, not the numeric
		// resource id.
		return userDetails.getString(key, context.getResources().getResourceEntryName(R.drawable.applock_0));
	}

	public static void saveToUserDefaults1(Context context, String key, int value) {
		Log.d("Durachi_Utils", "Saving:"+key + ":" + value);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	/**
	 * Reads the same int store as getIntegerFromUserDefaults, returning 0 when the key is absent.
	 */
	public static int getFromUserDefaults1(Context context, String key) {
		Log.d("Durachi_Utils", "Get:"+key);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		return userDetails.getInt(key, 0);
	}
	public static void saveIntegerToUserDefaults(Context context, String key, int value) {
		Log.d("Durachi_Utils", "Saving:"+key + ":" + value);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	public static int getIntegerFromUserDefaults(Context context, String key) {
		Log.d("Durachi_Utils", "Get:"+key);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		return userDetails.getInt(key, 0);
	}
	public static void saveBitmap(Context context, String key, Bitmap value) {
		Log.d("Durachi_Utils", "Saving:"+key + ":" + value);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		// The whole image is stored as a base64 PNG string, so large bitmaps make the preferences
		// file large. A null bitmap is stored as an empty string, which reads back as no image.
		edit.putString(key, value == null ? "" : encodeTobase64(value));
		edit.commit();
	}
	
	/**
	 * Reverses saveBitmap; an empty or absent value gives null. Text that is not valid base64
	 * makes Base64.decode throw, and bytes that do not form an image make decodeStream return
	 * null, which the drawable then wraps.
	 */
	public static Drawable getBitmap(Context context, String key) {
		Log.d("Durachi_Utils", "Get:"+key);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		String value = userDetails.getString(key, "");
		if (value.equals(""))
			return null;
		else
		{
			ByteArrayInputStream imageStream = new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT));
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			return new BitmapDrawable(context.getResources(), theImage);
		}
	}
	
	
	public static void startNotificationService(Context context) {
		Intent alarm = new Intent(context, Durachi_onNotificationReceiver.class);

		alarm.putExtra("type", "1");
		// Request code 0 with no flags means a later call builds an equal PendingIntent, so the
		// new alarm replaces this receiver's earlier one instead of adding a second.
		PendingIntent recurringAlarm = PendingIntent.getBroadcast(context, 0,
				alarm, 0);
		AlarmManager alarms = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 29 h is 29 × 3,600,000 = 104,400,000 ms, which fits in int arithmetic before widening to
		// long; the first alarm fires at the current time.
		long interval = 29 * 60 * 60 * 1000;
		alarms.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), interval, recurringAlarm);
	}
	public static void startCleanupService(Context context) {
		Intent alarm = new Intent(context, Durachi_CleanNotificationREceiver.class);

		alarm.putExtra("type", "1");
		PendingIntent recurringAlarm = PendingIntent.getBroadcast(context, 0,
				alarm, 0);
		AlarmManager alarms = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 4 h is 4 × 3,600,000 = 14,400,000 ms. This alarm targets a different receiver from the
		// notification one, so the two alarms do not replace each other.
		long interval =  4* 60 * 60 * 1000;
		alarms.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), interval, recurringAlarm);
	}


	public static String encodeTobase64(Bitmap image)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect. The encoded string can be
		// far larger than the bitmap's file on disk.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b,Base64.DEFAULT);
	}

	public static void savePosition(Context context, String key, String value) {
		Log.d("Durachi_Utils", "Saving:"+key + ":" + value);
		// Values written here go to the "wallpaper" file and cannot be read back through the
		// "ApplockPreferences" getters.
		SharedPreferences userDetails = context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static void saveLongToUserDefaults(Context context, String key, long value) {
		Log.d("Durachi_Utils", "Saving:"+key + ":" + value);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		edit.putLong(key, value);
		edit.commit();
	}
	public static long getLongFromUserDefaults(Context context, String key) {
		Log.d("Durachi_Utils", "Get:"+key);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		// Absent keys read as 0, which getDialogue treats as "never rated".
		return userDetails.getLong(key, 0);
	}
	public static void saveAdIdToUserDefaults(Context context, String key, String value) {
		Log.d("Durachi_Utils", "Saving:"+key + ":" + value);
		SharedPreferences userDetails = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		edit.putString(key, value);
		edit.commit();
	}



}
