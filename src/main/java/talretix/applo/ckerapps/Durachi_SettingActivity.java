/*
 * Runs a settings screen that flips five stored integer preferences, opens other screens and store
 * pages, and puts interstitial ads in front of some of those actions. onCreate prepares the ads
 * (only when Const.isShow is set), then init finds the views, buttonClick wires the listeners, and
 * the stored values set the toggle icons. The about, hide-app and prevent-uninstall rows record
 * their target in fb_int and either show the Facebook interstitial, whose dismiss callback opens
 * that target, or open it at once. The store rows work the same way through admob and the AdMob
 * interstitial. A RESULT_OK from the prevent-uninstall screen under request code 17 posts the
 * saved email to a server.
 */
package talretix.applo.ckerapps;

import jaltelin.applo.ckerapps.Durachi_AppUninstallPreventActivity;
import jaltelin.applo.ckerapps.Durachi_AppIconHideActivity;
import jaltelin.applo.ckerapps.Durachi_AboutusActivity;
import jaltelin.applo.ckerapps.Const;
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

import talretix.appthruster.object.Durachi_AppThemeInfo;
import talretix.appthruster.utils.Durachi_Utils;

/**
 * Click listeners and ad callbacks share the fields below, so a value written in a click handler
 * is read later in a dismiss callback on the same instance.
 */
public class Durachi_SettingActivity extends AppCompatActivity {

    RelativeLayout lout_sound, lout_rate, lout_more, lout_edapplock, lout_AppRminder, lout_installalert;
    RelativeLayout lout_cleanup, lout_changeemail, hideapp, preventUninstall;
    RelativeLayout laout_aboutus, lout_ssecret_chat, lout_slockscreen, laout_adfree;
    /**
     * The drawables on these views are the only on-screen sign of each toggle's state; the five
     * toggle rows rely on them, and the sound and lock rows also use their selected flag.
     */
    ImageView sound, ivlockunlock, hideappbtn, preventBtn, ivappRminder, ivInstallAlert, ivCleanup;

