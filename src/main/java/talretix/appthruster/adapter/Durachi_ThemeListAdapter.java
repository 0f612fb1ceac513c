/*
 * Binds a list of theme entries to RecyclerView rows, showing each theme's name and banner and
 * marking the row whose package name matches the stored "theme_type" value. Tapping a row opens a
 * confirm dialog. On "Yes", a theme whose package is this app's own is recorded directly; any
 * other package goes to LockAsync, which copies a fixed set of named drawables from that installed
 * package into local storage through Durachi_Utils and then records it. Both background tasks
 * share the adapter's single ProgressDialog field and finish with notifyDataSetChanged, so the
 * marker moves to the newly applied row.
 */
package talretix.appthruster.adapter;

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

import jaltelin.appthruster.object.Durachi_ThemeData;
import talretix.appthruster.utils.Durachi_Utils;

import jaltelin.applo.ckerapps.R;

import java.util.ArrayList;

public class Durachi_ThemeListAdapter extends RecyclerView.Adapter<Durachi_ThemeListAdapter.ViewHolder> {

    /**
     * Holds the Activity passed to the constructor; it is used for preference access, package
     * manager lookups, Glide and both dialogs, and the dialogs need an Activity context.
     */
    Context mContext;

    Gson gson = new Gson();
    /**
     * Held by reference and not copied; getItemCount and every bind read it directly.
     */
    ArrayList<Durachi_ThemeData> themes;
    ViewHolder holder;

    /**
     * Shared by LockAsync and LockAsync1; each task replaces it in onPreExecute and dismisses it
     * in onPostExecute.
     */
    ProgressDialog loading = null;

    public Durachi_ThemeListAdapter(Activity activity, ArrayList<Durachi_ThemeData> data) {
        themes = data;
        mContext = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing attachToRoot as false lets the RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.durachi_list_item_theme, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tvName.setText(themes.get(position).getBanner_name());

        // The done marker is shown only on the row whose package name equals the stored
        // theme_type, and it is explicitly hidden on every other row, because a recycled holder
        // keeps the visibility left by its previous row.
        if (Durachi_Utils.getThemeType(mContext, "theme_type").equals(themes.get(position).getPackagename())) {
            holder.layDone.setVisibility(View.VISIBLE);
        } else {
            holder.layDone.setVisibility(View.GONE);
        }
        // Row 0 always shows the bundled default banner, whatever its banner_img holds.
        if (position == 0) {
            holder.ivTheme.setImageResource(R.drawable.default_banner);
        } else {
            // The literal "banner" means the image is a drawable named banner inside the theme's
            // own package; if getDrawable cannot find it, it returns null and the view is left
            // with no image.
            if (themes.get(position).getBanner_img().equals("banner")) {
                holder.ivTheme.setImageBitmap(getDrawable(themes.get(position).getPackagename(), "banner"));
            } else {
                // Any other value is given to Glide as the load source, cached on disk with
                // DiskCacheStrategy.ALL, and iv_photo_back is shown until it arrives.
                Glide.with(mContext).load(themes.get(position).getBanner_img()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.iv_photo_back).crossFade().into(holder.ivTheme);
            }
        }

        // The listener and its dialog classes capture the position from this bind, so the dialog
        // acts on the theme this row was last bound to.
        holder.lay_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setMessage("Do you want to Apply theme??");
                builder1.setCancelable(true);

                builder1.setPositiveButton("Yes", new YesListener());
                builder1.setNegativeButton("No", new NoListener());

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }

