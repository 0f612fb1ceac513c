package talretix.appthruster.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The Class Durachi_PrefUtils.
 */
public class Durachi_PrefUtils {

	/** The Constant PREF_THEMES. */
	public static final String PREF_THEMES = "pref_theme_list";
	
	/** The Constant PREF_THEMES_DISPLAY. */
	public static final String PREF_THEMES_DISPLAY = "pref_theme_display";
	
	/** The Constant PREF_ADS. */
	public static final String PREF_ADS = "pref_ads";
 
	/**
	 * Gets the theme.
	 *
	 * @param context the context
	 * @return the theme
	 */
 public static String getTheme(Context context) {
		
	 // This returns "" when no theme has been stored yet.
	 return PreferenceManager.getDefaultSharedPreferences(context).getString(
			 PREF_THEMES,
				"");
	}
 
 /**
  * Sets the theme.
  *
  * @param context the context
  * @param theme the theme
  */
 public static void setTheme(Context context, String theme) {
	 // commit() writes the value before returning and blocks the calling thread while it does.
	 PreferenceManager
				.getDefaultSharedPreferences(context)
				.edit()
				.putString(PREF_THEMES, theme)
				.commit();
	}
 
 /**
  * Gets the theme display.
  *
  * @param context the context
  * @return the theme display
  */
 public static String getThemeDisplay(Context context) {
		
	 // This returns "" when no display value has been stored yet.
	 return PreferenceManager.getDefaultSharedPreferences(context).getString(
			 PREF_THEMES_DISPLAY,
				"");
	}
 
 /**
  * Sets the theme display.
  *
  * @param context the context
  * @param theme the theme
  */
 public static void setThemeDisplay(Context context, String theme) {
	 PreferenceManager
				.getDefaultSharedPreferences(context)
				.edit()
				.putString(PREF_THEMES_DISPLAY, theme)
				.commit();
	}
 
 /**
  * Gets the ad id.
  *
  * @param context the context
  * @return the ad id
  */
 public static String getAdId(Context context) {
		
	 // This returns "" when no ad id has been stored yet.
	 return PreferenceManager.getDefaultSharedPreferences(context).getString(
			 PREF_ADS,
				"");
	}
 
 /**
  * Sets the ad id.
  *
  * @param context the context
  * @param adId the ad id
  */
 public static void setAdId(Context context, String adId) {
	 PreferenceManager
				.getDefaultSharedPreferences(context)
				.edit()
				.putString(PREF_ADS, adId)
				.commit();
	}
	
}
