/*
 * Hosts a navigation drawer and swaps the content fragment by drawer position, starting with the
 * app list at position 1. On create it builds the drawer and shows that list. Two seconds later
 * StartupCheckTask runs. It may open the overlay-permission screen, and a delayed runnable or
 * onActivityResult then requests camera and storage access. onStart launches the background
 * services, and a persisted flag limits one group of them to a single run. onDestroy schedules a
 * repeating alarm and onResume cancels it, so the alarm lives only from a destroy until the next
 * resume. Drawer selections also load an interstitial ad, which shows itself once loaded.
 */
package jaltelin.applo.ckerapps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import jaltelin.alarm.service.Durachi_AppService1;
import jaltelin.alarm.service.Durachi_ScreenOnOffService;
import jaltelin.alarm.service.Durachi_lollipopservice;
import jaltelin.appthruster.adapter.Durachi_MenuOptionAdapter;
import jaltelin.appthruster.object.Durachi_OptionMenu;
import jaltelin.appthruster.utils.Durachi_Utils;
import jaltelin.patternlock.activity.Durachi_SavePatternLockActivty;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Durachi_MainActivity extends AppCompatActivity {
    /**
     * Shared by the two static alarm helpers: set when the alarm is scheduled and set to null
     * after it is cancelled. Below KitKat neither helper touches it, so it stays null there.
     */
    public static PendingIntent PENDINGINTENT = null;
    /**
     * Request code for the overlay-permission settings screen; onActivityResult matches it to go
     * on to the camera and storage request.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1234;
    private DrawerLayout drawerLayout;
    private ListView leftDrawerList;
    private ActionBarDrawerToggle drawerToggle;
    private InterstitialAd interstitialAds;
    public Toolbar toolbar;
    /**
     * Last clicked drawer position, where the header counts as 0. onPrepareOptionsMenu reads it to
     * hide or restyle the action-bar items.
     */
    int PARAM_VALID_LIST = 0;
    /**
     * Counts back presses made while the drawer is closed. It is never reset, so the second such
     * press finishes the activity however far apart the presses are.
     */
    int count = 0;
    /**
     * Tracks whether the drawer is open; only the toggle callbacks in initDrawer update it.
     */
    boolean drawerState = false;
    File file;
    Gson gson = new Gson();
    Boolean isInternetPresent = false;
    Durachi_MenuOptionAdapter navigationDrawerAdapter;
    ArrayList<Durachi_OptionMenu> listOptionMenu = new ArrayList<Durachi_OptionMenu>();
    Fragment newContent;
    PackageManager pm;
    private PendingIntent pendingIntent;
    private boolean readyToPurchase = false;

    @SuppressLint("WrongConstant")
    public static void startAlaramService(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            } else {
                PENDINGINTENT = PendingIntent.getService(context, 0,
                        new Intent(context, Durachi_AppService1.class), 0);
                AlarmManager alarmManager = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // RTC_WAKEUP with a first trigger time of now makes the first start fire at once
                // and wakes the device if it is asleep.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), 500, PENDINGINTENT);
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("WrongConstant")
    public static void StopAlarammanger(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            } else {
                // PENDINGINTENT only exists in this process, so the scheduled alarm's intent is
                // looked up again (null when none is scheduled) for a process recreated since.
                PENDINGINTENT = PendingIntent.getService(context, 0,
                        new Intent(context, Durachi_AppService1.class), PendingIntent.FLAG_NO_CREATE);
                if (PENDINGINTENT != null) {
                    AlarmManager alarmManager = (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(PENDINGINTENT);
                    // Cleared so the static field again shows that no alarm is pending.
                    PENDINGINTENT = null;
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint({"WrongConstant", "NewApi"})
    public static boolean needPermissionForBlocking(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        return (mode != AppOpsManager.MODE_ALLOWED);
    }

    /**
     * On Marshmallow and above, opens the system screen for drawing over other apps when that
     * permission is missing, and onActivityResult continues from there. When it is already
     * granted, the camera and storage request is posted two seconds later. On older releases the
     * inner version check cannot pass, so nothing is posted.
     */
    public void checkdrawPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(Durachi_MainActivity.this)) {
                Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(i, REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    new Handler().postDelayed(new OverlayPermissionRequest(), 2000);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new Handler().postDelayed(new LegacyPermissionRequest(), 2000);
            }
        }
    }

    @SuppressLint("NewApi")
    private void Get_CameraAndStorage_Permission() {

        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("write storage");
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 124);
                }
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 124);
            return;
        }

    }

    @SuppressLint({"NewApi", "WrongConstant"})
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initDrawer, because the toggle built there is given the
        // drawerLayout and toolbar that initView looks up.
        setContentView(R.layout.durachi_lay_main1);
        initView();
        initDrawer();
        // The startup checks run on the main looper two seconds after creation, not inside
        // onCreate itself.
        new Handler().postDelayed(new StartupCheckTask(), 2000);
    }

    public void initInAppPurchase() {
    }


    @SuppressLint("WrongConstant")
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sets up the toolbar, the drawer list with its header and seven entries, and the first
     * fragment, then attaches the click listener.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.app_name));
            setSupportActionBar(toolbar);
        }

        leftDrawerList = (ListView) findViewById(R.id.left_drawer);
        // The header takes list position 0, so the seven entries fill positions 1 to 7 and match
        // the cases in displayview: "AppLock" is 1 and "Setting" is 7.
        leftDrawerList.addHeaderView(LayoutInflater.from(this).inflate(R.layout.durachi_view_header, null));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primaryColorDark));
        navigationDrawerAdapter = new Durachi_MenuOptionAdapter(this);

        leftDrawerList.setAdapter(navigationDrawerAdapter);

            Durachi_OptionMenu applockmenu = new Durachi_OptionMenu();
            applockmenu.title = "AppLock";
            applockmenu.resource = R.drawable.lock;
            listOptionMenu.add(applockmenu);

            Durachi_OptionMenu photomenu = new Durachi_OptionMenu();
            photomenu.title = "Photo Hide";
            photomenu.resource = R.drawable.iv_photo;
            listOptionMenu.add(photomenu);

            Durachi_OptionMenu videomenu = new Durachi_OptionMenu();
            videomenu.title = "Video Hide";
            videomenu.resource = R.drawable.iv_vedio;
            listOptionMenu.add(videomenu);

            Durachi_OptionMenu thememenu = new Durachi_OptionMenu();
            thememenu.title = "Change Theme";
            thememenu.resource = R.drawable.theme;
            listOptionMenu.add(thememenu);

            Durachi_OptionMenu backgroundmenu = new Durachi_OptionMenu();
            backgroundmenu.title = "Change Background";
            backgroundmenu.resource = R.drawable.background;
            listOptionMenu.add(backgroundmenu);

            Durachi_OptionMenu passmenu = new Durachi_OptionMenu();
            passmenu.title = "Change Password";
            passmenu.resource = R.drawable.password;
            listOptionMenu.add(passmenu);

            Durachi_OptionMenu settingmenu = new Durachi_OptionMenu();
            settingmenu.title = "Setting";
            settingmenu.resource = R.drawable.settings;
            listOptionMenu.add(settingmenu);


        navigationDrawerAdapter.addAll(listOptionMenu);
        invalidateOptionsMenu();

        // Both branches show the app list first. When the launch intent has any extras, the
        // notification screen is also opened on top.
        if (getIntent().getExtras() != null) {
            displayview(1);
            startActivity(new Intent(Durachi_MainActivity.this, Durachi_NotificationDisplayClass.class));
        } else {
            displayview(1);
        }
        leftDrawerList.setOnItemClickListener(new DrawerItemClickListener());
    }

    private void initDrawer() {
        // The anonymous toggle subclass exists only to keep drawerState in step with the drawer's
        // open and closed callbacks.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerState = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerState = true;
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

    }

    class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {
            // The position is stored before invalidateOptionsMenu so that onPrepareOptionsMenu
            // sees the new value. A click on the header gives 0, which displayview ignores except
            // for closing the drawer.
            PARAM_VALID_LIST = position;
            invalidateOptionsMenu();
            displayview(position);
            if (drawerState) {
                drawerLayout.closeDrawers();
            }
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer's restored open or closed state once the views are
        // ready.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        MenuItem giftItem = menu.findItem(R.id.action_gift);
        // Positions 8 and 6 hide both items; 6 is "Change Password", which shows a dialog instead
        // of a fragment. Every other position sets the icons and the title "Settings", which
        // onOptionsItemSelected compares against.
        if (PARAM_VALID_LIST == 8) {
            settingsItem.setVisible(false);
            giftItem.setVisible(false);
        }
        else if(PARAM_VALID_LIST == 6){
            settingsItem.setVisible(false);
            giftItem.setVisible(false);
        }
        else {

            giftItem.setIcon(R.drawable.gift);
            settingsItem.setIcon(R.drawable.tool_setting);
            settingsItem.setTitle("Settings");


        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {


            case R.id.action_settings:
                if (item.getTitle().equals("Settings")) {
                    startActivity(new Intent(Durachi_MainActivity.this, Durachi_SettingActivity.class));
                } else if (PARAM_VALID_LIST == 6) {


                }
                return result;
            case R.id.action_gift:
                displayview(5);
                break;
            default:
                break;
        }
        if (!drawerToggle.onOptionsItemSelected(item))
            result = super.onOptionsItemSelected(item);
        return result;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // An open drawer is only closed and does not count as a back press. The first counted
        // press shows a hint, and the second finishes with RESULT_OK.
        if (drawerState) {
            drawerLayout.closeDrawers();
        } else {
            count++;
            if (count < 2) {
                Toast.makeText(Durachi_MainActivity.this,
                        "Press again to exit!", Toast.LENGTH_SHORT).show();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started on every onStart; when the service is already running, this only delivers
        // another start command to it.
        startService(new Intent(Durachi_MainActivity.this, Durachi_AppService1.class));
        // Only API 22 also starts this service, with the "START" action extra.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            startService(new Intent(getApplicationContext(), Durachi_lollipopservice.class).putExtra("action", "START"));
        }
        // The flag is persisted before the screen service and the alarms start. They therefore
        // run only on the first onStart after the stored value is 0.
        if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(), "is_service_firsttime") == 0) {
            Durachi_Utils.saveIntegerToUserDefaults(Durachi_MainActivity.this, "is_service_firsttime", 1);
            startService(new Intent(Durachi_MainActivity.this, Durachi_ScreenOnOffService.class));
            Durachi_Utils.startNotificationService(Durachi_MainActivity.this);
            Durachi_Utils.startCleanupService(Durachi_MainActivity.this);
        }

    }

    /**
     * Maps a drawer position to a fragment and first loads one of the two interstitial kinds.
     * Position 0 and unknown positions change nothing except closing an open drawer. Position 6
     * shows the change-password dialog and leaves the current fragment in place.
     */
    public void displayview(int position) {
        if (position != 0) {
            // Cleared so that position 6 or an unknown position commits nothing instead of
            // committing the previous fragment again.
            newContent = null;
            switch (position) {
                case 1:
                    addmobinsterialadd();
                    newContent = new Durachi_ListAppFragment();
                    break;


                case 2:
                    fbinseratial();
                    newContent = new Durachi_PhotoLockDirFragment(Durachi_MainActivity.this);
                    break;

                case 3:
                    addmobinsterialadd();
                    newContent = new Durachi_VideoLockfragment(Durachi_MainActivity.this);
                    break;

                case 4:
                    fbinseratial();
                    newContent = new Durachi_ChaneThemeFragment(Durachi_MainActivity.this);
                    break;
                case 5:
                    fbinseratial();
                    newContent = new Durachi_ChangeBackgroundFragment(Durachi_MainActivity.this);
                    break;
                case 6:
                    //change password
                    addmobinsterialadd();
                    changePassDialogue();
                    break;
                case 7:
                    fbinseratial();
                    newContent = new Durachi_SettingFragment(Durachi_MainActivity.this);
                    break;
                default:
                    break;
            }
            // commitAllowingStateLoss lets the swap go through even after state has been saved; in
            // that case the change may be missing when the activity is restored.
            if (newContent != null)
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, newContent)
                        .commitAllowingStateLoss();
        }
        if (drawerState)
            drawerLayout.closeDrawers();
    }

    /**
     * Offers pattern or PIN entry. Each option starts its screen for a result and then dismisses
     * the dialog. onActivityResult acts only on the PIN path's code 1, where RESULT_OK finishes
     * this activity with RESULT_OK; code 2 from the pattern screen is ignored.
     */
    private void changePassDialogue() {
        final View alertLayout = getLayoutInflater().inflate(R.layout.durachi_dialogue_changepass, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(Durachi_MainActivity.this);
        alert.setView(alertLayout);
        alert.setCancelable(true);

        LinearLayout lout_pattern = (LinearLayout) alertLayout.findViewById(R.id.lout_pattern);
        LinearLayout lout_pin = (LinearLayout) alertLayout.findViewById(R.id.lout_pin);
        final AlertDialog dialog = alert.create();
        lout_pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getBaseContext(), Durachi_SavePatternLockActivty.class), 2);
                dialog.dismiss();
            }
        });
        lout_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), Durachi_FirstActivity.class);
                i.putExtra("from_main",true);
                startActivityForResult(i, 1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            Get_CameraAndStorage_Permission();
                        }
                    }, 2000);
                }
            }
        }
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onResume() {
        try {
            StopAlarammanger(getApplicationContext());
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            startAlaramService(getApplicationContext());
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Builds a new interstitial on every call. Only when Const.isShow is set does it load the ad
     * and show it from onAdLoaded; otherwise the ad object is created but never loaded. Errors are
     * ignored, so a failed load simply shows nothing.
     */
    public void fbinseratial() {
        final com.facebook.ads.InterstitialAd interstitialAd
                = new com.facebook.ads.InterstitialAd(this,
                getString(R.string.fb_inter));
        if (Const.isShow) {
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaced on each addmobinsterialadd call; showInterstitial uses whichever instance was
     * created last.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Unlike fbinseratial, this helper does not check Const.isShow. Once the ad loads, onAdLoaded
     * shows it through showInterstitial.
     */
    public void addmobinsterialadd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    /**
     * isLoaded guards show: if a later call has already replaced mInterstitialAd with an instance
     * that is still loading, nothing is shown.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Stores "1" under "app_open_firsttime" and logs the package name it was built with, both in
     * doInBackground off the main thread. The other callbacks only call the superclass.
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
            Durachi_Utils.saveToUserDefaults(getApplicationContext(), "app_open_firsttime", "1");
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
     * Posted from onCreate. On Marshmallow and above it starts the overlay and permission chain,
     * and it always stores this package name under "app_name". On API 21 and above it checks the
     * device's manufacturer and model text and, when that matches, opens usage-access settings if
     * that access is not granted.
     */
    class StartupCheckTask implements Runnable {
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkdrawPermission();
            }
            Durachi_Utils.saveToUserDefaults(getApplicationContext(), "app_name", getApplicationContext().getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String model = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
                Log.e("model no", "" + model);
                // Both sides are lowercased, so the match ignores letter case: a manufacturer
                // stored in capitals still matches.
                if (model.toLowerCase().contains("Sony".toLowerCase())) {
                    if (needPermissionForBlocking(getApplicationContext())) {
                        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                    }
                }
            }
        }
    }

    /**
     * Posted two seconds after checkdrawPermission finds overlay drawing already allowed.
     */
    class OverlayPermissionRequest implements Runnable {
        public void run() {
            Get_CameraAndStorage_Permission();
        }
    }

    /**
     * Does the same as OverlayPermissionRequest, but is scheduled from the pre-Marshmallow branch
     * of checkdrawPermission.
     */
    class LegacyPermissionRequest implements Runnable {
        public void run() {
            Get_CameraAndStorage_Permission();
        }
    }
}