            class NoListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelling only closes the dialog; nothing is saved.
                    dialog.cancel();
                }
            }

            class YesListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // This app's own package needs no asset copy, so only theme_type is stored, on
                    // the UI thread, and the list then rebinds to move the marker.
                    if (themes.get(position).getPackagename().equals(mContext.getPackageName())) {
                        Durachi_Utils.saveThemeType(mContext, "theme_type", themes.get(position).getPackagename());
                        notifyDataSetChanged();
                    } else {
                        // Any other package runs through LockAsync, so its many bitmap reads and
                        // saves happen off the UI thread.
                        new LockAsync(themes.get(position).packagename).execute();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Looks up the row's subviews once per inflated view, so each bind only sets values and does
     * no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivTheme, ivDone;
        RelativeLayout layDone;
        TextView tvName;
        LinearLayout lay_main;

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
     * Reads a drawable by name from another installed package. If the package is missing, or a
     * name that does not exist gives id 0, the exception is caught and null is returned. The
     * drawable must be bitmap-based for the cast to work.
     */
    public Bitmap getDrawable(String packagename, String drawablename) {
        Bitmap bm = null;
        try {
            Resources resources = mContext.getPackageManager().getResourcesForApplication(packagename);
            int resID = resources.getIdentifier(drawablename, "drawable", packagename);
            Log.d("tag", "resID = " + resID);
            bm = ((BitmapDrawable) resources.getDrawable(resID)).getBitmap();
            Log.d("tag", "resID = " + resID);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Resolves a drawable name in another package and maps the id back to its entry name, so for
     * an existing drawable the result equals drawablename. If the package is not installed, the
     * exception is caught and null is returned.
     */
    public String getDrawableName(String packagename, String drawablename) {
        String text = null;
        try {
            Resources resources = mContext.getPackageManager().getResourcesForApplication(packagename);
            int resID = resources.getIdentifier(drawablename, "drawable", packagename);
            text = resources.getResourceEntryName(resID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return text;
    }


    /**
     * Applies a theme from another installed package. doInBackground copies its drawables into
     * local storage under fixed keys and then stores the package name as theme_type. onPostExecute
     * dismisses the dialog and rebinds the list.
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {
        String packagename;

        public LockAsync(String packagename) {
            this.packagename = packagename;
        }

        /**
         * Runs on the UI thread before the background work; any exception while creating or
         * showing the dialog is swallowed, so the copy still proceeds.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(mContext);
                loading.setMessage("Please wait some time. It will take some time to Applying a New Theme");
                loading.show();
            } catch (Exception ex) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Each drawable is read from the theme package by getDrawable and passed straight to
            // saveBitmap, so a missing drawable reaches saveBitmap as null. Local keys differ from
            // the theme's names: for example, digital_3_normal is stored as image_3 and
            // digital_3_press as image_3_press.
            Log.e("packagename", "" + packagename);

            // digits images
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

            // selected digit images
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

            // sub images
            Durachi_Utils.saveBitmap(mContext, "open_dot", getDrawable(packagename, "open_dot"));
            Durachi_Utils.saveBitmap(mContext, "feel_dot", getDrawable(packagename, "feel_dot"));
            // The theme's delete-key drawables are stored under clear and clear_selected.
            Durachi_Utils.saveBitmap(mContext, "clear", getDrawable(packagename, "del_normal"));
            Durachi_Utils.saveBitmap(mContext, "clear_selected", getDrawable(packagename, "del_press"));

            // app backgrounds
            Durachi_Utils.saveBitmap(mContext, "digit_bg", getDrawable(packagename, "wall0"));
            // wall0 is stored as digit_bg and wall1 as pattern_bg.
            Durachi_Utils.saveBitmap(mContext, "pattern_bg", getDrawable(packagename, "wall1"));

            // pattern images
            Durachi_Utils.saveBitmap(mContext, "pattern_normal", getDrawable(packagename, "pattern_normal"));
            Durachi_Utils.saveBitmap(mContext, "pattern_active", getDrawable(packagename, "pattern_press"));

            // theme_type is written only after every bitmap save has run, so the row marker
            // switches to this package only once its assets have been copied.
            Durachi_Utils.saveThemeType(mContext, "theme_type", packagename);

            // Both stored values are overwritten with empty strings whenever a package theme is
            // applied.
            Durachi_Utils.savePosition(mContext, "img", "");
            Durachi_Utils.saveWallPaperName(mContext, "wallpapaer_name", "");
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            loading.setMessage(values[0] + "  Encrypt Photos... ");
        }

        /**
         * Runs on the UI thread after doInBackground. The try lets a failing dismiss, including
         * one on a null dialog, pass silently. notifyDataSetChanged then rebinds every row so the
         * marker follows the new theme_type.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception ex) {

            }

            notifyDataSetChanged();
        }
    }

    /**
     * Stores six bitmaps bundled in this app, applock_0 to applock_5, as digit_bg_0 to digit_bg_5,
     * and stores each one's resource entry name under the matching digit_name key. It also sets
     * the wallpaper name and digit_bg from applock_0 and leaves theme_type unchanged; packagename
     * is only logged.
     */
    public class LockAsync1 extends AsyncTask<Void, String, Void> {
        String packagename;

        public LockAsync1(String packagename) {
            this.packagename = packagename;
        }

        /**
         * Uses the same dialog handling as LockAsync, with a shorter message.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(mContext);
                loading.setMessage("Applying theme... ");
                loading.show();
            } catch (Exception ex) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            Durachi_Utils.saveBitmap(mContext, "digit_bg_0", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_0));
            Durachi_Utils.saveBitmap(mContext, "digit_bg_1", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_1));
            Durachi_Utils.saveBitmap(mContext, "digit_bg_2", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_2));
            Durachi_Utils.saveBitmap(mContext, "digit_bg_3", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_3));
            Durachi_Utils.saveBitmap(mContext, "digit_bg_4", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_4));
            Durachi_Utils.saveBitmap(mContext, "digit_bg_5", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_5));
            // getResourceEntryName gives the bare entry name, e.g. "applock_0" for
            // R.drawable.applock_0, without package or type.
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_0", mContext.getResources().getResourceEntryName(R.drawable.applock_0));
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_1", mContext.getResources().getResourceEntryName(R.drawable.applock_1));
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_2", mContext.getResources().getResourceEntryName(R.drawable.applock_2));
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_3", mContext.getResources().getResourceEntryName(R.drawable.applock_3));
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_4", mContext.getResources().getResourceEntryName(R.drawable.applock_4));
            Durachi_Utils.saveToUserDefaults(mContext, "digit_name_5", mContext.getResources().getResourceEntryName(R.drawable.applock_5));
            // applock_0 becomes the stored wallpaper name, and below it also becomes the digit_bg
            // bitmap, replacing any digit_bg saved earlier.
            Durachi_Utils.saveWallPaperName(mContext, "wallpapaer_name", mContext.getResources().getResourceEntryName(R.drawable.applock_0));
            Durachi_Utils.saveBitmap(mContext, "digit_bg", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.applock_0));
            Log.e("packagename", "" + packagename);

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Uses the same teardown as LockAsync: dismiss the dialog if it is showing, then rebind
         * the rows.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception ex) {

            }

            notifyDataSetChanged();
        }
    }
}
