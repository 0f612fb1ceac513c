package talretix.alarm.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper over the "AdvanceApplockPreferences" file; each getter reads it again and each setter
 * commits synchronously.
 */
public class Durachi_ServicePreference {
    public Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public Durachi_ServicePreference(Context context) {
        this.context = context;
    }


    public void SetLockApp(String hashmapkeyvalue) {
        preferences = context.getSharedPreferences("AdvanceApplockPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("string_hashmap", hashmapkeyvalue);
        editor.commit();
    }

    /**
     * Null when nothing has been stored.
     */
    public String GetLockApps() {
        preferences = context.getSharedPreferences("AdvanceApplockPreferences", Context.MODE_PRIVATE);
        return preferences.getString("string_hashmap", null);
    }

    /**
     * True holds the lock back; Durachi_lollipopservice clears it once the foreground moves to a
     * package other than the last locked one and this app.
     */
    public void SetLockUnlock(boolean isUnlockUntilScreenOff) {
        preferences = context.getSharedPreferences("AdvanceApplockPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean("setunlock", isUnlockUntilScreenOff);
        editor.commit();
    }

    /**
     * False when the key was never written.
     */
    public boolean GetLockUnlockOrNot() {
        preferences = context.getSharedPreferences("AdvanceApplockPreferences", Context.MODE_PRIVATE);
        return preferences.getBoolean("setunlock", false);
    }

    public void SaveIsupdate(boolean isupdate) {
        preferences = context.getSharedPreferences("AdvanceApplockPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean("setupdate", isupdate);
        editor.commit();
    }

    public boolean IsUpdate() {
        preferences = context.getSharedPreferences("AdvanceApplockPreferences", Context.MODE_PRIVATE);
        return preferences.getBoolean("setupdate", false);
    }
}
