/*
 * Wraps AlertDialog.Builder to show a single message. The OK button has no listener, so tapping it
 * only dismisses the dialog.
 */
package jaltelin.appthruster.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in a dialog with an OK button.
 */
public class Durachi_AlertMessages {
    private Context context;

    public Durachi_AlertMessages(Context context) {
        this.context = context;
    }

    public void showCutomMessage(String message) {
        // The context must be able to host a dialog, such as an activity.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
