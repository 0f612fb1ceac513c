/*
 * Shows a list of themes in a RecyclerView, marks the row whose package name matches the stored
 * "theme_type" value, and applies a theme after the user confirms in a dialog. Picking this app's
 * own package only stores it as the theme. Picking any other package runs LockAsync, which reads
 * named drawables from that installed package through getDrawable and saves each one as a bitmap
 * under a fixed key through Durachi_Utils before storing the theme type. The two tasks share the
 * adapter's mContext and the loading dialog field. Each task ends with notifyDataSetChanged so the
 * check mark moves to the applied theme.
 */
package jaltelin.appthruster.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.object.Durachi_ThemeData;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.util.ArrayList;

public class Durachi_ThemeListAdapter extends RecyclerView.Adapter<Durachi_ThemeListAdapter.ViewHolder> {

    Gson gson = new Gson();
    Context mContext;
    /**
     * Stays null until a task's onPreExecute builds a dialog here; onPostExecute then dismisses
     * whatever dialog this field holds at that moment.
     */
    ProgressDialog loading = null;
    ViewHolder holder;
    /**
     * Held by reference; each row reads its data by adapter position, so row 0 of this list is
     * always the one drawn with the bundled default banner.
     */
    ArrayList<Durachi_ThemeData> themes;

    /**
     * Takes an Activity because the AlertDialog and ProgressDialog built later from mContext need
     * an Activity context to show a window.
     */
    public Durachi_ThemeListAdapter(Activity context, ArrayList<Durachi_ThemeData> data) {
        this.themes = data;
        this.mContext = context;
    }

