/*
 * Stores three values in the "AdvanceApplockPreferences" file: the string under string_hashmap and
 * the setunlock and setupdate booleans, each with a committing setter and a getter. Every call
 * reopens the file and replaces the preferences and editor fields, so they only hold the latest
 * call's objects.
 */
package jaltelin.alarm.service;

import android.content.Context;
import android.content.SharedPreferences;

public class Durachi_ServicePreference {
	public Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	public Durachi_ServicePreference(Context context) {

		this.context = context;
	}

	public void SetLockApp(String hashset) {

		preferences = context.getSharedPreferences(
				"AdvanceApplockPreferences", Context.MODE_PRIVATE);
		editor = preferences.edit();

		editor.putString("string_hashmap", hashset);

		editor.commit();
	}

	public String GetLockApps() {
		preferences = context.getSharedPreferences(
				"AdvanceApplockPreferences", Context.MODE_PRIVATE);
		// Returns null when string_hashmap has never been set.
		return preferences.getString("string_hashmap", null);
	}

	/**
	 * Durachi_lollipopservice polls this flag every tick: while true it launches no lock screen,
	 * and it writes false again once the user leaves the unlocked app.
	 */
	public void SetLockUnlock(boolean unlockorlock) {

		preferences = context.getSharedPreferences(
				"AdvanceApplockPreferences", Context.MODE_PRIVATE);
		editor = preferences.edit();

		editor.putBoolean("setunlock", unlockorlock);

		editor.commit();
	}

	public boolean GetLockUnlockOrNot() {
		preferences = context.getSharedPreferences(
				"AdvanceApplockPreferences", Context.MODE_PRIVATE);
		return preferences.getBoolean("setunlock", false);
	}

	public void SaveIsupdate(boolean updateornot) {

		preferences = context.getSharedPreferences(
				"AdvanceApplockPreferences", Context.MODE_PRIVATE);
		editor = preferences.edit();

		editor.putBoolean("setupdate", updateornot);

		editor.commit();
	}

	public boolean IsUpdate() {
		preferences = context.getSharedPreferences(
				"AdvanceApplockPreferences", Context.MODE_PRIVATE);
		return preferences.getBoolean("setupdate", false);
	}
}
