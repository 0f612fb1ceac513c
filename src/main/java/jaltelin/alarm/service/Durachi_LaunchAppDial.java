/*
 * Opens the main activity when the secret-code broadcast arrives or when the outgoing number
 * dialed is *#*#12345#*#*, in both cases only while the "ishide" boolean in "pref" is true.
 */
package jaltelin.alarm.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import jaltelin.applo.ckerapps.Durachi_MainActivity;

public class Durachi_LaunchAppDial extends BroadcastReceiver {

	@SuppressLint("WrongConstant")
	@Override
	public void onReceive(Context context, Intent intent) {

		if ("android.provider.Telephony.SECRET_CODE".equalsIgnoreCase(intent.getAction())) {
			// Then, start your hidden app

			if (getpreferences("ishide", context)) {
				Intent launchIntent = new Intent(context, Durachi_MainActivity.class);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launchIntent);
			}
		} else if (Intent.ACTION_NEW_OUTGOING_CALL
				.equalsIgnoreCase(intent.getAction())) {
			String number = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			if (number.equalsIgnoreCase("*#*#12345#*#*")) {
				if (getpreferences("ishide", context)) {
					Intent launchIntent = new Intent(context,
							Durachi_MainActivity.class);
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(launchIntent);
					// Clearing the result data of the ordered outgoing-call broadcast cancels the
					// call, so the code is never actually dialed.
					setResultData(null);
				}
			}
		}
	}

	/**
	 * A missing key reads as false, so nothing opens until "ishide" has been stored as true.
	 */
	private Boolean getpreferences(String key, Context context) {
		SharedPreferences sharedPreferneces = context
				.getSharedPreferences("pref", Context.MODE_PRIVATE);
		return sharedPreferneces.getBoolean(key, false);
	}

}
