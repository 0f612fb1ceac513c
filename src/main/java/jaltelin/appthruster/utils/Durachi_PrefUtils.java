/*
 * Reads and writes three string settings in the app's default shared preferences, each through a
 * getter and setter pair keyed by one PREF_ constant. Every call fetches the default preferences
 * for the given context again, and no instance state is kept.
 */
package jaltelin.appthruster.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Durachi_PrefUtils {

    public static final String PREF_THEMES = "pref_theme_list";
    public static final String PREF_THEMES_DISPLAY = "pref_theme_display";
    public static final String PREF_ADS = "pref_ads";

    public static String getTheme(Context context) {
        // Returns the second argument, "", when nothing has been stored under this key yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_THEMES,"");
    }

    public static void setTheme(Context context, String theme) {
        // commit() writes synchronously and blocks the calling thread until the write finishes;
        // its boolean success result is not checked here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_THEMES, theme).commit();
    }

    public static String getThemeDisplay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_THEMES_DISPLAY,"");
    }

    public static void setThemeDisplay(Context context, String theme) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_THEMES_DISPLAY, theme).commit();
    }

    public static String getAdId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_ADS,"");
    }

    public static void setAdId(Context context, String adId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_ADS, adId).commit();
    }

}
