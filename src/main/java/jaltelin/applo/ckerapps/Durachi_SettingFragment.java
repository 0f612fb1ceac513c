/*
 * Builds a settings screen as a support-library fragment and keeps its toggle icons in step with
 * values stored through Durachi_Utils. onCreateView inflates the layout, calls init to bind views,
 * then buttonClick to attach listeners, and finally reads the stored values to pick each icon and
 * selected state. The sound and lock rows treat the view's selected flag as their current state,
 * while the three reminder rows reread storage on every click. Other rows open screens or store
 * links, and the uninstall-prevention row reports back through onActivityResult, which posts the
 * saved email to a server.
 */
package jaltelin.applo.ckerapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import jaltelin.appthruster.object.Durachi_AppThemeInfo;
import jaltelin.appthruster.utils.Durachi_Utils;

/**
 * The annotation silences the lint check for a fragment whose constructor takes arguments. The
 * host activity passes itself through that constructor; an instance that the system re-creates
 * with the no-arg constructor takes its activity from getActivity() in onCreateView.
 */
@SuppressLint("ValidFragment")
public class Durachi_SettingFragment extends Fragment {

    /**
     * Set by the one-argument constructor and then overwritten in onCreateView with getActivity().
     * It serves as the Context for storage, intents and the server call, and init casts it to
     * AppCompatActivity.
     */
    Activity activity;
    RelativeLayout lout_changeemail, lout_more, lout_sound, lout_rate, lout_edapplock, hideapp, preventUninstall;
    RelativeLayout lout_installalert, lout_AppRminder, lout_cleanup;
    RelativeLayout laout_aboutus,laout_adfree,lout_ssecret_chat,lout_slockscreen;
    ImageView ivlockunlock, sound, hideappbtn, preventBtn;
    ImageView ivappRminder, ivInstallAlert, ivCleanup;
    ProgressDialog pd;
    Durachi_AppThemeInfo appThemeInfo;

    public Durachi_SettingFragment() {
    }

    public Durachi_SettingFragment(Activity activity) {
        this.activity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.durachi_fragment_setting, container,
                false);
        // This must be assigned before init, which casts it. A fragment re-created through the
        // no-arg constructor would otherwise still hold null here.
        activity = getActivity();
        // init must run before buttonClick and before the state block below. Both use fields that
        // init assigns, and they would throw NullPointerException on null views.
        init(v);
        buttonClick();

        // Any nonzero stored value counts as on. For example, a stored 1 shows the edapplock icon
        // and marks the row selected, and AppLockClickListener reads that selected flag to decide
        // what to write next.
        if (Durachi_Utils.getFromUserDefaults1(activity, "valid_edapplock") == 0) {
            ivlockunlock.setImageResource(R.drawable.lock_unlock);
            lout_edapplock.setSelected(false);
        } else {
            ivlockunlock.setImageResource(R.drawable.edapplock);
            lout_edapplock.setSelected(true);

        }
        // Only exactly 1 means sound on. A stored 0, or any other value, shows sound_off and
        // leaves the row unselected.
        if (Durachi_Utils.getFromUserDefaults1(activity, "param_valid_sound") == 1) {
            sound.setImageResource(R.drawable.sound_on);
            lout_sound.setSelected(true);


        } else {
            sound.setImageResource(R.drawable.sound_off);
            lout_sound.setSelected(false);

        }
        // For new_app_reminder, 0 shows sound_on and any nonzero value shows sound_off.
        // AppReminderClickListener uses the same mapping when it writes.
        if (Durachi_Utils.getIntegerFromUserDefaults(activity, "new_app_reminder") == 0) {
            ivappRminder.setImageResource(R.drawable.sound_on);

        } else {
            ivappRminder.setImageResource(R.drawable.sound_off);
        }
        // For app_install_alert the mapping is the other way round: 0 shows sound_off and nonzero
        // shows sound_on. This matches InstallAlertClickListener.
        if (Durachi_Utils.getIntegerFromUserDefaults(activity, "app_install_alert") == 0) {
            ivInstallAlert.setImageResource(R.drawable.sound_off);

        } else
            ivInstallAlert.setImageResource(R.drawable.sound_on);