    @Override
    public Durachi_ThemeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.durachi_list_item_theme, parent, false);
        return new Durachi_ThemeListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(themes.get(position).getBanner_name());
        // Both branches set visibility because recycled holders keep the state of the row they
        // last showed; only the row whose package equals the stored theme shows layDone.
        if (Durachi_Utils.getThemeType(mContext, "theme_type").equals(themes.get(position).getPackagename())) {
            holder.layDone.setVisibility(View.VISIBLE);
        } else {
            holder.layDone.setVisibility(View.GONE);
        }
        // Row 0 ignores its banner_img and shows the bundled default banner. A banner_img of
        // exactly "banner" means the image is read from the drawable named "banner" inside the
        // theme's own package. Any other value is handed to Glide, which caches it on disk and
        // shows the placeholder until it loads.
        if (position == 0) {
            holder.ivTheme.setImageResource(R.drawable.default_banner);
        } else if (themes.get(position).getBanner_img().equals("banner")) {
            holder.ivTheme.setImageBitmap(getDrawable(themes.get(position).getPackagename(), "banner"));
        } else {
            Glide.with(mContext).load(themes.get(position).getBanner_img()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.iv_photo_back).crossFade().into(holder.ivTheme);

        }
        // A new listener is set on every bind and captures the final position, so the dialog acts
        // on the row that was bound last.
        holder.lay_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setCancelable(true) lets back or an outside tap close the dialog without any
                // change, the same result as "No".
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setMessage("Do you want to Apply theme??");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Yes", new YesClickListener());
                builder1.setNegativeButton("No", new NoClickListener());
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }

            class YesClickListener implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // This app's own package has no images to copy, so only the theme key is
                    // stored and the list redrawn; every other package goes through LockAsync,
                    // which copies images first.
                    if (themes.get(position).getPackagename().equals(mContext.getPackageName())) {
                        Durachi_Utils.saveThemeType(mContext, "theme_type", themes.get(position).getPackagename());
                        notifyDataSetChanged();
                    } else {
                        new LockAsync(themes.get(position).packagename).execute();
                    }

                }
            }

            class NoClickListener implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }


    /**
     * Looks up each child view once per inflated row, so onBindViewHolder reuses the references
     * instead of searching the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTheme, ivDone;
        RelativeLayout layDone;
        LinearLayout lay_main;
        TextView tvName;

        public ViewHolder(View v) {
            super(v);
            ivTheme = (ImageView) v.findViewById(R.id.ivTheme);
            ivDone = (ImageView) v.findViewById(R.id.ivDone);
            layDone = (RelativeLayout) v.findViewById(R.id.layDone);
            tvName = (TextView) v.findViewById(R.id.tvName);
            lay_main = (LinearLayout) v.findViewById(R.id.lay_main);
        }
    }

    /**
     * Loads a named drawable from another installed package's resources. Returns null when that
     * package is not installed or has no drawable of that name. The drawable must be a bitmap
     * drawable, because it is cast to BitmapDrawable.
     */
    public Bitmap getDrawable(String packagename, String drawablename) {
        Bitmap bitmap = null;
        Resources resources;
        try {
            resources = mContext.getPackageManager().getResourcesForApplication(packagename);
            // getIdentifier returns 0 when the package has no drawable by that name;
            // getDrawable(0) then throws Resources.NotFoundException, which is caught below,
            // leaving bitmap null.
            int resID = resources.getIdentifier(drawablename, "drawable", packagename);
            Log.d("tag", "resID = " + resID);
            bitmap = ((BitmapDrawable) resources.getDrawable(resID)).getBitmap();
            Log.d("tag", "resID = " + resID);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Resolves the drawable the same way as getDrawable and returns its entry name. Only
     * NameNotFoundException is caught, so when the drawable is missing the id is 0 and
     * Resources.NotFoundException from getResourceEntryName reaches the caller.
     */
    public String getDrawableName(String packagename, String drawablename) {
        String name = null;
        Resources resources;
        try {
            resources = mContext.getPackageManager().getResourcesForApplication(packagename);
            int resID = resources.getIdentifier(drawablename, "drawable", packagename);
            name = resources.getResourceEntryName(resID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }


    /**
     * Copies a theme package's images into local storage on a worker thread while a progress
     * dialog shows on the UI thread. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground runs between them.
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {

        String packagename;

        public LockAsync(String packagename) {
            this.packagename = packagename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any exception while creating or showing the dialog is ignored, so the copy still
            // runs even when no dialog appears.
            try {
                loading = new ProgressDialog(mContext);
                loading.setMessage("Please wait some time. It will take some time to Applying a New Theme");
                loading.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            Log.e("packagename", "" + packagename);
            // Maps 28 drawable names in the theme package to local keys: digits 0 to 9 normal and
            // pressed, the two dots, delete normal and pressed, wall0 and wall1 as the digit and
            // pattern backgrounds, and the pattern normal and pressed images. For example
            // digital_3_press is saved as "image_3_press". A drawable missing from the package
            // yields null, which is passed on to saveBitmap.
            Durachi_Utils.saveBitmap(mContext, "image_0", getDrawable(packagename, "digital_0_normal"));
            Durachi_Utils.saveBitmap(mContext, "image_1", getDrawable(packagename, "digital_1_normal"));
            Durachi_Utils.saveBitmap(mContext, "image_2", getDrawable(packagename, "digital_2_normal"));
            Durachi_Utils.saveBitmap(mContext, "image_3", getDrawable(packagename, "digital_3_normal"));
            Durachi_Utils.saveBitmap(mContext, "image_4", getDrawable(packagename, "digital_4_normal"));
            Durachi_Utils.saveBitmap(mContext, "image_5", getDrawable(packagename, "digital_5_normal"));
            Durachi_Utils.saveBitmap(mContext, "image_6", getDrawable(packagename, "digital_6_normal"));
            Durachi_Utils.saveBitmap(mContext, "image_7", getDrawable(packagename, "digital_7_normal"));
            Durachi_Utils.saveBitmap(mContext, "image_8", getDrawable(packagename, "digital_8_normal"));
            Durachi_Utils.saveBitmap(mContext, "image_9", getDrawable(packagename, "digital_9_normal"));
            Durachi_Utils.saveBitmap(mContext, "image_0_press", getDrawable(packagename, "digital_0_press"));
            Durachi_Utils.saveBitmap(mContext, "image_1_press", getDrawable(packagename, "digital_1_press"));
            Durachi_Utils.saveBitmap(mContext, "image_2_press", getDrawable(packagename, "digital_2_press"));
            Durachi_Utils.saveBitmap(mContext, "image_3_press", getDrawable(packagename, "digital_3_press"));
            Durachi_Utils.saveBitmap(mContext, "image_4_press", getDrawable(packagename, "digital_4_press"));
            Durachi_Utils.saveBitmap(mContext, "image_5_press", getDrawable(packagename, "digital_5_press"));
            Durachi_Utils.saveBitmap(mContext, "image_6_press", getDrawable(packagename, "digital_6_press"));
            Durachi_Utils.saveBitmap(mContext, "image_7_press", getDrawable(packagename, "digital_7_press"));
            Durachi_Utils.saveBitmap(mContext, "image_8_press", getDrawable(packagename, "digital_8_press"));
            Durachi_Utils.saveBitmap(mContext, "image_9_press", getDrawable(packagename, "digital_9_press"));
            Durachi_Utils.saveBitmap(mContext, "open_dot", getDrawable(packagename, "open_dot"));
            Durachi_Utils.saveBitmap(mContext, "feel_dot", getDrawable(packagename, "feel_dot"));
            Durachi_Utils.saveBitmap(mContext, "clear", getDrawable(packagename, "del_normal"));
            Durachi_Utils.saveBitmap(mContext, "clear_selected", getDrawable(packagename, "del_press"));
            Durachi_Utils.saveBitmap(mContext, "digit_bg", getDrawable(packagename, "wall0"));
            Durachi_Utils.saveBitmap(mContext, "pattern_bg", getDrawable(packagename, "wall1"));
            Durachi_Utils.saveBitmap(mContext, "pattern_normal", getDrawable(packagename, "pattern_normal"));
            Durachi_Utils.saveBitmap(mContext, "pattern_active", getDrawable(packagename, "pattern_press"));
            // The theme key is written only after every image has been saved, so onPostExecute's
            // redraw moves the check mark once the copy is done. The stored "img" position and
            // wallpaper name are then reset to empty strings.
            Durachi_Utils.saveThemeType(mContext, "theme_type", packagename);
            Durachi_Utils.savePosition(mContext, "img", "");
            Durachi_Utils.saveWallPaperName(mContext, "wallpapaer_name", "");
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            loading.setMessage(values[0] + "  Encrypt Photos... ");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // A failing dismiss is ignored so notifyDataSetChanged still runs and the list
                // reflects the new theme_type.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Writes six images bundled with this app, applock_0 to applock_5, as digit backgrounds and
     * stores their resource entry names. The packagename it is given is only logged.
     */
    public class LockAsync1 extends AsyncTask<Void, String, Void> {

        String packagename;

        public LockAsync1(String packagename) {
            this.packagename = packagename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(mContext);
                loading.setMessage("Applying theme... ");
                loading.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The key is built by string concatenation, so "digit_bg_" + 3 gives "digit_bg_3",
            // matching the image from applock_3 and the name stored under "digit_name_3".
            Durachi_Utils.saveBitmap(mContext, "digit_bg_" + 0, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_0));
            Durachi_Utils.saveBitmap(mContext, "digit_bg_" + 1, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_1));
            Durachi_Utils.saveBitmap(mContext, "digit_bg_" + 2, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_2));
            Durachi_Utils.saveBitmap(mContext, "digit_bg_" + 3, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_3));
            Durachi_Utils.saveBitmap(mContext, "digit_bg_" + 4, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_4));
            Durachi_Utils.saveBitmap(mContext, "digit_bg_" + 5, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_5));
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_" + 0, mContext.getResources().getResourceEntryName(R.drawable.applock_0));
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_" + 1, mContext.getResources().getResourceEntryName(R.drawable.applock_1));
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_" + 2, mContext.getResources().getResourceEntryName(R.drawable.applock_2));
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_" + 3, mContext.getResources().getResourceEntryName(R.drawable.applock_3));
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_" + 4, mContext.getResources().getResourceEntryName(R.drawable.applock_4));
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_" + 5, mContext.getResources().getResourceEntryName(R.drawable.applock_5));
            // applock_0 becomes both the stored wallpaper name and the current "digit_bg" image,
            // in addition to its "digit_bg_0" copy.
            Durachi_Utils.saveWallPaperName(mContext, "wallpapaer_name", mContext.getResources().getResourceEntryName(R.drawable.applock_0));
            Durachi_Utils.saveBitmap(mContext, "digit_bg", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_0));

            Log.e("packagename", "" + packagename);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            notifyDataSetChanged();
        }
    }

}
