/*
 * Stops the lock-monitoring service when the screen turns off and starts it again when the screen
 * turns on. API 22 uses Durachi_lollipopservice and every other level uses Durachi_AppService1.
 */
package jaltelin.alarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jaltelin.appthruster.utils.Durachi_Utils;

public class Durachi_AppOnOffNotifyReceiver extends BroadcastReceiver {
    Context context;
    @Override
    public void onReceive(Context mContext, Intent intent)
    {
        context = mContext;
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.stopService(new Intent(context, Durachi_lollipopservice.class));
            } else {
                context.stopService(new Intent(context, Durachi_AppService1.class));
            }

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            // The restart is skipped while the stored "valid_edapplock" value equals 1.
            if (Durachi_Utils.getFromUserDefaults1(context, "valid_edapplock") != 1) {

                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // The API 22 service is started with an "action" extra of "START".
                    context.startService(new Intent(context, Durachi_lollipopservice.class).putExtra("action", "START"));
                } else {
                    context.startService(new Intent(context, Durachi_AppService1.class));
                }
            }
        }
    }

}
