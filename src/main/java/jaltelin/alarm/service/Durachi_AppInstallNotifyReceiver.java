/*
 * Keeps this app's lock databases, its stored theme list and its active lock-screen theme in step
 * with package install, uninstall and boot broadcasts. On uninstall, onReceive deletes the
 * package's rows from both databases and marks a matching theme entry as not downloaded in the
 * Gson-encoded preference list. If that package was the active theme, a background task switches
 * back to the built-in images. On install, onReceive records the app, adds or re-marks theme
 * packages, and may offer an overlay dialog to lock the app and post a notification. On boot, it
 * restarts the background service and its repeating alarm.
 */
package jaltelin.alarm.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.gson.Gson;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.object.Durachi_ThemeData;
import jaltelin.appthruster.utils.Durachi_DataBase;
import jaltelin.appthruster.utils.Durachi_DataBaseNew;
import jaltelin.appthruster.utils.Durachi_PrefUtils;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Durachi_AppInstallNotifyReceiver extends BroadcastReceiver {
    /**
     * Set at the start of onReceive and read by the dialog, notification, AsyncTask and
     * getDrawable helpers, so none of them may run before onReceive has stored it.
     */
    Context context;
    Gson gson=new Gson();
    /**
     * Working copy of the theme list, decoded from the preference string and re-encoded within the
     * same branch; it stays null until a theme package is handled.
     */
    ArrayList<Durachi_ThemeData> appDatas;
    /**
     * Starts Durachi_AppService1 through a wake-up alarm that first fires at the current
     * wall-clock time and repeats at a 500 ms requested interval. Below KitKat nothing is
     * scheduled, and any exception is swallowed.
     */
    @SuppressLint("WrongConstant")
    public static void startAlaramService(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Request code 0 with the same component intent yields an equal PendingIntent on
                // every call, so each setRepeating replaces the earlier alarm instead of adding
                // another.
                PendingIntent pintent = PendingIntent.getService(context, 0, new Intent(context, Durachi_AppService1.class), 0);

                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());


                alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 500, pintent);
            }
        } catch (Exception e) {

        }

    }

    @Override
    @SuppressLint("ResourceType")
    public void onReceive(Context context, Intent intent) {
        // Stored before any branch runs, because the helpers reach the context only through this
        // field.
        this.context = context;
        // The broadcast data is a "package:<name>" URI, and getEncodedSchemeSpecificPart yields
        // the bare package name. An update (EXTRA_REPLACING) sends both broadcasts and is neither
        // an uninstall nor a new install, so the app keeps its rows and is not offered again.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {

            Uri packageName = intent.getData();
            String removedPackageName = packageName.getEncodedSchemeSpecificPart();

            // Only rows for this package whose flag is 1 are deleted; those are the rows the lock
            // dialog inserts. sqlEscapeString quotes the name, so a name with an apostrophe cannot
            // break the where clause.
            Durachi_DataBase db = new Durachi_DataBase(context);
            db.open();
            db.delete("getapppackage", "packagename" + "=" + DatabaseUtils.sqlEscapeString(removedPackageName) + " and " + "flag" + "=" + 1);
            db.close();

            Durachi_DataBaseNew db1 = new Durachi_DataBaseNew(context);
            db1.open();

            db1.delete(removedPackageName);

            db1.close();
            // A substring match, so any package whose name contains the theme package string
            // counts as a theme.
            if (removedPackageName.contains(context.getResources().getString(R.string.theme_packagename))) {
                Durachi_ThemeData themeData = new Durachi_ThemeData();
                Type type;

                // The TypeToken subclass carries the generic List<Durachi_ThemeData> type that
                // Gson needs to rebuild typed elements.
                type = new ThemeListTypeTokenForRemove().getType();

                // An empty preference means no theme list was ever saved, so there is nothing to
                // mark.
                if (!Durachi_PrefUtils.getTheme(context).equals("")) {
                    appDatas = gson.fromJson(Durachi_PrefUtils.getTheme(context), type);
                    themeData.setPackagename(removedPackageName);

                    // The probe holds only the package name, so a stored entry is found only if
                    // Durachi_ThemeData's equals matches on that field.
                    if (appDatas.indexOf(themeData) != -1) {
                        int pos = appDatas.indexOf(themeData);
                        Durachi_ThemeData themeData1 = new Durachi_ThemeData();
                        themeData1.setIs_download(false);
                        themeData1.setBanner_img(appDatas.get(pos).getBanner_img());
                        themeData1.setBanner_name(appDatas.get(pos).getBanner_name());
                        themeData1.setPackagename(appDatas.get(pos).getPackagename());
                        themeData1.setTheme_id(appDatas.get(pos).getTheme_id());
                        // A new entry replaces the old one at the same index, so list order is
                        // kept; it copies image, name, package and id, with is_download set to
                        // false.
                        appDatas.remove(pos);
                        appDatas.add(pos, themeData1);
                    }

                    // Written back even when no entry matched, in which case the list is stored
                    // unchanged.
                    Durachi_PrefUtils.setTheme(context, gson.toJson(appDatas));
                }


                // When the removed package was the active theme, the stored lock images are reset
                // to the built-in set off the main thread.
                if (Durachi_Utils.getThemeType(context, "theme_type").equals(removedPackageName)) {
                    new LockAsyncBackground(removedPackageName).execute();
                }
            }


        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // icon and appname stay null if the package cannot be looked up.
            Drawable icon = null;
            Uri packageName = intent.getData();
            String installedPackageName = packageName.getEncodedSchemeSpecificPart();

            String appname = null;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(installedPackageName, 0);
                icon = context.getPackageManager().getApplicationIcon(info);

                appname = (String) context.getPackageManager().getApplicationLabel(info);
            } catch (PackageManager.NameNotFoundException e) {

                e.printStackTrace();
            }
            // Resolving the default home activity lets the code skip the current launcher, which
            // is therefore never added to the app list.
            final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            final PackageManager pm = context.getPackageManager();
            final ResolveInfo defaultLauncher = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!installedPackageName.equals(defaultLauncher.activityInfo.packageName)) {
                Durachi_DataBaseNew db1 = new Durachi_DataBaseNew(context);
            db1.open();
            // Apostrophes in the label are replaced with '^' before storing; for example, "Bob's
            // Notes" is stored as "Bob^s Notes".
            db1.inserAppList(installedPackageName, "0", appname.replaceAll("'", "^"), "1");

            db1.close();
           }
            if (installedPackageName.contains(context.getResources().getString(R.string.theme_packagename))) {
                Log.e("packagename", "true" + installedPackageName);

                Durachi_ThemeData themeData = new Durachi_ThemeData();
                Type type;

                type = new ThemeListTypeTokenForAdd().getType();

                // The first theme ever installed seeds the list with an entry for this app
                // (theme_id "0") ahead of the new theme (theme_id "1").
                if (Durachi_PrefUtils.getTheme(context).equals("")) {
                    appDatas = new ArrayList<>();
                    Durachi_ThemeData themeData2 = new Durachi_ThemeData();
                    themeData2.setPackagename(context.getPackageName());
                    themeData2.setTheme_id("0");
                    themeData2.setBanner_name("default");
                    themeData2.setBanner_img(context.getString(android.R.string.cancel));
                    themeData2.setIs_download(true);
                    appDatas.add(themeData2);
                    Durachi_ThemeData themeData1 = new Durachi_ThemeData();
                    themeData1.setIs_download(true);
                    themeData1.setBanner_img("banner");
                    themeData1.setBanner_name(appname);
                    themeData1.setTheme_id("1");
                    themeData1.setPackagename(installedPackageName);

                    Log.e("data added", "true");
                    // The theme is listed only if its package has a drawable named "banner" that
                    // getDrawable can return as a bitmap.
                    if (getDrawable(installedPackageName, "banner") != null) {
                        appDatas.add(themeData1);
                    }

                    // Saved even when the banner was missing and the list holds only the default
                    // entry.
                    Durachi_PrefUtils.setTheme(context, gson.toJson(appDatas));

                } else {
                    appDatas = gson.fromJson(Durachi_PrefUtils.getTheme(context), type);
                    themeData.setPackagename(installedPackageName);

                    // A reinstalled theme that is already listed keeps its position and data, with
                    // is_download set back to true.
                    if (appDatas.indexOf(themeData) != -1) {
                        int pos = appDatas.indexOf(themeData);
                        Durachi_ThemeData themeData1 = new Durachi_ThemeData();
                        themeData1.setIs_download(true);
                        themeData1.setBanner_img(appDatas.get(pos).getBanner_img());
                        themeData1.setBanner_name(appDatas.get(pos).getBanner_name());
                        themeData1.setPackagename(appDatas.get(pos).getPackagename());
                        themeData1.setTheme_id(appDatas.get(pos).getTheme_id());
                        appDatas.remove(pos);
                        appDatas.add(pos, themeData1);
                    } else {
                        // An unlisted theme is appended at the end, and every such entry gets
                        // theme_id "1".
                        Durachi_ThemeData themeData1 = new Durachi_ThemeData();
                        themeData1.setIs_download(true);
                        themeData1.setBanner_img("banner");
                        themeData1.setBanner_name(appname);
                        themeData1.setTheme_id("1");
                        themeData1.setPackagename(installedPackageName);

                        Log.e("data added", "true");
                        if (getDrawable(installedPackageName, "banner") != null) {
                            appDatas.add(themeData1);
                        }
                    }

                    Durachi_PrefUtils.setTheme(context, gson.toJson(appDatas));
                }


            }


            // The lock offer appears only for another app's package, with a non-empty "pin",
            // "new_app_reminder" at 0, API 23 or later with overlay permission, and a package that
            // is not a theme. Below API 23, no dialog is shown.
            if (!installedPackageName.equalsIgnoreCase(context.getPackageName())) {
                if (!Durachi_Utils.getFromUserDefaults(context, "pin").equals("")) {

                    if (Durachi_Utils.getIntegerFromUserDefaults(context, "new_app_reminder") == 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.canDrawOverlays(context)) {
                                if (!installedPackageName.contains(context.getResources().getString(R.string.theme_packagename))) {
                                    addMessageDailogue(installedPackageName, appname, icon);
                                }
                            }
                        }
                    }
                }
            }
            // The notification is skipped while this app's own activity is the top of the
            // foreground task; with no task of this app running the list is empty and it is posted.
            if (Durachi_Utils.getIntegerFromUserDefaults(context, "app_install_alert") == 1) {
                if (!installedPackageName.equals(context.getPackageName())) {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                    if (tasks.isEmpty() || !tasks.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                        // The first argument is shown as the body and the second as the title, so
                        // the title reads "<app> is safe". The fixed id 12 makes each install
                        // replace the previous notification.
                        displayNotification("Protected by " + context.getResources().getString(R.string.app_name), appname + " is safe", "hello", 12);
                    }
                }
            }

        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // After boot, the service starts at once and the repeating alarm is scheduled to start
            // it again.
            context.startService(new Intent(context, Durachi_AppService1.class));
            startAlaramService(context);
        }

    }
    /**
     * Used to decode the theme list when a package is removed.
     */
    class ThemeListTypeTokenForRemove extends com.google.gson.reflect.TypeToken<List<Durachi_ThemeData>> {
    }
    /**
     * Same list type as the remove token, used when a package is added.
     */
    class ThemeListTypeTokenForAdd extends com.google.gson.reflect.TypeToken<List<Durachi_ThemeData>> {
    }
    /**
     * Shows a dialog offering to lock the new app. "Later" only dismisses it. "Lock" adds a flag-1
     * row to the first database and updates the app's entry in the second list, the same rows the
     * uninstall branch later deletes.
     */
    private void addMessageDailogue(final String packagename, String appname, Drawable icon) {
        final Dialog dialog = new Dialog(context);

        // A receiver context has no activity window token, so the dialog must be a system-alert
        // window; the caller checks overlay permission before getting here.
        dialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.durachi_dailogue_addmessage);
        TextView tvAppNmae = (TextView) dialog.findViewById(R.id.tvAppNmae);
        TextView tvlater = (TextView) dialog.findViewById(R.id.tvlater);
        TextView tvlovck = (TextView) dialog.findViewById(R.id.tvlovck);
        ImageView icondrawable = (ImageView) dialog.findViewById(R.id.ivappicon);
        icondrawable.setImageDrawable(icon);
        tvAppNmae.setText("Lock " + appname + "?");

        tvlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvlovck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ContentValues addPackage = new ContentValues();
                addPackage.put("packagename", packagename);
                // The flag is stored as "1" so the uninstall branch's "flag=1" condition matches
                // this row.
                addPackage.put("flag", "1");

                Durachi_DataBase db = new Durachi_DataBase(context);
                db.open();
                db.insert("getapppackage", addPackage);
                db.close();

                Durachi_DataBaseNew db1 = new Durachi_DataBaseNew(context);
                db1.open();
                db1.updateAppList(packagename, "1");
                db1.close();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by back or outside touch. OK copies the
     * package's theme images through LockAsync, and Cancel closes the dialog without changes.
     */
    public void applyTheme(final String packagename) {

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.durachi_lout_changetheme, null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new LockAsync(packagename).execute();
                                dialog.cancel();

                            }
                        })
                .setNegativeButton("Cancel", new CancelDialogClickListener());
        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        // The window is set to a system alert for the same reason as the lock dialog: there is no
        // activity token to attach to.
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.WHITE));
        alertDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // show it
        alertDialog.show();
    }

    /**
     * Closes the dialog and changes nothing.
     */
    class CancelDialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Builds a custom RemoteViews layout with this app's icon, the given title and text, and posts
     * it under notificationID, replacing any notification already shown with that id.
     */
    @SuppressLint("WrongConstant")
    public void displayNotification(String msg, String titile, String applockName,
                                    int notificationID) {

        long when = System.currentTimeMillis();

        RemoteViews customNotificationView = new RemoteViews(this.context.getPackageName(), R.layout.durachi_appinstall_custom_notification);
        customNotificationView.setImageViewResource(R.id.image, R.drawable.iv_appicon);
        customNotificationView.setTextViewText(R.id.title, titile);
        customNotificationView.setTextViewText(R.id.text, msg);

        // Both API ranges set the title and text to the same black colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            customNotificationView.setTextColor(R.id.title, this.context.getResources().getColor(R.color.black));
            customNotificationView.setTextColor(R.id.text, this.context.getResources().getColor(R.color.black));
        } else {
            customNotificationView.setTextColor(R.id.title, this.context.getResources().getColor(R.color.black));
            customNotificationView.setTextColor(R.id.text, this.context.getResources().getColor(R.color.black));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationID,
                new NotificationCompat.Builder(context).setSmallIcon(R.drawable.iv_appicon)
                        .setContent(customNotificationView).setWhen(when).build());
    }
    /**
     * Resets the lock screen to the built-in theme. It points theme_type back at this app and
     * records the entry name of applock_0 as the wallpaper. It then saves that same drawable as
     * both the digit and the pattern background, with the bitmap decoding done off the main
     * thread.
     */
    public class LockAsyncBackground extends
            AsyncTask<Void, String, Void> {
        String packagename;

        public LockAsyncBackground(String packagename) {
            this.packagename = packagename;
        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            Durachi_Utils.saveThemeType(context, "theme_type", context.getPackageName());
            // The entry name is the resource's short name, not its numeric id.
            Durachi_Utils.saveWallPaperName(context, "wallpapaer_name", context.getResources().getResourceEntryName(R.drawable.applock_0));

            Durachi_Utils.saveBitmap(context, "digit_bg", BitmapFactory.decodeResource(context.getResources(), R.drawable.applock_0));
            Durachi_Utils.saveBitmap(context, "pattern_bg", BitmapFactory.decodeResource(context.getResources(), R.drawable.applock_0));


            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

        }
    }

    /**
     * Copies a theme package's images into stored bitmaps under fixed keys, then records that
     * package as the active theme. Any resource the package lacks is looked up as null and passed
     * to saveBitmap as null.
     */
    public class LockAsync extends
            AsyncTask<Void, String, Void> {
        String packagename;

        public LockAsync(String packagename) {
            this.packagename = packagename;
        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Keys image_0 to image_9 take the package's digital_N_normal drawables, and the
            // _press keys below take digital_N_press.
            Durachi_Utils.saveBitmap(context, "image_0", getDrawable(packagename,"digital_0_normal"));
            Durachi_Utils.saveBitmap(context, "image_1", getDrawable(packagename,"digital_1_normal"));
            Durachi_Utils.saveBitmap(context, "image_2", getDrawable(packagename,"digital_2_normal"));
            Durachi_Utils.saveBitmap(context, "image_3", getDrawable(packagename,"digital_3_normal"));
            Durachi_Utils.saveBitmap(context, "image_4", getDrawable(packagename,"digital_4_normal"));
            Durachi_Utils.saveBitmap(context, "image_5", getDrawable(packagename,"digital_5_normal"));
            Durachi_Utils.saveBitmap(context, "image_6", getDrawable(packagename,"digital_6_normal"));
            Durachi_Utils.saveBitmap(context, "image_7", getDrawable(packagename,"digital_7_normal"));
            Durachi_Utils.saveBitmap(context, "image_8", getDrawable(packagename,"digital_8_normal"));
            Durachi_Utils.saveBitmap(context, "image_9", getDrawable(packagename,"digital_9_normal"));
            Durachi_Utils.saveBitmap(context, "image_0_press", getDrawable(packagename,"digital_0_press"));
            Durachi_Utils.saveBitmap(context, "image_1_press", getDrawable(packagename,"digital_1_press"));
            Durachi_Utils.saveBitmap(context, "image_2_press", getDrawable(packagename,"digital_2_press"));
            Durachi_Utils.saveBitmap(context, "image_3_press", getDrawable(packagename,"digital_3_press"));
            Durachi_Utils.saveBitmap(context, "image_4_press", getDrawable(packagename,"digital_4_press"));
            Durachi_Utils.saveBitmap(context, "image_5_press", getDrawable(packagename,"digital_5_press"));
            Durachi_Utils.saveBitmap(context, "image_6_press", getDrawable(packagename,"digital_6_press"));
            Durachi_Utils.saveBitmap(context, "image_7_press", getDrawable(packagename,"digital_7_press"));
            Durachi_Utils.saveBitmap(context, "image_8_press", getDrawable(packagename,"digital_8_press"));
            Durachi_Utils.saveBitmap(context, "image_9_press", getDrawable(packagename,"digital_9_press"));
            Durachi_Utils.saveBitmap(context, "open_dot", getDrawable(packagename,"open_dot"));
            Durachi_Utils.saveBitmap(context, "feel_dot", getDrawable(packagename,"feel_dot"));
            // The delete key's images come from del_normal and del_press.
            Durachi_Utils.saveBitmap(context, "clear", getDrawable(packagename,"del_normal"));
            Durachi_Utils.saveBitmap(context, "clear_selected", getDrawable(packagename,"del_press"));


            // wall0 becomes the digit-pad background and wall1 the pattern background.
            Durachi_Utils.saveBitmap(context, "digit_bg", getDrawable(packagename,"wall0"));
            Durachi_Utils.saveBitmap(context, "pattern_bg", getDrawable(packagename,"wall1"));
            Durachi_Utils.saveBitmap(context, "pattern_normal", getDrawable(packagename,"pattern_normal"));
            Durachi_Utils.saveBitmap(context, "pattern_active", getDrawable(packagename,"pattern_press"));


            // theme_type is saved only after all images, and the stored image position and
            // wallpaper name are cleared so the theme's own backgrounds apply.
            Durachi_Utils.saveThemeType(context, "theme_type", packagename);
            Durachi_Utils.savePosition(context, "img", "");
            Durachi_Utils.saveWallPaperName(context, "wallpapaer_name", "");
            Log.e("packagename", "" + packagename);


            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

        }
    }

    /**
     * Loads another package's Resources, resolves the name within its "drawable" type and returns
     * the bitmap. A missing name (id 0) or a missing package returns null. The drawable must be a
     * BitmapDrawable; any other kind raises ClassCastException, which is not caught here.
     */
    public Bitmap getDrawable(String packagename, String drawblename) {
        Resources res = null;
        Bitmap drawable = null;
        //get the resources for the application
        try {
            res = context.getPackageManager().getResourcesForApplication(packagename);
            int resID = res.getIdentifier(drawblename, "drawable", packagename);
            Log.d("tag", "resID = " + resID);
            if (resID != 0) {
                drawable = ((BitmapDrawable) res.getDrawable(resID)).getBitmap();
            }
            Log.d("tag", "resID = " + resID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Resolves the name to an id in the package's "drawable" type and back to its entry name; it
     * returns null only when the package cannot be found.
     */
    public String getDrawableName(String packagename, String drawblename) {
        Resources res = null;
        String drawableName = null;
        //get the resources for the application
        try {
            res = context.getPackageManager().getResourcesForApplication(packagename);

            drawableName = res.getResourceEntryName(res.getIdentifier(drawblename, "drawable", packagename));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawableName;
    }
}
