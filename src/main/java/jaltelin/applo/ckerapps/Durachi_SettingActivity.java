/*
 * Builds a settings screen that restores each toggle's icon from stored integer preferences, flips
 * and saves those values on click, and opens other screens or store pages. Some navigation goes
 * through an interstitial ad: the click stores its target in fb_int or admob, shows the ad if one
 * is loaded, and the ad's close callback reads that field to finish the navigation. With no loaded
 * ad, the click navigates directly. The uninstall-prevention screen is started for result with
 * code 17, and only an OK result with that code posts the saved email to a server endpoint.
 */
package jaltelin.applo.ckerapps;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import jaltelin.appthruster.object.Durachi_AppThemeInfo;
import jaltelin.appthruster.utils.Durachi_Utils;

public class Durachi_SettingActivity extends AppCompatActivity {

    RelativeLayout lout_sound,laout_aboutus,lout_ssecret_chat,lout_slockscreen,lout_changeemail,lout_edapplock,lout_rate,lout_more,
            lout_AppRminder,lout_cleanup,lout_installalert,preventUninstall,laout_adfree, hideapp;
    ImageView ivlockunlock,sound,ivappRminder,ivCleanup,ivInstallAlert,hideappbtn,preventBtn,hackIv;
    Durachi_AppThemeInfo appThemeInfo;
    private AdView admobads,admobads1;
    /**
     * admob and fb_int hold the target chosen by the last click (1, 2 or 3) so the matching ad's
     * close callback knows where to go; at the default 0 a close callback opens nothing.
     */
    int admob,fb_int;
    Toolbar toolbar;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_fragment_setting);

        // Both interstitials are created before the Const.isShow check so the click handlers can
        // always call them; when ads are off they are never loaded, isAdLoaded and isLoaded report
        // false, and every click navigates directly.
        interstitialAd = new InterstitialAd(this,getString(R.string.fb_inter) );
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        // Const.isShow gates the two banner loads and all interstitial listener setup and loading.
        if (Const.isShow) {

            admobads = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            admobads.loadAd(adRequest);

            admobads1 = (AdView) findViewById(R.id.adView1);
            AdRequest adRequest1 = new AdRequest.Builder()
                    .build();
            admobads1.loadAd(adRequest1);
            // Any exception while wiring or loading the first interstitial is swallowed, so the
            // rest of onCreate still builds the screen.
            try {

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // open the screen that was requested before the ad was shown
                        if (fb_int == 1) {
                            Intent i = new Intent(Durachi_SettingActivity.this, Durachi_AboutusActivity.class);
                            startActivity(i);
                        }
                        if (fb_int == 2) {
                            Intent i = new Intent(Durachi_SettingActivity.this, Durachi_AppIconHideActivity.class);
                            startActivity(i);
                        }
                        if (fb_int == 3) {
                            Intent i = new Intent(Durachi_SettingActivity.this, Durachi_AppUninstallPreventActivity.class);
                            startActivityForResult(i, 17);
                        }

                        // Loads a fresh ad after dismissal, because an interstitial is shown once
                        // per load; without this, later clicks would skip the ad and navigate
                        // directly.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();
            }catch (Exception e){

            }
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    // The value written by the last store-page click picks the listing. For
                    // example, laout_adfree sets 3, so closing the ad opens the third listing.
                    if (admob == 1) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.secretapplock.lockscreen"));
                        startActivity(i);
                    }
                    if (admob == 2) {

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.secretapplock.secretchat"));
                        startActivity(i);

                    }
                    if (admob == 3) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.applo.secreateapplockpro"));
                        startActivity(i);
                    }

                    // Requests a new ad after each close so the next store-page click can show one
                    // again.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
                    mInterstitialAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded() {
                }
            });
            AdRequest adRequest2 = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
            mInterstitialAd.loadAd(adRequest2);
        }

        // init must run before buttonClick and before the state restore below, since both use the
        // views it looks up; the wrong order throws NullPointerException.
        init();
        buttonClick();

        // A stored 0 shows the unlocked icon; any other value marks the row selected, and
        // AppLockToggleListener reads that selection as the current state.
        if (Durachi_Utils.getFromUserDefaults1(this,"valid_edapplock") == 0) {
            ivlockunlock.setImageResource(R.drawable.lock_unlock);
        } else {
            ivlockunlock.setImageResource(R.drawable.edapplock);
            lout_edapplock.setSelected(true);
        }

        // Only an exact 1 counts as on for sound; any other value shows the off icon and leaves
        // the row unselected, which SoundToggleListener then treats as off.
        if (Durachi_Utils.getFromUserDefaults1(this,"param_valid_sound") == 1) {
            sound.setImageResource(R.drawable.sound_on);
            lout_sound.setSelected(true);
        } else {
            sound.setImageResource(R.drawable.sound_off);
        }

        // The reminder keys use an inverted icon mapping: a stored 0 shows sound_on, while the
        // install alert below shows sound_off for 0. The toggle listeners keep the same mapping
        // per key.
        if (Durachi_Utils.getIntegerFromUserDefaults(this,"new_app_reminder") == 0) {
            ivappRminder.setImageResource(R.drawable.sound_on);
        } else {
            ivappRminder.setImageResource(R.drawable.sound_off);
        }

        if (Durachi_Utils.getIntegerFromUserDefaults(this,"app_install_alert") == 0) {
            ivInstallAlert.setImageResource(R.drawable.sound_off);
        } else {
            ivInstallAlert.setImageResource(R.drawable.sound_on);
        }
        if (Durachi_Utils.getIntegerFromUserDefaults(this,"cleanup_reminder") == 0) {
            ivCleanup.setImageResource(R.drawable.sound_on);
        } else {
            ivCleanup.setImageResource(R.drawable.sound_off);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @SuppressLint("WrongConstant")
    public void init() {
        // Sets up the toolbar as the action bar before the title and home-as-up calls, since
        // getSupportActionBar is only non-null after setSupportActionBar.
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Setting");

        // The toolbar's back arrow ends the screen through ToolbarBackListener, which reports
        // RESULT_OK to the caller.
        toolbar.setNavigationOnClickListener(new ToolbarBackListener());

        lout_ssecret_chat= (RelativeLayout) findViewById(R.id.lout_ssecret_chat);
        lout_slockscreen= (RelativeLayout) findViewById(R.id.lout_slockscreen);
        laout_adfree= (RelativeLayout) findViewById(R.id.iv_adfree);
        lout_edapplock= (RelativeLayout) findViewById(R.id.lout_edapplock);
        lout_sound= (RelativeLayout) findViewById(R.id.lout_sound);
        lout_rate= (RelativeLayout)findViewById(R.id.lout_rate);
        lout_more= (RelativeLayout)findViewById(R.id.lout_more);
        laout_aboutus= (RelativeLayout)findViewById(R.id.laout_aboutus);
        lout_AppRminder= (RelativeLayout)findViewById(R.id.lout_AppRminder);
        lout_installalert= (RelativeLayout)findViewById(R.id.lout_installalert);
        lout_cleanup= (RelativeLayout)findViewById(R.id.lout_cleanup);
        preventUninstall= (RelativeLayout)findViewById(R.id.preventuninstall);
        hideapp = (RelativeLayout)findViewById(R.id.hideapp);

        lout_changeemail= (RelativeLayout) findViewById(R.id.lout_changeemail);

        ivlockunlock= (ImageView) findViewById(R.id.ivlockunlock);
        sound= (ImageView) findViewById(R.id.sound);

        hideappbtn = (ImageView)findViewById(R.id.hideappbtn);
        preventBtn = (ImageView)findViewById(R.id.preventBtn);
        ivappRminder = (ImageView)findViewById(R.id.ivappRminder);
        ivInstallAlert = (ImageView)findViewById(R.id.ivInstallAlert);
        ivCleanup = (ImageView)findViewById(R.id.ivCleanup);

        // the hide-app option is not offered on Samsung devices
        String model=Build.MANUFACTURER+" "+Build.MODEL;
        Log.e("model no",""+model);
        // contains is case-sensitive, so the row is hidden only when the joined
        // manufacturer-and-model string holds that exact lowercase text.
        if (model.contains("samsung"))
        {
            hideapp.setVisibility(View.GONE);
        }
        else
        {
            hideapp.setVisibility(View.VISIBLE);
        }
    }

    class ToolbarBackListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // The result is set before finish so the calling activity receives RESULT_OK instead
            // of the default cancelled result.
            setResult(RESULT_OK);
            finish();
        }
    }

    public void buttonClick() {

        lout_changeemail.setOnClickListener(new OpenChangeEmailListener());
        lout_cleanup.setOnClickListener(new Durachi_SettingActivity.CleanupReminderToggleListener());
        lout_installalert.setOnClickListener(new Durachi_SettingActivity.InstallAlertToggleListener());
        lout_AppRminder.setOnClickListener(new Durachi_SettingActivity.AppReminderToggleListener());
        lout_edapplock.setOnClickListener(new Durachi_SettingActivity.AppLockToggleListener());
        lout_sound.setOnClickListener(new Durachi_SettingActivity.SoundToggleListener());
        lout_rate.setOnClickListener(new Durachi_SettingActivity.RateAppClickListener());
        lout_more.setOnClickListener(new Durachi_SettingActivity.MoreAppsClickListener());
        laout_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // fb_int is set before show because the dismissal callback reads it to decide
                // which screen to open.
                fb_int = 1;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent i = new Intent(Durachi_SettingActivity.this, Durachi_AboutusActivity.class);
                    startActivity(i);
                }
            }
        });

        hideapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fb_int = 2;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent i = new Intent(Durachi_SettingActivity.this, Durachi_AppIconHideActivity.class);
                    startActivity(i);
                }
            }
        });

        preventUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 3 makes the dismissal callback start the screen for result with code 17,
                // the same as the direct path, so onActivityResult fires either way.
                fb_int = 3;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent i = new Intent(Durachi_SettingActivity.this, Durachi_AppUninstallPreventActivity.class);
                    startActivityForResult(i, 17);
                }
            }
        });
        lout_slockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // admob is set before show so onAdClosed opens this listing once the ad is closed.
                admob=1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=com.secretapplock.lockscreen"));
                    startActivity(i);
                }
            }
        });
        lout_ssecret_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                admob=2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=com.secretapplock.secretchat"));
                    startActivity(i);
                }
            }
        });

        laout_adfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                admob=3;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=com.applo.secreateapplockpro"));
                    startActivity(i);
                }
            }
        });

    }
    class OpenChangeEmailListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            Intent i = new Intent(Durachi_SettingActivity.this, Durachi_ChangeEmailActivity.class);
            startActivity(i);
        }
    }
    class CleanupReminderToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Reads the stored value on each click instead of keeping view state. A stored 1 saves
            // 0 and shows sound_on; any other value, including an unset key, saves 1 and shows
            // sound_off.
            if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(),"cleanup_reminder") == 1) {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(),"cleanup_reminder", 0);
                ivCleanup.setImageResource(R.drawable.sound_on);
            } else {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(),"cleanup_reminder", 1);
                ivCleanup.setImageResource(R.drawable.sound_off);
            }
        }
    }
    class InstallAlertToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Opposite icon mapping from the reminders: a stored 1 saves 0 and shows sound_off,
            // and anything else saves 1 and shows sound_on, matching the restore in onCreate.
            if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(),"app_install_alert") == 1) {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(),"app_install_alert", 0);
                ivInstallAlert.setImageResource(R.drawable.sound_off);
            } else {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(),"app_install_alert", 1);
                ivInstallAlert.setImageResource(R.drawable.sound_on);
            }
        }
    }
    class AppReminderToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(),"new_app_reminder") == 1) {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(),"new_app_reminder", 0);
                ivappRminder.setImageResource(R.drawable.sound_on);
            } else {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(),"new_app_reminder", 1);
                ivappRminder.setImageResource(R.drawable.sound_off);
            }
        }
    }
    class AppLockToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // The row's selected flag, synced in onCreate, is the source of truth here. Each click
            // flips it, swaps the icon and writes 0 or 1, so flag and stored value stay equal.
            if (lout_edapplock.isSelected()) {
                lout_edapplock.setSelected(false);
                ivlockunlock.setImageResource(R.drawable.lock_unlock);
                Durachi_Utils.saveToUserDefaults1(Durachi_SettingActivity.this,"valid_edapplock", 0);

            } else {
                lout_edapplock.setSelected(true);
                ivlockunlock.setImageResource(R.drawable.edapplock);
                Durachi_Utils.saveToUserDefaults1(Durachi_SettingActivity.this,"valid_edapplock", 1);
            }
        }
    }
    class SoundToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Same pattern as the lock toggle: selected means sound on, and each click writes the
            // new state as 1 or 0 under the key onCreate reads.
            if (lout_sound.isSelected()) {
                lout_sound.setSelected(false);
                sound.setImageResource(R.drawable.sound_off);
                Durachi_Utils.saveToUserDefaults1(Durachi_SettingActivity.this,"param_valid_sound", 0);

            } else {
                lout_sound.setSelected(true);
                sound.setImageResource(R.drawable.sound_on);
                Durachi_Utils.saveToUserDefaults1(Durachi_SettingActivity.this,"param_valid_sound", 1);
            }
        }
    }
    class RateAppClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The store address is built from this app's own package name, so it points at
            // whichever package the build is installed as.
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }
    class MoreAppsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Opens the address held in Const.MoreApp with a generic view intent; the system picks
            // the app that handles it.
            i.setData(Uri.parse(Const.MoreApp));
            startActivity(i);
        }
    }

    /**
     * Reached only from onActivityResult. Reads the email stored under "valid_email" and posts it
     * as the "email" parameter to the address in R.string.uninstall_prevent.
     */
    private void preventUninstall() {
        RequestParams params = new RequestParams();
        params.put("email", Durachi_Utils.getFromUserDefaults(getApplicationContext(),"valid_email"));
        Log.e("app hide response", "" + params);

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 60 * 1000 gives 60000 ms, one minute.
        client.setTimeout(60 * 1000);

        // The request runs asynchronously, and this method returns before any response arrives.
        client.post(getString(R.string.uninstall_prevent), params, new PreventUninstallResponseHandler());
    }
    /**
     * Start and finish only pass through to the base class, and success and failure have empty
     * bodies, so the outcome of the post is not shown to the user or stored.
     */
    class PreventUninstallResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
        }

    }
    /**
     * Same pass-through shape as PreventUninstallResponseHandler: start and finish defer to the
     * base class, and success and failure do nothing.
     */
    class ApplicationHideResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
        }
    }
    /**
     * Any other request code, or a cancelled result, falls through without action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 17 confirms the uninstall-prevention setup
        if(resultCode==RESULT_OK && requestCode==17){
            preventUninstall();
        }
    }

}
