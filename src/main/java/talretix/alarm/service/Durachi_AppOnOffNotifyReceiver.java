/*
 * Stops the lock service when the screen goes off and starts it again when the screen comes on,
 * unless the valid_edapplock value is 1. On Android 5.1 (LOLLIPOP_MR1) only,
 * Durachi_lollipopservice is used in place of Durachi_AppService1 and is started with an action
 * extra of START.
 */
package talretix.alarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import talretix.appthruster.utils.Durachi_Utils;

public class Durachi_AppOnOffNotifyReceiver extends BroadcastReceiver {
	Context context;
	@Override
	public void onReceive(Context mcontext, Intent intent) {
		context = mcontext;
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
				context.stopService(new Intent(context,
						Durachi_lollipopservice.class));
			else
				context.stopService(new Intent(context,
						Durachi_AppService1.class));
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			if (Durachi_Utils.getFromUserDefaults1(context,
					"valid_edapplock") != 1) {
				if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
					context.startService(new Intent(context,
							Durachi_lollipopservice.class).putExtra("action",
							"START"));
				else
					context.startService(new Intent(context,
							Durachi_AppService1.class));
			}
		}
	}

}
