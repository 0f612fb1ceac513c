/*
 * Shows bundled wallpapers in a RecyclerView and marks with layDone the tile whose name equals the
 * name saved under "wallpapaer_name". Tapping a tile asks for confirmation; Yes starts LockAsync,
 * which on a worker thread saves the tile's name, writes its bitmap under both "digit_bg" and
 * "pattern_bg", and under one theme condition saves its position under "img". The ProgressDialog
 * in the shared loading field covers that work, and onPostExecute dismisses it and rebinds every
 * tile so the mark moves to the new choice.
 */
package jaltelin.appthruster.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.object.Durachi_AppData;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.util.ArrayList;
import java.util.List;

public class Durachi_NewWallPaperListAdapter extends
        RecyclerView.Adapter<Durachi_NewWallPaperListAdapter.ViewHolder> {
    private LayoutInflater infalter;
    private ArrayList<Durachi_AppData> data = new ArrayList<Durachi_AppData>();
    /**
     * Created in LockAsync.onPreExecute and dismissed in its onPostExecute; it stays null until
     * the first run.
     */
    ProgressDialog loading = null;
    private Context mContext;
    Activity activity;

    /**
     * The list is kept by reference, so addAll and AddItem also change the caller's list; mContext
     * is used for dialogs and saved values, and activity owns the progress dialog.
     */
    public Durachi_NewWallPaperListAdapter(Activity context, Activity activity,ArrayList<Durachi_AppData> data) {
        this.data = data;
        mContext = context;
        this.activity =activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.durachi_list_item_newwallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Reads the saved name on each bind, so once LockAsync saves a new name, the refresh it
        // triggers leaves the mark only on tiles with that name.
        if (data.get(position).name.equals(Durachi_Utils.getWallPaperName(mContext, "wallpapaer_name"))) {
            holder.layDone.setVisibility(View.VISIBLE);
        } else {
            holder.layDone.setVisibility(View.GONE);
        }

        // getUrl yields a Drawable here rather than an address; the same object is later cast to
        // BitmapDrawable when the wallpaper is applied.
        holder.ivWallpaper.setImageDrawable(data.get(position).getUrl());

        holder.ivWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setMessage("Are you sure!! Do you want to set this wallpaper as a background??");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Yes",
                        new ApplyWallpaperClickListener());
                builder1.setNegativeButton(
                        "No",
                        new CancelWallpaperClickListener());
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }

            class CancelWallpaperClickListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }

            class ApplyWallpaperClickListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {
                    // The position captured at bind time is passed on, and LockAsync looks up the
                    // entry at that index when it runs.
                    new LockAsync(position).execute();
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addAll(List<Durachi_AppData> files) {
        try {
            data.clear();
            data.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A full refresh redraws every tile, so each one re-evaluates its mark.
        notifyDataSetChanged();
    }

    public void AddItem(Durachi_AppData file) {
        try {
            data.add(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivWallpaper, ivDone;
        RelativeLayout layDone;

        public ViewHolder(View v) {
            super(v);
            ivWallpaper = (ImageView) v
                    .findViewById(R.id.ivWallpaper);
            ivDone = (ImageView) v
                    .findViewById(R.id.ivDone);
            layDone = (RelativeLayout) v.findViewById(R.id.layDone);
        }

    }

    public class LockAsync extends AsyncTask<Void, String, Void> {
        int position;

        public LockAsync(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(activity);
                loading.setMessage("Please wait.. It will take sometime to Applying a New Wallpaper");
                loading.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Durachi_Utils.saveWallPaperName(mContext, "wallpapaer_name",
                    data.get(position).name);
            // Both background keys receive the same bitmap, and the cast requires the entry's
            // drawable to be a BitmapDrawable.
            Durachi_Utils.saveBitmap(mContext, "digit_bg", (((BitmapDrawable) data.get(position).getUrl()).getBitmap()));
            Durachi_Utils.saveBitmap(mContext, "pattern_bg", (((BitmapDrawable) data.get(position).getUrl()).getBitmap()));
            // The position is saved only when the saved theme type differs from the app's package
            // name; otherwise "img" keeps its previous value.
            if (!Durachi_Utils.getThemeType(mContext, "theme_type").equals(mContext.getPackageName())) {
                Durachi_Utils.savePosition(mContext, "img", "" + position);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            try {
                // If creating the dialog failed in onPreExecute, loading can still be null; the
                // catch absorbs that so the refresh below still runs.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            // Rebinding makes onBindViewHolder compare every tile against the name just saved.
            notifyDataSetChanged();

        }
    }
}
