/*
 * Checks the alarm-driven notification and cleanup receivers, and the install-alert receiver, by
 * running their real work under Robolectric and inspecting what they post. A scheduling helper is
 * called first. fireScheduledAlarm then sends the pending intent the alarm manager holds and idles
 * the main looper so the receiver runs. The app in front is faked through the activity manager's
 * running-task list. Tests read notifications by their ids 1, 569 and 12.
 */
package jaltelin.alarm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Collections;

import jaltelin.applo.ckerapps.Durachi_MainActivity;
import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_Utils;

@RunWith(RobolectricTestRunner.class)
public class Durachi_NotificationReceiversTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Fires the alarm that the schedule just set, as the alarm manager would, and delivers it. */
    private void fireScheduledAlarm() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // getNextScheduledAlarm takes the alarm off the shadow's queue, so each scheduling call
        // pairs with one firing.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // send fires the pending intent directly, as the alarm manager would at the due time.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setAppInFront(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The top activity's package names the app in front; the activity name is the package plus
        // ".Home".
        task.topActivity = new ComponentName(packageName, packageName + ".Home");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void notificationAlarmPostsNotificationThatOpensMainScreenWithExtra() throws Exception {
        Durachi_Utils.startNotificationService(context);
        fireScheduledAlarm();

        // The notification receiver posts with id 1, and tapping it must open Durachi_MainActivity
        // with type "1".
        Notification notification = shadowOf(notifications).getNotification(1);
        assertNotNull(notification);
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        // isActivityIntent confirms the pending intent was made for an activity, not for a
        // broadcast or a service.
        assertTrue(tap.isActivityIntent());
        Intent open = tap.getSavedIntent();
        assertEquals(new ComponentName(context, Durachi_MainActivity.class), open.getComponent());
        assertEquals("1", open.getStringExtra("type"));
    }

    @Test
    public void cleanupAlarmPostsReminderOnlyWhileCleanupReminderIsOn() throws Exception {
        // The launcher stays in front for both firings below, so they differ only in the
        // cleanup_reminder setting.
        setAppInFront("com.android.launcher3");

        // cleanup_reminder 1 turns the reminder off, so this firing posts nothing.
        Durachi_Utils.saveIntegerToUserDefaults(context, "cleanup_reminder", 1);
        Durachi_Utils.startCleanupService(context);
        fireScheduledAlarm();
        assertEquals(0, shadowOf(notifications).size());

        // With 0, the reminder is posted as id 569 using the custom notification layout.
        Durachi_Utils.saveIntegerToUserDefaults(context, "cleanup_reminder", 0);
        Durachi_Utils.startCleanupService(context);
        fireScheduledAlarm();
        Notification reminder = shadowOf(notifications).getNotification(569);
        assertNotNull(reminder);
        assertEquals(R.layout.durachi_custom_notification, reminder.contentView.getLayoutId());

        // With no task of this app running, the task list is empty and the reminder still comes.
        notifications.cancelAll();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.emptyList());
        // The receiver is called directly with no alarm, to check the empty task list case on its
        // own.
        new Durachi_CleanNotificationREceiver().onReceive(context, new Intent());
        assertNotNull(shadowOf(notifications).getNotification(569));
    }

    @Test
    public void installAlertPostsNoticeForANewlyInstalledApp() {
        String launcher = "com.android.launcher3";
        setAppInFront(launcher);
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = launcher;
        home.activityInfo.name = launcher + ".Home";
        // The launcher is registered as the home activity and also put in front.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        // The new app is installed with a label, so the receiver finds it by the package in the
        // intent data.
        packages.installPackage(notes);
        // Here app_install_alert 1 turns the alert on, the opposite of cleanup_reminder, where 1
        // turns it off.
        Durachi_Utils.saveIntegerToUserDefaults(context, "app_install_alert", 1);

        new Durachi_AppInstallNotifyReceiver().onReceive(context,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + notes.packageName)));

        // The notice is posted as id 12 with the install notification layout.
        Notification notice = shadowOf(notifications).getNotification(12);
        assertNotNull(notice);
        assertEquals(R.layout.durachi_appinstall_custom_notification, notice.contentView.getLayoutId());

        // With no task of this app running, the task list is empty and the notice still comes.
        notifications.cancelAll();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.emptyList());
        // The second delivery follows cancelAll, so id 12 appearing again shows that an empty task
        // list does not hold the notice back.
        new Durachi_AppInstallNotifyReceiver().onReceive(context,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + notes.packageName)));
        assertNotNull(shadowOf(notifications).getNotification(12));
    }
}
