package jaltelin.alarm.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.util.List;

/**
 * On each broadcast, posts the cleanup reminder, but only while another app is on top and
 * cleanup_reminder is 0.
 */
public class Durachi_CleanNotificationREceiver extends BroadcastReceiver {
	public static boolean wasScreenOn = true;
	Context context;
	IntentFilter screenStateFilter;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String runningActivity;

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// On API 21 and above, this lists only this app's own tasks, so the top package is this
		// app's or the home screen's. With no task of this app running the list is empty, and the
		// reminder is posted.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager
				.getRunningTasks(1);
		runningActivity = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();

		if (!runningActivity.equalsIgnoreCase(context.getPackageName())) {

			if (Durachi_Utils.getIntegerFromUserDefaults(context,
					"cleanup_reminder") == 0) {

				displayCustomNotification("Scan now to keep safe",
						"Virus Defination Update", "", 569);

			}
		}
	}

	/**
	 * Fills the custom layout with icon, title and message and posts it under id. Both version
	 * branches set the same black text colour, so the branch has no effect on the result.
	 */
	@SuppressWarnings("deprecation")
	public void displayCustomNotification(String message, String title,
			String appname, int id) {
		long when = System.currentTimeMillis();
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.durachi_custom_notification);
		contentView.setImageViewResource(R.id.image, R.drawable.iv_appicon);
		contentView.setTextViewText(R.id.title, title);

		contentView.setTextViewText(R.id.text, message);

		/* android version set textcolor */
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // this
																				// takes
																				// less
																				// then
																				// version
																				// 21
			contentView.setTextColor(R.id.title, context.getResources()
					.getColor(R.color.black));

			contentView.setTextColor(R.id.text, context.getResources()
					.getColor(R.color.black));
		} else {
			contentView.setTextColor(R.id.title, context.getResources()
					.getColor(R.color.black));

			contentView.setTextColor(R.id.text, context.getResources()
					.getColor(R.color.black));
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id,
				new NotificationCompat.Builder(context).setSmallIcon(R.drawable.iv_appicon)
						.setContent(contentView).setWhen(when).build());
	}

}