        // cleanup_reminder follows the same mapping as new_app_reminder, which
        // CleanupReminderClickListener also applies.
        if (Durachi_Utils.getIntegerFromUserDefaults(activity, "cleanup_reminder") == 0) {
            ivCleanup.setImageResource(R.drawable.sound_on);

        } else
            ivCleanup.setImageResource(R.drawable.sound_off);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void init(View view) {
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Setting");
        lout_ssecret_chat = (RelativeLayout) view.findViewById(R.id.lout_ssecret_chat);
        lout_slockscreen = (RelativeLayout) view.findViewById(R.id.lout_slockscreen);
        laout_adfree = (RelativeLayout) view.findViewById(R.id.iv_adfree);
        lout_edapplock = (RelativeLayout) view.findViewById(R.id.lout_edapplock);
        lout_sound = (RelativeLayout) view.findViewById(R.id.lout_sound);
        lout_rate = (RelativeLayout) view.findViewById(R.id.lout_rate);
        lout_more = (RelativeLayout) view.findViewById(R.id.lout_more);
        laout_aboutus = (RelativeLayout) view.findViewById(R.id.laout_aboutus);
        lout_AppRminder = (RelativeLayout) view.findViewById(R.id.lout_AppRminder);
        lout_installalert = (RelativeLayout) view.findViewById(R.id.lout_installalert);
        lout_cleanup = (RelativeLayout) view.findViewById(R.id.lout_cleanup);

        hideapp = (RelativeLayout) view.findViewById(R.id.hideapp);
        preventUninstall = (RelativeLayout) view.findViewById(R.id.preventuninstall);

        lout_changeemail = (RelativeLayout) view.findViewById(R.id.lout_changeemail);
        ivlockunlock = (ImageView) view.findViewById(R.id.ivlockunlock);
        sound = (ImageView) view.findViewById(R.id.sound);
        hideappbtn = (ImageView) view.findViewById(R.id.hideappbtn);
        preventBtn = (ImageView) view.findViewById(R.id.preventBtn);

        ivappRminder = (ImageView) view
                .findViewById(R.id.ivappRminder);
        ivInstallAlert = (ImageView) view
                .findViewById(R.id.ivInstallAlert);
        ivCleanup = (ImageView) view.findViewById(R.id.ivCleanup);

        // A manufacturer "samsung" and model "SM-G960F" give "samsung SM-G960F". contains is
        // case-sensitive, so the check below matches only when the lowercase text appears.
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        Log.e("model no", "" + model);

        // the hide-app option is not offered on Samsung devices
        if (model.contains("samsung")) {
            hideapp.setVisibility(View.GONE);
        } else {
            hideapp.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Nine rows get named inner listener classes, and the remaining rows get anonymous ones. Every
     * field used here must already be bound by init.
     */
    public void buttonClick() {
        lout_changeemail.setOnClickListener(new ChangeEmailClickListener());
        lout_cleanup.setOnClickListener(new CleanupReminderClickListener());
        lout_installalert.setOnClickListener(new InstallAlertClickListener());
        lout_AppRminder.setOnClickListener(new AppReminderClickListener());
        lout_edapplock.setOnClickListener(new AppLockClickListener());
        lout_sound.setOnClickListener(new SoundClickListener());
        lout_rate.setOnClickListener(new RateClickListener());
        lout_more.setOnClickListener(new MoreClickListener());
        laout_aboutus.setOnClickListener(new AboutUsClickListener());

        //hide
        hideapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, Durachi_AppIconHideActivity.class));
            }
        });
        //prevent
        preventUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment's own startActivityForResult is used so that the result comes back
                // to this fragment's onActivityResult. The request code 17 must match the one
                // checked there.
                startActivityForResult(new Intent(activity, Durachi_AppUninstallPreventActivity.class), 17);
            }
        });

        lout_slockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens a store page through the market: scheme. If no installed app handles
                // ACTION_VIEW for that URI, startActivity throws ActivityNotFoundException.
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.example.lockscreen"));
                startActivity(viewIntent);
            }
        });

        lout_ssecret_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.example.chat"));
                startActivity(viewIntent);
            }
        });

        laout_adfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.example.applockpro"));
                startActivity(viewIntent);
            }
        });
    }
    private void SavePreferences(String key, Boolean value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private Boolean getpreferences(String key) {
        SharedPreferences prefs = activity.getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    class AboutUsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            Intent aboutus_intent = new Intent(activity,
                    Durachi_AboutusActivity.class);
            startActivity(aboutus_intent);
        }
    }

    class MoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // The URL comes from a string resource. getString needs the fragment to be attached,
            // which holds while its views receive clicks.
            String url = getString(R.string.more_from_us);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    class RateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    class SoundClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {


            // The row's selected flag, set in onCreateView, serves as the current state, and
            // storage is not reread. The flag, the icon and the stored value (1 for on, 0 for off)
            // are changed together so they stay in step.
            if (lout_sound.isSelected()) {
                lout_sound.setSelected(false);
                sound.setImageResource(R.drawable.sound_off);
                Durachi_Utils.saveToUserDefaults1(activity, "param_valid_sound", 0);
            } else {
                lout_sound.setSelected(true);
                sound.setImageResource(R.drawable.sound_on);
                Durachi_Utils.saveToUserDefaults1(activity, "param_valid_sound", 1);


            }

        }

    }

    class AppLockClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            // Same flip pattern as the sound row: selected means on, stored 1. Clearing the flag
            // stores 0 and shows lock_unlock.
            if (lout_edapplock.isSelected()) {
                lout_edapplock.setSelected(false);
                ivlockunlock.setImageResource(R.drawable.lock_unlock);
                Durachi_Utils.saveToUserDefaults1(activity, "valid_edapplock", 0);
            } else {
                lout_edapplock.setSelected(true);
                ivlockunlock.setImageResource(R.drawable.edapplock);
                Durachi_Utils.saveToUserDefaults1(activity, "valid_edapplock", 1);
            }
        }
    }

    class AppReminderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // The stored value is read fresh on every click, and only exactly 1 counts as set. A
            // stored 1 becomes 0 and shows sound_on, while any other value becomes 1 and shows
            // sound_off.
            if (Durachi_Utils.getIntegerFromUserDefaults(activity, "new_app_reminder") == 1) {
                Durachi_Utils.saveIntegerToUserDefaults(activity, "new_app_reminder", 0);
                ivappRminder.setImageResource(R.drawable.sound_on);
            } else {
                Durachi_Utils.saveIntegerToUserDefaults(activity, "new_app_reminder", 1);
                ivappRminder.setImageResource(R.drawable.sound_off);
            }
        }
    }

    class InstallAlertClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // A stored 1 becomes 0 and shows sound_off, while any other value becomes 1 and shows
            // sound_on. This agrees with the mapping used in onCreateView.
            if (Durachi_Utils.getIntegerFromUserDefaults(activity, "app_install_alert") == 1) {
                Durachi_Utils.saveIntegerToUserDefaults(activity, "app_install_alert", 0);
                ivInstallAlert.setImageResource(R.drawable.sound_off);
            } else {
                Durachi_Utils.saveIntegerToUserDefaults(activity, "app_install_alert", 1);
                ivInstallAlert.setImageResource(R.drawable.sound_on);
            }
        }
    }

    class CleanupReminderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Same toggle as the app reminder: 1 becomes 0 with sound_on, and anything else
            // becomes 1 with sound_off.
            if (Durachi_Utils.getIntegerFromUserDefaults(activity, "cleanup_reminder") == 1) {
                Durachi_Utils.saveIntegerToUserDefaults(activity, "cleanup_reminder", 0);
                ivCleanup.setImageResource(R.drawable.sound_on);
            } else {
                Durachi_Utils.saveIntegerToUserDefaults(activity, "cleanup_reminder", 1);
                ivCleanup.setImageResource(R.drawable.sound_off);
            }
        }
    }

    class ChangeEmailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(activity, Durachi_ChangeEmailActivity.class));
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
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


        }
    }

    private void sendApplicationHide(String code) {
        RequestParams params = new RequestParams();
        params.put("email", Durachi_Utils.getFromUserDefaults(activity, "valid_email"));
        params.put("code", code);
        Log.e("app hide response", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.post(getString(R.string.app_hide), params,
                new ApplicationHideResponseHandler());
    }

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
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }
    }

    /**
     * Posts the email stored under "valid_email" as the "email" parameter to the URL held in
     * R.string.uninstall_prevent. A new AsyncHttpClient is created for each call, with a 60 * 1000
     * = 60000 ms timeout, and the call returns before the response arrives.
     */
    private void preventUninstall() {
        RequestParams params = new RequestParams();
        params.put("email", Durachi_Utils.getFromUserDefaults(activity, "valid_email"));
        Log.e("app hide response", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.post(getString(R.string.uninstall_prevent), params,
                new PreventUninstallResponseHandler());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result for request code 17, started by the prevent-uninstall row,
        // triggers the server post. Cancelled results and any other request codes do nothing
        // beyond the super call.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 17) {
                preventUninstall();
            }
        }
    }
}
