package talretix.alarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import talretix.appthruster.utils.Durachi_Utils;

/**
 * After boot, restarts lock monitoring unless valid_edapplock is 1.
 */
public class Durachi_RebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if(!(Durachi_Utils.getFromUserDefaults1(context,"valid_edapplock")==1)){
                // API 22 alone uses the timer-based service; every other level uses the
                // polling-thread service.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1){
                    context.startService(new Intent(context, Durachi_lollipopservice.class).putExtra("action", "START"));
                }else{
                    context.startService(new Intent(context, Durachi_AppService1.class));
                }
            }
        }
    }
}
