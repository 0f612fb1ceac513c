/*
 * After boot, unless valid_edapplock is 1, starts the app-locking service: the timer-based
 * Durachi_lollipopservice with action START on API 22 only, and Durachi_AppService1 on every other
 * level.
 */
package jaltelin.alarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jaltelin.appthruster.utils.Durachi_Utils;

public class Durachi_RebootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			if (Durachi_Utils.getFromUserDefaults1(context, "valid_edapplock") != 1) {

				// LOLLIPOP_MR1 is API level 22; the check is for that exact level.
				if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
					context.startService(new Intent(context,
							Durachi_lollipopservice.class).putExtra("action",
							"START"));
				} else {
					context.startService(new Intent(context,
							Durachi_AppService1.class));
				}
			}
		}
	}
}
