package talretix.alarm.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import jaltelin.applo.ckerapps.Durachi_MainActivity;

/**
 * Opens the main activity from the dialer, but only while "ishide" is true.
 */
public class Durachi_LaunchAppDial extends BroadcastReceiver {
    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equalsIgnoreCase(intent.getAction())) {
            String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // Only this exact code, compared ignoring case, is matched; setResultData(null)
            // cancels the outgoing call so the code is never dialled.
            if (number.equalsIgnoreCase("*#*#12345#*#*")) {
                if (getpreferences("ishide",context)) {
                    Intent launchIntent = new Intent(context, Durachi_MainActivity.class);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                    setResultData(null);
                }
            }
        } else if ("android.provider.Telephony.SECRET_CODE".equalsIgnoreCase(intent.getAction())) {
            // The secret-code broadcast opens the app without touching the result data.
            if(getpreferences("ishide",context)) {
                Intent launchIntent = new Intent(context, Durachi_MainActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
    }
    /**
     * A missing key reads as false, so nothing opens until "ishide" is stored.
     */
    private Boolean getpreferences(String key,Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
}
