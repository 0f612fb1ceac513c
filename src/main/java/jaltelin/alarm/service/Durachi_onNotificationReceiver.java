/*
 * Turns each repeating broadcast into one notification. It copies the broadcast's "type" extra
 * into an intent for Durachi_MainActivity and wraps that intent in a PendingIntent, which becomes
 * the notification's tap action.
 */
package jaltelin.alarm.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import jaltelin.applo.ckerapps.Durachi_MainActivity;
import jaltelin.applo.ckerapps.R;

/**
 * The repeating broadcast of Durachi_Utils.startNotificationService: posts a notification whose
 * tap opens the main screen with an extra, which shows the theme catalogue.
 */
public class Durachi_onNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, Durachi_MainActivity.class);
        open.putExtra("type", intent.getStringExtra("type"));
        // NEW_TASK is needed because a receiver's context is not an activity, and CLEAR_TOP brings
        // an existing main screen to the front instead of stacking another one.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on every broadcast, so a tap always carries the latest "type".
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.iv_appicon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.new_themes))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is constant, so a new notification replaces an unread one instead of piling up, and
        // setAutoCancel removes it once tapped.
        manager.notify(1, builder.build());
    }
}