    ProgressDialog pd;
    Toolbar toolbar;
    Durachi_AppThemeInfo appThemeInfo;
    ImageView hackIv;
    /**
     * The Facebook interstitial gates the screens inside the app, and the AdMob one below gates
     * the outside store links.
     */
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * The two banners are looked up and loaded only inside the Const.isShow branch; outside it
     * they stay null.
     */
    private AdView admobads;
    private AdView admobads1;
    // Which item triggered the AdMob interstitial; decides the store page opened once it closes.
    int admob;
    // Which item triggered the Facebook interstitial; decides the screen opened once it closes.
    int fb_int;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_fragment_setting);

        // Both interstitial objects are built before the Const.isShow check, so the click
        // listeners can always call isAdLoaded or isLoaded on them; with ads off, no load is
        // requested and every click takes the direct path.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Const.isShow) {
            admobads = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            admobads.loadAd(adRequest);
            admobads1 = (AdView) findViewById(R.id.adView1);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            admobads1.loadAd(adRequest1);

            // Any exception while setting up or loading the Facebook ad is swallowed, which leaves
            // it unloaded so the rows open their screens without an ad.
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The click listener writes fb_int just before show(), and this callback
                        // picks the screen from it. For example, tapping hide-app sets 2, so
                        // dismissing opens the icon-hide screen; the starting value 0 matches no
                        // branch and opens nothing.
                        if (fb_int == 1) {
                            startActivity(new Intent(Durachi_SettingActivity.this, Durachi_AboutusActivity.class));
                        }
                        if (fb_int == 2) {
                            startActivity(new Intent(Durachi_SettingActivity.this, Durachi_AppIconHideActivity.class));
                        }
                        if (fb_int == 3) {
                            // This uses the same request code 17 as the direct path in the
                            // prevent-uninstall listener, so onActivityResult handles the result
                            // either way.
                            startActivityForResult(new Intent(Durachi_SettingActivity.this, Durachi_AppUninstallPreventActivity.class), 17);
                        }
                        // A shown interstitial can't be shown again, so a fresh one is loaded for
                        // the next gated click.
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
            } catch (Exception e) {
            }
            // The ad unit has to be set before the first loadAd call below.
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // This mirrors the Facebook callback, but admob picks one of three store
                    // pages; with 0 nothing opens, yet the ad still reloads.
                    if (admob == 1) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.example.lockscreen"));
                        startActivity(i);
                    }
                    if (admob == 2) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.example.secretchat"));
                        startActivity(i);
                    }
                    if (admob == 3) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.example.lockerpro"));
                        startActivity(i);
                    }
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                            .build();
                    // The next interstitial is reloaded after every close so that a later store
                    // tap can show an ad again.
                    mInterstitialAd.loadAd(adRequest);
                }
            });
            AdRequest adRequest2 = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest2);
        }

        // init must run before buttonClick and before the icon setup below, because both use the
        // views that init assigns; in the other order they would throw NullPointerException.
        init();
        buttonClick();


        // The icons, and the lock and sound rows' selected flags, are set from the stored values
        // here. For these three keys, 0 shows sound_on and 1 shows sound_off. For
        // app_install_alert the mapping is the other way round. The toggle listeners repeat
        // these mappings, so change both places together.
        if (Durachi_Utils.getFromUserDefaults1(this, "valid_edapplock") == 0) {
            // The lock row counts any nonzero stored value as on, so a stored 2 shows the
            // edapplock icon and a selected row, just like 1.
            ivlockunlock.setImageResource(R.drawable.lock_unlock);
        } else {
            ivlockunlock.setImageResource(R.drawable.edapplock);
            lout_edapplock.setSelected(true);
        }

        // For sound, exactly 1 means on and selects the row; 0, or any other value, shows
        // sound_off and leaves the row unselected, so the first tap then saves 1.
        if (Durachi_Utils.getFromUserDefaults1(this, "param_valid_sound") == 1) {
            sound.setImageResource(R.drawable.sound_on);
            lout_sound.setSelected(true);
        } else {
            sound.setImageResource(R.drawable.sound_off);
        }

        // Only exactly 0 shows sound_on here. A stored 2 shows sound_off, and because the toggle
        // tests for 1, the first tap saves 1 and keeps sound_off, so the icon doesn't change on
        // that tap.
        if (Durachi_Utils.getIntegerFromUserDefaults(this, "new_app_reminder") == 0) {
            ivappRminder.setImageResource(R.drawable.sound_on);
        } else {
            ivappRminder.setImageResource(R.drawable.sound_off);
        }
        if (Durachi_Utils.getIntegerFromUserDefaults(this, "app_install_alert") == 0) {
            ivInstallAlert.setImageResource(R.drawable.sound_off);
        } else {
            ivInstallAlert.setImageResource(R.drawable.sound_on);
        }
        if (Durachi_Utils.getIntegerFromUserDefaults(this, "cleanup_reminder") == 0) {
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
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Setting");
        // The toolbar arrow is handled by ToolbarBackListener, which reports a result before
        // closing; the system back button skips that.
        toolbar.setNavigationOnClickListener(new ToolbarBackListener());

        lout_ssecret_chat = (RelativeLayout) findViewById(R.id.lout_ssecret_chat);
        lout_slockscreen = (RelativeLayout) findViewById(R.id.lout_slockscreen);
        laout_adfree = (RelativeLayout) findViewById(R.id.iv_adfree);
        lout_edapplock = (RelativeLayout) findViewById(R.id.lout_edapplock);
        lout_sound = (RelativeLayout) findViewById(R.id.lout_sound);
        lout_rate = (RelativeLayout) findViewById(R.id.lout_rate);
        lout_more = (RelativeLayout) findViewById(R.id.lout_more);
        laout_aboutus = (RelativeLayout) findViewById(R.id.laout_aboutus);
        lout_AppRminder = (RelativeLayout) findViewById(R.id.lout_AppRminder);
        lout_installalert = (RelativeLayout) findViewById(R.id.lout_installalert);
        lout_cleanup = (RelativeLayout) findViewById(R.id.lout_cleanup);
        preventUninstall = (RelativeLayout) findViewById(R.id.preventuninstall);
        hideapp = (RelativeLayout) findViewById(R.id.hideapp);
        lout_changeemail = (RelativeLayout) findViewById(R.id.lout_changeemail);
        ivlockunlock = (ImageView) findViewById(R.id.ivlockunlock);
        sound = (ImageView) findViewById(R.id.sound);
        hideappbtn = (ImageView) findViewById(R.id.hideappbtn);
        preventBtn = (ImageView) findViewById(R.id.preventBtn);
        ivappRminder = (ImageView) findViewById(R.id.ivappRminder);
        ivInstallAlert = (ImageView) findViewById(R.id.ivInstallAlert);
        ivCleanup = (ImageView) findViewById(R.id.ivCleanup);

        // The hide-app option is not offered on Samsung devices.
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        Log.e("model no", "" + model);
        // The check uses the joined manufacturer and model string and is case-sensitive, so the
        // row hides only when either part contains lowercase "samsung".
        if (model.contains("samsung")) {
            hideapp.setVisibility(View.GONE);
        } else {
            hideapp.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Every listener captures this activity through an inner or anonymous class, so each row's
     * fields must already be set by init.
     */
    public void buttonClick() {
        lout_changeemail.setOnClickListener(new ChangeEmailClickListener());
        lout_cleanup.setOnClickListener(new CleanupToggleListener());
        lout_installalert.setOnClickListener(new InstallAlertToggleListener());
        lout_AppRminder.setOnClickListener(new AppReminderToggleListener());
        lout_edapplock.setOnClickListener(new AppLockToggleListener());
        lout_sound.setOnClickListener(new SoundToggleListener());
        lout_rate.setOnClickListener(new RateClickListener());
        lout_more.setOnClickListener(new MoreClickListener());

        laout_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fb_int = 1;
                // Here interstitialAd is never null, since onCreate builds it unconditionally.
                // isAdLoaded is false when ads are off, still loading, or after a failed load, and
                // then the screen opens directly.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(Durachi_SettingActivity.this, Durachi_AboutusActivity.class));
                }

            }
        });

        hideapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fb_int = 2;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(Durachi_SettingActivity.this, Durachi_AppIconHideActivity.class));
                }

            }
        });

        preventUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fb_int = 3;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    // startActivityForResult is needed so that this activity's onActivityResult
                    // runs when the prevent-uninstall screen closes.
                    startActivityForResult(new Intent(Durachi_SettingActivity.this, Durachi_AppUninstallPreventActivity.class), 17);
                }

            }
        });

        lout_slockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admob = 1;
                // Setting admob before show() lets onAdClosed choose the matching store page. If
                // no ad is ready, the page opens at once and admob keeps its value until the next
                // tap.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=com.example.lockscreen"));
                    startActivity(i);
                }
            }
        });

        lout_ssecret_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admob = 2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=com.example.secretchat"));
                    startActivity(i);
                }
            }
        });

        laout_adfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admob = 3;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=com.example.lockerpro"));
                    startActivity(i);
                }
            }
        });


    }

    /**
     * Sends a form-encoded POST with one "email" field, read from the "valid_email" preference.
     * The URL comes from a string resource, and PreventUninstallResponseHandler gets the response.
     */
    private void preventUninstall() {
        RequestParams params = new RequestParams();
        params.put("email", Durachi_Utils.getFromUserDefaults(getApplicationContext(), "valid_email"));
        Log.e("app hide response", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 60000 lets the request wait up to one minute.
        client.setTimeout(60000);
        client.post(getString(R.string.uninstall_prevent), params, new PreventUninstallResponseHandler());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: leaving the prevent-uninstall screen by back normally returns
        // RESULT_CANCELED, and other request codes belong to other results, so neither of those
        // triggers the POST.
        if (resultCode == RESULT_OK && requestCode == 17) {
            preventUninstall();
        }
    }

    /**
     * Each callback only defers to the superclass. Success or failure of the request changes
     * nothing on screen and saves nothing.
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
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                error) {
        }
    }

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
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                error) {

        }
    }

    class MoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The target comes from a string resource and opens with ACTION_VIEW, so whichever
            // installed app handles that URI shows it.
            String url = getString(R.string.more_from_us);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    class RateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The store page is built from this app's own package name at run time, so it follows
            // any change to the application id without a code edit.
            String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    class SoundToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The row's selected flag, not the stored value, decides the next state. It matches
            // the stored value only because onCreate set it from that value, and each tap writes 0
            // or 1 to keep the two in step.
            if (lout_sound.isSelected()) {
                lout_sound.setSelected(false);
                sound.setImageResource(R.drawable.sound_off);
                Durachi_Utils.saveToUserDefaults1(Durachi_SettingActivity.this, "param_valid_sound", 0);
            } else {
                lout_sound.setSelected(true);
                sound.setImageResource(R.drawable.sound_on);
                Durachi_Utils.saveToUserDefaults1(Durachi_SettingActivity.this, "param_valid_sound", 1);
            }
        }
    }

    class AppLockToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Works like the sound toggle: the selected flag holds the state, and each tap saves 1
            // when the row becomes selected and 0 when it is cleared.
            if (lout_edapplock.isSelected()) {
                lout_edapplock.setSelected(false);
                ivlockunlock.setImageResource(R.drawable.lock_unlock);
                Durachi_Utils.saveToUserDefaults1(Durachi_SettingActivity.this, "valid_edapplock", 0);
            } else {
                lout_edapplock.setSelected(true);
                ivlockunlock.setImageResource(R.drawable.edapplock);
                Durachi_Utils.saveToUserDefaults1(Durachi_SettingActivity.this, "valid_edapplock", 1);
            }

        }
    }

    class AppReminderToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads the stored value on every tap instead of keeping view state. From 1 it saves 0
            // and shows sound_on; from 0 or any other value it saves 1 and shows sound_off, in
            // line with onCreate's mapping for this key.
            if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(), "new_app_reminder") == 1) {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(), "new_app_reminder", 0);
                ivappRminder.setImageResource(R.drawable.sound_on);
            } else {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(), "new_app_reminder", 1);
                ivappRminder.setImageResource(R.drawable.sound_off);
            }

        }
    }

    class InstallAlertToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Install alert uses the reverse icon mapping. A stored 1 becomes 0 with sound_off;
            // anything else becomes 1 with sound_on, which matches onCreate, where 0 shows
            // sound_off.
            if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(), "app_install_alert") == 1) {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(), "app_install_alert", 0);
                ivInstallAlert.setImageResource(R.drawable.sound_off);
            } else {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(), "app_install_alert", 1);
                ivInstallAlert.setImageResource(R.drawable.sound_on);
            }

        }
    }

    class CleanupToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Works like the reminder toggle: a stored 1 becomes 0 with sound_on, and any other
            // value becomes 1 with sound_off. Reads and writes use the integer accessors, the same
            // pair that onCreate uses for this key.
            if (Durachi_Utils.getIntegerFromUserDefaults(getApplicationContext(), "cleanup_reminder") == 1) {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(), "cleanup_reminder", 0);
                ivCleanup.setImageResource(R.drawable.sound_on);
            } else {
                Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(), "cleanup_reminder", 1);
                ivCleanup.setImageResource(R.drawable.sound_off);
            }

        }
    }

    class ChangeEmailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the change-email screen directly, with no ad and no result expected.
            startActivity(new Intent(Durachi_SettingActivity.this, Durachi_ChangeEmailActivity.class));
        }
    }

    class ToolbarBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The calling screen sees a successful result when the user leaves through the toolbar.
            setResult(RESULT_OK);
            // setResult has to come before finish so that the result is attached when the activity
            // closes.
            finish();
        }
    }

}
