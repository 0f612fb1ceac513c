package talretix.alarm.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RemoteViews;

import talretix.appthruster.utils.Durachi_Utils;

import jaltelin.applo.ckerapps.R;

import java.util.List;

/**
 * Builds the reminder notification layout unless this app is the one on top.
 */
public class Durachi_CleanNotificationREceiver extends BroadcastReceiver {
    public static boolean wasScreenOn = true;
    IntentFilter screenStateFilter;
    Context context;

    @Override
    public void onReceive(Context c, Intent intent) {
        context = c;
        ActivityManager mActivityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // With no task of this app running the list is empty, and the reminder goes ahead.
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
        String pName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
        if (!pName.equalsIgnoreCase(context.getPackageName())) {
            // A cleanup_reminder value of 0 means reminders are on.
            if (Durachi_Utils.getIntegerFromUserDefaults(context, "cleanup_reminder") == 0) {
                String title = "Virus Defination Update";
                String text = "Scan now to keep safe";
                int notificationId = 569;

                displayCustomNotification(text, title, "", notificationId);

            }
        }
    }

    /**
     * Fills the custom layout with the icon, the title and the text, all shown in black whatever
     * the API level.
     */
    public void displayCustomNotification(String text, String title, String notes, int notificationId) {
        long when = System.currentTimeMillis();

        // The view ids come from the app's R, so durachi_custom_notification must define image,
        // title and text under those ids.
        RemoteViews contentView = new RemoteViews(this.context.getPackageName(), R.layout.durachi_custom_notification);
        contentView.setImageViewResource(R.id.image, R.drawable.iv_appicon);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.text, text);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            contentView.setTextColor(R.id.title, this.context.getResources().getColor(R.color.black));
            contentView.setTextColor(R.id.text, this.context.getResources().getColor(R.color.black));
        } else {
            contentView.setTextColor(R.id.title, this.context.getResources().getColor(R.color.black));
            contentView.setTextColor(R.id.text, this.context.getResources().getColor(R.color.black));
        }
    }

}
