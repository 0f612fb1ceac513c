/*
 * Shows a non-cancelable rate-this-app prompt and records when the user accepted it. getDialogue
 * is the entry point. It reads the "rate_time" timestamp through Durachi_Utils and calls
 * displayRatingDialogue when no timestamp is stored, or when the stored calendar day is earlier
 * than today; otherwise it does nothing. Choosing "Rate 5 star" opens the app's Play Store page
 * and stores the current time under "rate_time", which holds the prompt back until the next
 * calendar day. "Cancel" stores nothing, so the next getDialogue call asks again. A second prompt
 * built from the permission layout, and a pulsing scale animation for an image, are separate calls
 * for callers to use.
 */
package jaltelin.appthruster.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.object.Durachi_AdsData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class Durachi_RatingDialogue {

    /**
     * Used for layout inflation, resources, preferences and starting the store activity, so the
     * dialog methods and listeners need it to be non-null.
     */
    Context context;
    ArrayList<Durachi_AdsData> adsDatas;
    Gson gson = new Gson();

    public Durachi_RatingDialogue(Context context) {
        this.context=context;
    }
    /**
     * Both scales pivot on the view's centre, and the set shares one linear interpolator. The
     * first grows the image to 120% over 500 ms. The second starts at 500 ms and repeats in
     * reverse without end, so the image keeps pulsing until its animation is cleared.
     */
    public void popinAnimation(ImageView expandedImageView){
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1,1.2f,1,1.2f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation1.setDuration(500);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.2f,1,1.2f,1, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation2.setDuration(500);
        scaleAnimation2.setStartOffset(500);
        scaleAnimation2.setRepeatMode(Animation.REVERSE);
        scaleAnimation2.setRepeatCount(Animation.INFINITE);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(scaleAnimation1);
        animationSet.addAnimation(scaleAnimation2);
        expandedImageView.startAnimation(animationSet);
    }
    public void getDialogue() {
        // nextInt(2) returns 0 or 1, so this is 1 or 2. The value is only logged.
        int randomNum = new Random().nextInt((2 - 1) +1)+ 1;

        Log.e("random number",""+randomNum);
        // 0 is the default that getLongFromUserDefaults returns for a missing key, so a user who
        // has never tapped Rate sees the prompt at once.
        if (Durachi_Utils.getLongFromUserDefaults(context, "rate_time") == 0) {
            displayRatingDialogue();
        } else {
            Calendar cal = null;
            SimpleDateFormat simpleDateFormat = null;
            cal = Calendar.getInstance();
            cal.setTimeInMillis(Durachi_Utils.getLongFromUserDefaults(context, "rate_time"));
            int day_regisration = cal.get(Calendar.DAY_OF_MONTH);
            int month_regisration = cal.get(Calendar.MONTH);
            int year_regisration = cal.get(Calendar.YEAR);
            String days_regisration = String.valueOf(day_regisration);
            // Calendar.MONTH is zero-based, hence the +1, so the string fits the MM field of the
            // pattern parsed below.
            String months_regisration = String.valueOf(month_regisration + 1);
            String years_regisration = String.valueOf(year_regisration);
            // A fresh instance is set to the current time to get today's day, month and year.
            cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            int day_new_date = cal.get(Calendar.DAY_OF_MONTH);
            int month_new_date = cal.get(Calendar.MONTH);
            int year_new_date = cal.get(Calendar.YEAR);
            String days_new_date = String.valueOf(day_new_date);
            String months_new_date = String.valueOf(month_new_date + 1);
            String years_new_date = String.valueOf(year_new_date);
            // Any exception thrown while parsing is caught below, and the prompt is then not
            // shown.
            try {
                // Rebuilding each timestamp as a year-month-day string and parsing it back drops
                // the time of day, so the check below compares calendar days. Rated at 23:50 on
                // day 14 and checked at 00:10 on day 15, startDate is before endDate and the
                // prompt shows; checked any later time on day 14, it does not. The parts are not
                // zero-padded, but the default lenient parser still reads them.
                String myDate = years_regisration + "-" + months_regisration + "-" + days_regisration;
                String newDate = years_new_date + "-" + months_new_date + "-" + days_new_date;

                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate = simpleDateFormat.parse(myDate);
                Date endDate = simpleDateFormat.parse(newDate);

                // ask again once a day has passed since the last rating
                if (startDate.before(endDate)) {
                    displayRatingDialogue();
                }
            } catch (Exception e) {
            }
        }
    }
    private Runnable task = new TaskRunnable();

    /**
     * Inflates the permission layout into a support-library AlertDialog. The cancel text cancels
     * the dialog, and taps on the image go to TurnOnClickListener.
     */
    public void displayDialogue(){
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.durachi_lout_permission, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);

        // The dialog is created before the listeners are set so that the cancel listener can
        // capture it as a final local.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        final TextView tvcancel=(TextView)promptsView.findViewById(R.id.tvcancel);
        final ImageView ivTurnOn=(ImageView)promptsView.findViewById(R.id.ivTurnOn);
        ivTurnOn.setOnClickListener(new TurnOnClickListener());
        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }
    class TurnOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view){
        }
    }
    class TaskRunnable implements Runnable {

        public TaskRunnable() {

        }
        @Override
        public void run() {
        }
    }
    /**
     * Builds the rating prompt with the framework android.app.AlertDialog, not the support version
     * used by displayDialogue. The title reads "Love <app name>?".
     */
    public void displayRatingDialogue(){
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.durachi_lout_rate, null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        TextView textView =(TextView)promptsView.findViewById(R.id.title1);
        textView.setText("Love "+context.getResources().getString(R.string.app_name)+"?");
        // Not cancelable, so back or an outside touch cannot dismiss the prompt; the user must
        // pick one of the two buttons.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Rate 5 star", new RateClickListener()).setNegativeButton("Cancel", new CancelClickListener());
        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        // show() must run before getButton. The dialog creates its buttons only when first shown,
        // and getButton returns null before that, so setTextColor would throw.
        alertDialog.show();
        Button nbutton = alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(context.getResources().getColor(R.color.gray));
        Button pbutton = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        pbutton.setTextColor(context.getResources().getColor(R.color.dialogue_text));

    }
    class RateClickListener implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(android.content.DialogInterface dialog,int id){
            // Points at the Play Store listing for this app's own package name, opened with
            // ACTION_VIEW.
            String url="https://play.google.com/store/apps/details?id="+context.getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
            // The time is saved only on this path. getDialogue compares its calendar day with
            // today's, so the prompt stays hidden for the rest of the day.
            Durachi_Utils.saveLongToUserDefaults(context, "rate_time", System.currentTimeMillis());
            dialog.cancel();
        }
    }
    class CancelClickListener implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(android.content.DialogInterface dialog, int id){
            // Dismisses without touching rate_time, so the prompt returns on the next getDialogue
            // call.
            dialog.cancel();
        }
    }
}
