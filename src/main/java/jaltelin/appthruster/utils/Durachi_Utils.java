/*
 * Static helpers, mostly thin wrappers that read or write one value in the private
 * SharedPreferences file "ApplockPreferences". They also convert bitmaps to and from Base64 and
 * schedule two repeating alarm broadcasts. Each save opens the file, puts one value and calls
 * commit, which writes synchronously before returning, so a save on the main thread blocks it
 * briefly. Each getter supplies its own default for a missing key: an empty string, 0, 0L, the
 * package name for theme types, or the entry name of R.drawable.applock_0 for wallpaper names.
 * Reading a key through a getter of another type throws ClassCastException. savePosition is the
 * only method that writes to a separate file, named "wallpaper".
 */
package jaltelin.appthruster.utils;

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

import jaltelin.alarm.service.Durachi_CleanNotificationREceiver;
import jaltelin.alarm.service.Durachi_onNotificationReceiver;
import jaltelin.applo.ckerapps.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

public class Durachi_Utils {
 /**
  * Delegates to the platform EMAIL_ADDRESS pattern. matches() requires the whole string to fit, so
  * leading or trailing spaces fail, and a null argument throws from matcher().
  */
 public static boolean isValidEmailAddress(String emailAddress) {
     return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
 }
    public static void saveToUserDefaults(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "" for a missing key, so callers cannot tell a missing key from a stored empty
     * string.
     */
    public static String getFromUserDefaults(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * Same storage as saveToUserDefaults; the only difference is the logging of the key and value.
     */
    public static void saveThemeType(Context context, String key, String value) {
        Log.d("Durachi_Utils", "Saving:" + key + ":" + value);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key yields the app's package name rather than an empty string.
     */
    public static String getThemeType(Context context, String key) {
        Log.d("Durachi_Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        return settings.getString(key, context.getPackageName());
    }

    public static void saveWallPaperName(Context context, String key, String value) {
        Log.d("Durachi_Utils", "Saving:" + key + ":" + value);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * getResourceEntryName gives the bare name of the applock_0 drawable rather than its numeric
     * id, so the default and the stored values are both resource names.
     */
    public static String getWallPaperName(Context context, String key) {
        Log.d("Durachi_Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        return settings.getString(key, context.getResources().getResourceEntryName(R.drawable.applock_0));
    }

    public static void saveToUserDefaults1(Context context, String key, int value) {
        Log.d("Durachi_Utils", "Saving:" + key + ":" + value);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns 0 for a missing key, so a stored 0 and an absent key look the same.
     */
    public static int getFromUserDefaults1(Context context, String key) {
        Log.d("Durachi_Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    /**
     * Writes ints to the same file as saveToUserDefaults1, so either int getter reads keys written
     * by either saver.
     */
    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        Log.d("Durachi_Utils", "Saving:" + key + ":" + value);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntegerFromUserDefaults(Context context, String key) {
        Log.d("Durachi_Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    /**
     * A null bitmap is stored as an empty string, which getBitmap reads back as no image.
     */
    public static void saveBitmap(Context context, String key, Bitmap value) {
        Log.d("Durachi_Utils", "Saving:" + key + ":" + value);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value == null ? "" : encodeTobase64(value));
        editor.commit();
    }

    /**
     * Returns null when the key is missing or holds the empty string that saveBitmap writes for a
     * null bitmap. Otherwise it Base64-decodes the stored PNG and wraps it in a drawable using the
     * context's resources.
     */
    public static Drawable getBitmap(Context context, String key) {
        Log.d("Durachi_Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        String restoredBitmap = settings.getString(key, "");
        if (restoredBitmap.equals("")) {
            return null;
        } else {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    android.util.Base64.decode(restoredBitmap, Base64.DEFAULT));
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(inputStream));
        }

    }

    public static void startNotificationService(Context context) {
        Intent alarmIntent = new Intent(context, Durachi_onNotificationReceiver.class);
        alarmIntent.putExtra("type", "1");
        // Request code 0 and flags 0 mean a second call gets the same PendingIntent, since extras
        // are ignored when matching. setRepeating then replaces any alarm already set for it, so
        // repeated calls do not stack alarms.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The first trigger time is the current moment, so the first broadcast fires right away.
        // Later ones follow every 104,400,000 ms (29 × 3,600,000).
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

// repeats every 29 hours, starting now
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_HOUR * 29, pendingIntent);
    }

    /**
     * Targets a different receiver class, so its PendingIntent stays distinct from the
     * notification alarm's despite sharing request code 0. It repeats every 14,400,000 ms.
     */
    public static void startCleanupService(Context context) {
        Intent alarmIntent = new Intent(context, Durachi_CleanNotificationREceiver.class);
        alarmIntent.putExtra("type", "1");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

// repeats every 4 hours, starting now
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_HOUR * 4, pendingIntent);
    }

    /**
     * Returns the bitmap as PNG bytes in Base64 text, the form saveBitmap stores and getBitmap
     * decodes.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into long output. Base64.decode in getBitmap accepts
        // them, so the round trip holds.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Writes to the "wallpaper" file, not ApplockPreferences, so none of the getters in this class
     * read these keys.
     */
    public static void savePosition(Context context, String key, String value) {
        Log.d("Durachi_Utils", "Saving:" + key + ":" + value);
        SharedPreferences settings = context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveLongToUserDefaults(Context context, String key, long value) {
        Log.d("Durachi_Utils", "Saving:" + key + ":" + value);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * The 0L default is what the rating prompt treats as "never rated" for the "rate_time" key.
     */
    public static long getLongFromUserDefaults(Context context, String key) {
        Log.d("Durachi_Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        return settings.getLong(key, 0L);
    }

    /**
     * Stores a plain string in ApplockPreferences, the same way saveToUserDefaults does;
     * getFromUserDefaults reads it back.
     */
    public static void saveAdIdToUserDefaults(Context context, String key, String value) {
        Log.d("Durachi_Utils", "Saving:" + key + ":" + value);
        SharedPreferences settings = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
