/*
 * Decides when to ask the user to rate the app, and shows the prompts. getDialogue reads the
 * "rate_time" preference through Durachi_Utils. It calls displayRatingDialogue when no time is
 * stored, or when the stored time falls on an earlier calendar day than today. Only the "Rate 5
 * star" button writes that time, so a rating hides the prompt for the rest of that day. Cancel
 * leaves the time unchanged, so the prompt returns on the next check.
 */
package talretix.appthruster.utils;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import talretix.appthruster.object.Durachi_AdsData;

import jaltelin.applo.ckerapps.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class Durachi_RatingDialogue {

	/**
	 * Used to inflate the layouts, read and write preferences, resolve resources and start the
	 * store activity; it must be able to host a dialog.
	 */
	Context context;
	Gson gson=new Gson();
	ArrayList<Durachi_AdsData> adsDatas;
	public Durachi_RatingDialogue(Context context) {
		this.context=context;
	}

	/**
	 * Grows the image to 120% around its centre over 500 ms; a second scale, offset by 500 ms,
	 * runs from 120% back to 100% and is set to repeat in reverse without end.
	 */
	public void popinAnimation(ImageView imageView){
		ScaleAnimation scale1 = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale1.setDuration(500);
		ScaleAnimation scale2 = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale2.setDuration(500);
		scale2.setStartOffset(500);
		scale2.setRepeatMode(Animation.REVERSE);
		scale2.setRepeatCount(Animation.INFINITE);

		// Passing true makes both scales share the set's linear interpolator.
		AnimationSet mAnimationSet = new AnimationSet(true);
		mAnimationSet.setInterpolator(new LinearInterpolator());
		mAnimationSet.addAnimation(scale1);
		mAnimationSet.addAnimation(scale2);

		imageView.startAnimation(mAnimationSet);
	}


	public void getDialogue() {
		Random random = new Random();
		int rand=random.nextInt(2)+1;
		Log.e("random number",rand+"");
		// show the rating dialog if never rated, or if the saved rating date is before today
		if(Durachi_Utils.getLongFromUserDefaults(context ,"rate_time")==0){
			displayRatingDialogue();
		}
		else{
			// Both times are cut down to year, month and day so the time of day drops out. A
			// rating saved late one evening and a check early the next morning compare as two
			// midnights a day apart, so the dialog shows; two checks on the same day compare
			// equal, so it does not.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(Durachi_Utils.getLongFromUserDefaults(context ,"rate_time"));
			int mdate = cal.get(Calendar.DAY_OF_MONTH);
			int mmonth = cal.get(Calendar.MONTH);
			int myear = cal.get(Calendar.YEAR);

			String date1=String.valueOf(mdate);
			// Calendar.MONTH counts from 0, so 1 is added to get the 1 to 12 value that the "MM"
			// pattern expects.
			String month1=String.valueOf(mmonth + 1);
			String year1=String.valueOf(myear);

			Calendar cal1 = Calendar.getInstance();
			cal1.setTimeInMillis(System.currentTimeMillis());
			int date = cal1.get(Calendar.DAY_OF_MONTH);
			int month = cal1.get(Calendar.MONTH);
			int year = cal1.get(Calendar.YEAR);
			String date2=String.valueOf(date);
			String month2=String.valueOf(month + 1);
			String year2=String.valueOf(year);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				java.util.Date dateBefore = sdf.parse(year1+"-"+month1+"-"+date1);
				java.util.Date dateAfter = sdf.parse(year2+"-"+month2+"-"+date2);
				// A stored time later than today, or a parse failure caught below, leaves the
				// dialog hidden.
				if(dateBefore.before(dateAfter))
				{
					displayRatingDialogue();
				}
			} catch (Exception e) {
			}
		}
	}

	public void displayDialogue() {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.durachi_lout_permission, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// set the inflated layout as the dialog view
		alertDialogBuilder.setView(promptsView);

		final AlertDialog alertDialog = alertDialogBuilder.create();
		final TextView tvcancel = (TextView) promptsView
				.findViewById(R.id.tvcancel);
		final ImageView ivTurnOn=(ImageView)promptsView.findViewById(R.id.ivTurnOn);
		ivTurnOn.setOnClickListener(new TurnOnClickListener());
		tvcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
		// show it
		alertDialog.show();

	}
	class TurnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}
	/**
	 * Because of setCancelable(false), back presses and outside touches do not dismiss this
	 * dialog; only one of its two buttons closes it.
	 */
	public void displayRatingDialogue() {
	LayoutInflater li = LayoutInflater.from(context);
	View promptsView = li.inflate(R.layout.durachi_lout_rate,null);

	android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
			context);

	// set the inflated layout as the dialog view
	alertDialogBuilder.setView(promptsView);

	TextView title = (TextView) promptsView
			.findViewById(R.id.title1);
	title.setText("Love "+context.getResources().getString(R.string.app_name)+"?");
	// set dialog buttons
	alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("Rate 5 star",
					new RateNowListener())
			.setNegativeButton("Cancel",
					new CancelListener());

	// create alert dialog
	android.app.AlertDialog alertDialog = alertDialogBuilder.create();

	// show it
	alertDialog.show();
	// getButton returns the buttons only after show() has created them, so the colours are set
	// after showing.
	alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.gray));
	alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.dialogue_text));

}
	

	
	/**
	 * Opens this app's store page by package name, then stores the current time under "rate_time"
	 * for getDialogue to compare against today.
	 */
	class RateNowListener implements DialogInterface.OnClickListener {
	    @Override
	    public void onClick(DialogInterface dialog,int id) {	
	    	String url = "https://play.google.com/store/apps/details?id=" +context.getPackageName();
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			context.startActivity(i);
	    
			Durachi_Utils.saveLongToUserDefaults(context ,"rate_time", System.currentTimeMillis());
			dialog.cancel();
		}
	}
	
	/**
	 * Closes the dialog without writing "rate_time", so the next getDialogue call shows it again.
	 */
	class CancelListener implements DialogInterface.OnClickListener {
	    @Override
	    public void onClick(DialogInterface dialog,int id) {
	    dialog.cancel();
	    }
	}


    private Runnable task = new NoOpRunnable();
    class NoOpRunnable implements Runnable {
        @Override
        public void run() {
            // Nothing.
        }
    }
}
