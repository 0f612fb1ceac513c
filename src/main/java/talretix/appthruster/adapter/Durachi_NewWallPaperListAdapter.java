/*
 * RecyclerView adapter for bundled wallpapers: each row shows an item's drawable and marks the
 * item whose name equals the value read back under "wallpapaer_name". Tapping an image opens a
 * Yes/No prompt; Yes starts LockAsync for that row. The task shows a progress dialog, then on a
 * background thread passes the item's name to the "wallpapaer_name" key and its bitmap to the
 * "digit_bg" and "pattern_bg" keys, and finally dismisses the dialog and rebinds every row so the
 * marker moves to the new item. The loading field carries the dialog from the task's first step to
 * its last.
 */
package talretix.appthruster.adapter;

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

import talretix.appthruster.object.Durachi_AppData;
import talretix.appthruster.utils.Durachi_Utils;

import jaltelin.applo.ckerapps.R;

import java.util.ArrayList;
import java.util.List;

public class Durachi_NewWallPaperListAdapter extends RecyclerView.Adapter<Durachi_NewWallPaperListAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so addAll and AddItem change the
     * caller's list object as well.
     */
    private ArrayList<Durachi_AppData> data = new ArrayList<>();
    private Context mContext;
    ProgressDialog loading = null;
    private LayoutInflater infalter;
    Activity activity;

    /**
     * context is kept as mContext for dialogs and stored values; activity owns the progress
     * dialog. Both may be the same Activity.
     */
    public Durachi_NewWallPaperListAdapter(Activity context, Activity activity, ArrayList<Durachi_AppData> data) {
        this.data = data;
        this.mContext = context;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.durachi_list_item_newwallpaper, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // mark the wallpaper that is currently applied
        if (data.get(position).name.equals(Durachi_Utils.getWallPaperName(mContext, "wallpapaer_name"))) {
            // The item's name is the receiver of equals, so a null name throws here; the key is
            // the one LockAsync writes.
            holder.layDone.setVisibility(View.VISIBLE);
        } else {
            holder.layDone.setVisibility(View.GONE);
        }

        // getUrl yields a Drawable here, and LockAsync later casts that same object to
        // BitmapDrawable.
        holder.ivWallpaper.setImageDrawable(data.get(position).getUrl());


        // The listener keeps the bind-time position and hands it to LockAsync on confirmation.
        holder.ivWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setMessage("Are you sure!! Do you want to set this wallpaper as a background??");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Yes", new ConfirmListener());
                builder1.setNegativeButton("No", new CancelListener());
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }

            class ConfirmListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Each Yes starts a new task, so two quick confirmations run two tasks that
                    // write the same keys.
                    new LockAsync(position).execute();

                }
            }

            class CancelListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }
        });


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
                // A failure to create or show the dialog is swallowed, which can leave loading
                // null for onPostExecute.
                loading = new ProgressDialog(activity);
                loading.setMessage("Please wait.. It will take sometime to Applying a New Wallpaper");
                loading.show();
            } catch (Exception e) {

            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            Durachi_Utils.saveWallPaperName(mContext, "wallpapaer_name", data.get(position).name);
            // The cast requires the item's drawable to be a BitmapDrawable; any other type throws
            // ClassCastException on the background thread, and nothing here catches it.
            Durachi_Utils.saveBitmap(mContext, "digit_bg", ((BitmapDrawable) data.get(position).getUrl()).getBitmap());
            Durachi_Utils.saveBitmap(mContext, "pattern_bg", ((BitmapDrawable) data.get(position).getUrl()).getBitmap());
            // The row index goes under "img" only when the stored "theme_type" value differs from
            // this app's package name; equals is called on that stored value.
            if (!Durachi_Utils.getThemeType(mContext, "theme_type").equals(mContext.getPackageName())) {
                Durachi_Utils.savePosition(mContext, "img", "" + position);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Guarded because loading may be null after a failed onPreExecute; the exception is
            // swallowed and the redraw still runs.
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {

            }
            // Rebinding all rows moves the done marker to the name just saved.
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivWallpaper, ivDone;
        RelativeLayout layDone;

        public ViewHolder(View v) {
            super(v);
            ivWallpaper = (ImageView) v.findViewById(R.id.ivWallpaper);
            ivDone = (ImageView) v.findViewById(R.id.ivDone);
            layDone = (RelativeLayout) v.findViewById(R.id.layDone);


        }
    }

    public void addAll(List<Durachi_AppData> files) {
        try {
            // Because data is the constructor's list, this also empties the caller's list; if
            // files is null, the exception is printed and data stays empty.
            this.data.clear();
            this.data.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void AddItem(Durachi_AppData files) {
        try {
            // Appends one item, then rebinds every row rather than only the new one.
            this.data.add(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

}
