/*
 * Drives the device-admin request for Durachi_AdminReceiver and mirrors its state. onCreate
 * fetches the policy manager and builds the component. A tap on the row starts the system's
 * add-admin screen, but only while the component is not active. onResume runs again when that
 * screen closes; it rereads isAdminActive and sets the image, text and result. Nothing here
 * deactivates the admin, so the row can only turn it on.
 */
package jaltelin.applo.ckerapps;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jaltelin.alarm.service.Durachi_AdminReceiver;

/**
 * Uninstall protection: asks the system to make the app a device administrator and says whether
 * it is one. The state is read again each time the screen comes back from the system's request;
 * once it is one, the screen returns RESULT_OK to the settings screen that started it.
 */
public class Durachi_AppUninstallPreventActivity extends AppCompatActivity {

    ImageView imgBack, ivPrevent;
    TextView tvPrevent;
    RelativeLayout lout_prevent;
    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_preventuninstall);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, Durachi_AdminReceiver.class);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        ivPrevent = (ImageView) findViewById(R.id.ivPrevent);
        tvPrevent = (TextView) findViewById(R.id.tvPrevent);
        lout_prevent = (RelativeLayout) findViewById(R.id.lout_prevent);
        imgBack.setOnClickListener(new BackClickListener());
        lout_prevent.setOnClickListener(new PreventClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume so the display is right whether the user accepted, declined, or
        // changed the admin in system settings in the meantime.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            // The result is only ever set to RESULT_OK, never reset, so once set it stays that way
            // for the rest of this screen's life.
            setResult(RESULT_OK);
            ivPrevent.setImageResource(R.drawable.sound_on);
            tvPrevent.setText(R.string.prevent_uninstall_on);
        } else {
            ivPrevent.setImageResource(R.drawable.sound_off);
            tvPrevent.setText(R.string.prevent_uninstall_off);
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class PreventClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap while already active does nothing, since the system screen would have nothing
            // to add.
            if (!devicePolicyManager.isAdminActive(adminComponent)) {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.prevent_uninstall_explanation));
                // The outcome is picked up by onResume, which runs when the system screen returns
                // here.
                startActivityForResult(intent, 17);
            }
        }
    }
}
