/*
 * Keeps an app-locking feature in step with package installs, removals and reboots. On removal,
 * onReceive deletes the package's lock rows from both databases and marks a matching theme pack as
 * not downloaded in the JSON theme list held by Durachi_PrefUtils. If that pack was the active
 * theme, LockAsyncBackground switches back to the built-in look. On install, it records the
 * package, adds or re-marks theme packs (found through getDrawable), and may offer an overlay lock
 * dialog or build an install notice. The context field is set first in onReceive and is read by
 * every helper and inner task, so they only work after a broadcast has arrived.
 */
package talretix.alarm.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import jaltelin.appthruster.object.Durachi_ThemeData;
import jaltelin.appthruster.utils.Durachi_DataBase;
import jaltelin.appthruster.utils.Durachi_DataBaseNew;
import talretix.appthruster.utils.Durachi_PrefUtils;
import talretix.appthruster.utils.Durachi_Utils;

import jaltelin.applo.ckerapps.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Durachi_AppInstallNotifyReceiver extends BroadcastReceiver {
    Gson gson = new Gson();
    /**
     * Theme list parsed from the preference JSON. It is rebuilt on each theme-related broadcast
     * and written back whole after editing, so entry order is the order stored in preferences.
     */
    ArrayList<Durachi_ThemeData> appDatas;
    /**
     * Assigned at the top of onReceive; dialogs, async tasks, displayNotification and getDrawable
     * all read it rather than taking a Context argument.
     */
    Context context;

    /**
     * Schedules Durachi_AppService1 with an RTC_WAKEUP repeating alarm that first fires now and
     * asks for a 500 ms interval. Request code 0 and flags 0 give an equal PendingIntent on every
     * call, so a repeat call replaces the earlier alarm instead of adding a second one. It does
     * nothing below KitKat, and any exception is swallowed, so a failure leaves no alarm and no
     * trace.
     */
    @SuppressLint("WrongConstant")
    public static void startAlaramService(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                PendingIntent PENDINGINTENT = PendingIntent.getService(context, 0,
                        new Intent(context, Durachi_AppService1.class), 0);

                AlarmManager MANAGER_ALARM = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);

                Calendar CALENDAR = Calendar.getInstance();
                CALENDAR.setTimeInMillis(System.currentTimeMillis());
                MANAGER_ALARM.setRepeating(AlarmManager.RTC_WAKEUP,
                        CALENDAR.getTimeInMillis(), 500, PENDINGINTENT);
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        // An update sends both broadcasts with EXTRA_REPLACING; it is neither an uninstall nor a
        // new install, so the package keeps its rows and is not offered for locking again.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // The data URI has the form package:name, so its scheme-specific part is the bare
            // package name.
            String removedPackageName = intent.getData().getEncodedSchemeSpecificPart();
            Durachi_DataBase dataBase = new Durachi_DataBase(context);
            dataBase.open();
            // sqlEscapeString quotes the name, giving a clause like packagename='com.x' and
            // flag=1. Only this package's locked rows are deleted from getapppackage; these are
            // the rows the Lock button inserts.
            dataBase.delete("getapppackage", "packagename" + "=" + DatabaseUtils.sqlEscapeString(removedPackageName) + " and " + "flag" + "=1");
            dataBase.close();

            Durachi_DataBaseNew dataBaseNew = new Durachi_DataBaseNew(context);
            dataBaseNew.open();
            dataBaseNew.delete(removedPackageName);
            dataBaseNew.close();

            // Only packages whose name contains the title_activity_demo string are handled as
            // theme packs; any other removal ends after the database cleanup.
            if (removedPackageName.contains(context.getResources().getString(R.string.title_activity_demo))) {

                Durachi_ThemeData themeData = new Durachi_ThemeData();
                Type type = new RemovedThemeListTypeToken().getType();
                // An empty preference means no theme list was ever saved, so there is nothing to
                // mark and the list is left unsaved.
                if (!Durachi_PrefUtils.getTheme(context).equals("")) {
                    appDatas = gson.fromJson(Durachi_PrefUtils.getTheme(context), type);
                    themeData.setPackagename(removedPackageName);

                    // The probe carries only the package name, and indexOf locates the entry
                    // through Durachi_ThemeData.equals.
                    if (appDatas.indexOf(themeData) != -1) {
                        int pos = appDatas.indexOf(themeData);
                        // The entry is replaced in place by a copy with is_download false. The
                        // list keeps its order, and the pack's banner and id remain in case it is
                        // reinstalled.
                        Durachi_ThemeData themeData1 = new Durachi_ThemeData();
                        themeData1.setIs_download(false);
                        themeData1.setBanner_img(appDatas.get(pos).getBanner_img());
                        themeData1.setBanner_name(appDatas.get(pos).getBanner_name());
                        themeData1.setPackagename(appDatas.get(pos).getPackagename());
                        themeData1.setTheme_id(appDatas.get(pos).getTheme_id());
                        appDatas.remove(pos);
                        appDatas.add(pos, themeData1);
                    }


                    // The list is written back even when no entry matched, which re-serialises it
                    // unchanged.
                    Durachi_PrefUtils.setTheme(context, gson.toJson(appDatas));

                }

                // If the removed pack was the active theme, the background task resets theme_type
                // to this app's own package and restores the applock_0 backgrounds.
                if (Durachi_Utils.getThemeType(context, "theme_type").equals(removedPackageName)) {
                    new LockAsyncBackground(removedPackageName).execute();

                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            String appname = null;
            Drawable icon = null;
            String installedPackageName = intent.getData().getEncodedSchemeSpecificPart();

            // If the package cannot be found, the stack trace is printed and icon and appname stay
            // null.
            try {
                ApplicationInfo applicationInfo;
                applicationInfo = context.getPackageManager().getApplicationInfo(installedPackageName, 0);
                icon = context.getPackageManager().getApplicationIcon(applicationInfo);
                appname = (String) context.getPackageManager().getApplicationLabel(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Resolves the default home app, so that installing or updating the launcher never
            // puts it on the lock list.
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            String launcherDefaultPackage = context.getPackageManager()
                    .resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
            if (!installedPackageName.equals(launcherDefaultPackage)) {
                Durachi_DataBaseNew dataBaseNew = new Durachi_DataBaseNew(context);
                dataBaseNew.open();
                // Single quotes in the label are replaced with ^ before the row is stored.
                dataBaseNew.inserAppList(installedPackageName, "0", appname.replaceAll("'", "^"), "1");
                dataBaseNew.close();
            }

            // Theme pack install: the pack is either added to the saved theme list or re-marked as
            // downloaded there.
            if (installedPackageName.contains(context.getResources().getString(R.string.title_activity_demo))) {
                Log.e("packagename", "true" + installedPackageName);
                Durachi_ThemeData themeData = new Durachi_ThemeData();
                Type type = new AddedThemeListTypeToken().getType();
                // With no saved list, a new one is started whose first entry is this app itself,
                // as theme id 0 named default and marked downloaded. The new pack follows it.
                if (Durachi_PrefUtils.getTheme(context).equals("")) {
                    appDatas = new ArrayList<>();
                    Durachi_ThemeData themeData2 = new Durachi_ThemeData();
                    themeData2.setPackagename(context.getPackageName());
                    themeData2.setTheme_id("0");
                    themeData2.setBanner_name("default");
                    themeData2.setBanner_img(context.getString(android.R.string.cancel));
                    themeData2.setIs_download(true);
                    appDatas.add(themeData2);

                    // The new pack is listed only if it really ships a drawable named banner.
                    // getDrawable returns null when it does not, so a pack without that drawable
                    // is never added.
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

                    Durachi_PrefUtils.setTheme(context, gson.toJson(appDatas));

                } else {
                    // The list already exists, so the pack is looked up by package name in the
                    // same way as in the removal branch.
                    appDatas = gson.fromJson(Durachi_PrefUtils.getTheme(context), type);
                    themeData.setPackagename(installedPackageName);

                    // A pack reinstalled after removal keeps its slot, banner and theme id and has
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
                        // A pack not yet in the list is appended under the same banner check used
                        // for a fresh list.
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
            // The lock offer applies only to packages other than this app, and only once a
            // non-empty pin has been saved.
            if (!installedPackageName.equalsIgnoreCase(context.getPackageName()) && !Durachi_Utils.getFromUserDefaults(context, "pin").equals("")) {
                // A new_app_reminder value of 0 enables the offer; any other value suppresses it.
                if (Durachi_Utils.getIntegerFromUserDefaults(context, "new_app_reminder") == 0) {
                    // The dialog is a system alert window, so it needs Marshmallow or later and a
                    // granted overlay permission; otherwise no offer appears. Theme packs are
                    // never offered for locking.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) {
                        if (!installedPackageName.contains(context.getResources().getString(R.string.title_activity_demo))) {
                            addMessageDailogue(installedPackageName, appname, icon);
                        }
                    }
                }

            }
            // An app_install_alert value of 1 turns on the install notice, for any package except
            // this app.
            if (Durachi_Utils.getIntegerFromUserDefaults(context,
                    "app_install_alert") == 1) {
                if (!installedPackageName.equals(context.getPackageName())) {

                    ActivityManager activityManager = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);

                    // Reads the top task so the alert is shown only while some other app is in the
                    // foreground; with no task of this app running the list is empty and it is shown.
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                    if (runningTasks.isEmpty() || !runningTasks.get(0).topActivity.getPackageName()
                            .equalsIgnoreCase(context.getPackageName())) {

                        // The text naming this app as protector is passed as the message, and the
                        // text saying the new app is safe is passed as the title.
                        displayNotification("Protected by " + context.getResources().getString(R.string.app_name),
                                appname + " is safe",
                                "hello",
                                12);
                    }
                }

            }

        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Alarms are cleared by a reboot, so the service is started at once and the repeating
            // alarm is scheduled again.
            context.startService(new Intent(context, Durachi_AppService1.class));
            startAlaramService(context);
        }
    }

    /**
     * Receiver contexts have no activity window, so the dialog uses TYPE_SYSTEM_ALERT and depends
     * on the overlay permission the caller checks. Later only dismisses the dialog. Lock inserts a
     * getapppackage row with flag 1 and sets the app list entry to 1, so both stores mark the app
     * locked; these rows are what the removal branch deletes.
     */
    private void addMessageDailogue(final String packagename, final String appname, Drawable iv_app_image) {

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.durachi_dailogue_addmessage);

        TextView tvAppNmae = (TextView) dialog.findViewById(R.id.tvAppNmae);
        TextView tvlater = (TextView) dialog.findViewById(R.id.tvlater);
        TextView tvlovck = (TextView) dialog.findViewById(R.id.tvlovck);

        ImageView ivappicon = (ImageView) dialog.findViewById(R.id.ivappicon);
        ivappicon.setImageDrawable(iv_app_image);

        tvAppNmae.setText("Lock " + appname + "?");
        tvlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvlovck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues values = new ContentValues();
                values.put("packagename", packagename);
                values.put("flag", "1");
                Durachi_DataBase dataBase = new Durachi_DataBase(context);
                dataBase.open();
                dataBase.insert("getapppackage", values);
                dataBase.close();

                Durachi_DataBaseNew dataBaseNew = new Durachi_DataBaseNew(context);
                dataBaseNew.open();
                dataBaseNew.updateAppList(packagename, "1");
                dataBaseNew.close();
                dialog.dismiss();
            }


        });
        dialog.show();

    }

    /**
     * Switches back to the built-in theme off the main thread. theme_type becomes this app's
     * package name, and the wallpaper name becomes the entry name of applock_0. The same decoded
     * applock_0 bitmap is stored under both digit_bg and pattern_bg. The remaining overrides only
     * call super.
     */
    public class LockAsyncBackground extends AsyncTask<Void, String, Void> {
        String packagename;

        public LockAsyncBackground(String packagename) {
            this.packagename = packagename;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(Void... params) {
            Durachi_Utils.saveThemeType(context, "theme_type",
                    context.getPackageName());
            Durachi_Utils.saveWallPaperName(
                    context,
                    "wallpapaer_name",
                    context.getResources().getResourceEntryName(
                            R.drawable.applock_0));
            Durachi_Utils.saveBitmap(
                    context,
                    "digit_bg",
                    BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.applock_0));
            Durachi_Utils.saveBitmap(
                    context,
                    "pattern_bg",
                    BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.applock_0));
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Shows a white, non-cancelable system alert built from durachi_lout_changetheme. OK starts
     * LockAsync for the given pack, and Cancel only closes the dialog. Like the other helpers, it
     * needs context to have been set by onReceive.
     */
    public void applyTheme(final String packagename) {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.durachi_lout_changetheme, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new LockAsync(packagename).execute();
                                dialog.cancel();

                            }
                        }
                )
                .setNegativeButton("Cancel",
                        new CancelDialogClickListener());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        alertDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();
    }

    /**
     * Shared Cancel handler that closes the dialog without applying anything.
     */
    class CancelDialogClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();

        }
    }

    /**
     * Copies a theme pack's artwork into local storage under fixed keys: digits 0–9 in normal and
     * pressed states, the two dots, the delete key in both states, wall0 as the PIN background,
     * wall1 as the pattern background, and the pattern cells, 28 bitmaps in all. Any drawable the
     * pack lacks comes back null from getDrawable, and that null is passed to saveBitmap as is.
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {
        String packagename;

        public LockAsync(String packagename) {
            this.packagename = packagename;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(Void... params) {

            Durachi_Utils.saveBitmap(context, "image_0", getDrawable(packagename, "digital_0_normal"));
            Durachi_Utils.saveBitmap(context, "image_1", getDrawable(packagename, "digital_1_normal"));
            Durachi_Utils.saveBitmap(context, "image_2", getDrawable(packagename, "digital_2_normal"));
            Durachi_Utils.saveBitmap(context, "image_3", getDrawable(packagename, "digital_3_normal"));
            Durachi_Utils.saveBitmap(context, "image_4", getDrawable(packagename, "digital_4_normal"));
            Durachi_Utils.saveBitmap(context, "image_5", getDrawable(packagename, "digital_5_normal"));
            Durachi_Utils.saveBitmap(context, "image_6", getDrawable(packagename, "digital_6_normal"));
            Durachi_Utils.saveBitmap(context, "image_7", getDrawable(packagename, "digital_7_normal"));
            Durachi_Utils.saveBitmap(context, "image_8", getDrawable(packagename, "digital_8_normal"));
            Durachi_Utils.saveBitmap(context, "image_9", getDrawable(packagename, "digital_9_normal"));
            Durachi_Utils.saveBitmap(context, "image_0_press", getDrawable(packagename, "digital_0_press"));
            Durachi_Utils.saveBitmap(context, "image_1_press", getDrawable(packagename, "digital_1_press"));
            Durachi_Utils.saveBitmap(context, "image_2_press", getDrawable(packagename, "digital_2_press"));
            Durachi_Utils.saveBitmap(context, "image_3_press", getDrawable(packagename, "digital_3_press"));
            Durachi_Utils.saveBitmap(context, "image_4_press", getDrawable(packagename, "digital_4_press"));
            Durachi_Utils.saveBitmap(context, "image_5_press", getDrawable(packagename, "digital_5_press"));
            Durachi_Utils.saveBitmap(context, "image_6_press", getDrawable(packagename, "digital_6_press"));
            Durachi_Utils.saveBitmap(context, "image_7_press", getDrawable(packagename, "digital_7_press"));
            Durachi_Utils.saveBitmap(context, "image_8_press", getDrawable(packagename, "digital_8_press"));
            Durachi_Utils.saveBitmap(context, "image_9_press", getDrawable(packagename, "digital_9_press"));
            Durachi_Utils.saveBitmap(context, "open_dot", getDrawable(packagename, "open_dot"));
            Durachi_Utils.saveBitmap(context, "feel_dot", getDrawable(packagename, "feel_dot"));
            Durachi_Utils.saveBitmap(context, "clear", getDrawable(packagename, "del_normal"));
            Durachi_Utils.saveBitmap(context, "clear_selected", getDrawable(packagename, "del_press"));
            Durachi_Utils.saveBitmap(context, "digit_bg", getDrawable(packagename, "wall0"));
            Durachi_Utils.saveBitmap(context, "pattern_bg", getDrawable(packagename, "wall1"));
            Durachi_Utils.saveBitmap(context, "pattern_normal", getDrawable(packagename, "pattern_normal"));
            Durachi_Utils.saveBitmap(context, "pattern_active", getDrawable(packagename, "pattern_press"));
            // Marks the pack as the active theme and clears the img position and the wallpaper
            // name; LockAsyncBackground, by contrast, sets the wallpaper name to applock_0.
            Durachi_Utils.saveThemeType(context, "theme_type",
                    packagename);
            Durachi_Utils.savePosition(context, "img", "");
            Durachi_Utils.saveWallPaperName(context, "wallpapaer_name", "");
            Log.e("packagename", "" + packagename);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * TypeToken subclasses capture List<Durachi_ThemeData>, so Gson can learn the element type at
     * runtime. Both are identical; one serves the removal branch and the other the install branch.
     */
    class RemovedThemeListTypeToken extends TypeToken<List<Durachi_ThemeData>> {
    }

    class AddedThemeListTypeToken extends TypeToken<List<Durachi_ThemeData>> {
    }

    /**
     * Fills a RemoteViews layout with the app icon, the title and the message, each in black text.
     * Both SDK branches set the same colours.
     */
    @SuppressLint("WrongConstant")
    public void displayNotification(String message, String title, String appname, int number) {
        RemoteViews contentView = new RemoteViews(
                context.getPackageName(),
                R.layout.durachi_appinstall_custom_notification
        );

        contentView.setImageViewResource(R.id.image, R.drawable.iv_appicon);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.text, message);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            contentView.setTextColor(R.id.title, context.getResources().getColor(R.color.black));
            contentView.setTextColor(R.id.text, context.getResources().getColor(R.color.black));
        } else {
            contentView.setTextColor(R.id.title, context.getResources().getColor(R.color.black));
            contentView.setTextColor(R.id.text, context.getResources().getColor(R.color.black));
        }

    }

    /**
     * Loads a named drawable from another installed package's resources. getIdentifier returns 0
     * for an unknown name, and then null is returned, just as when the package is not installed.
     * For example, getDrawable(pack, "banner") yields the pack's banner bitmap or null, and the
     * install branch uses that to decide whether to list the pack. The result is cast to
     * BitmapDrawable, so the resource must be a bitmap.
     */
    public Bitmap getDrawable(String appPackageName, String drawablename) {
        Bitmap drawable = null;
        try {
            Resources res = context.getPackageManager()
                    .getResourcesForApplication(appPackageName);
            int resourceId = res.getIdentifier(drawablename, "drawable",
                    appPackageName);
            Log.d("tag", "resID = " + resourceId);
            if (resourceId != 0) {
                drawable = ((BitmapDrawable) res.getDrawable(resourceId))
                        .getBitmap();

            }
            Log.d("tag", "resID = " + resourceId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Resolves the name to an id and back to its entry name in another package, and returns null
     * only when the package is missing. For an unknown name the id is 0, and getResourceEntryName
     * then throws Resources.NotFoundException, which the catch here does not cover.
     */
    public String getDrawableName(String appPackageName, String drawablename) {
        String drawable = null;
        try {
            Resources res = context.getPackageManager()
                    .getResourcesForApplication(appPackageName);
            int resourceId = res.getIdentifier(drawablename, "drawable",
                    appPackageName);

            drawable = res.getResourceEntryName(resourceId);


        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return drawable;
    }


}
