/*
 * Shows online wallpapers in a RecyclerView, loading each tile from its URL with Glide behind a
 * placeholder, and marks the tile whose URL equals the name saved under "wallpapaer_name". A tap
 * asks whether to download; on Yes the connection is checked again, and LoadImage fetches and
 * decodes the URL on a worker thread, then saves the URL as the wallpaper name, the bitmap under
 * "digit_bg" and "pattern_bg", and an empty "img" entry. onPostExecute closes the progress dialog
 * in the shared pDialog field, shows a success or failure toast and rebinds all tiles so the mark
 * moves.
 */
package jaltelin.appthruster.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.object.Durachi_AppData;
import jaltelin.appthruster.utils.Durachi_ConnectionDetector;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Durachi_OnlineWallPaperListAdapter extends
        RecyclerView.Adapter<Durachi_OnlineWallPaperListAdapter.ViewHolder> {
    private LayoutInflater infalter;
    private ArrayList<Durachi_AppData> data = new ArrayList<>();
    ViewHolder holder;
    private Activity mContext;
    /**
     * Each LoadImage run writes this from its worker thread and resets it to null before fetching.
     */
    Bitmap bitmap;
    /**
     * Kept as a field so the onPostExecute and onProgressUpdate of LoadImage reach the dialog
     * created in its onPreExecute.
     */
    ProgressDialog pDialog;
    /**
     * Set once when the adapter is built; each Yes tap reads it again, so a connection that has
     * since changed is noticed.
     */
    Boolean isInternetPresent = false;
    Durachi_ConnectionDetector cd;
    public Durachi_OnlineWallPaperListAdapter(Activity context, ArrayList<Durachi_AppData> data) {
        this.data = data;
        mContext = context;
        cd = new Durachi_ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.durachi_list_item_newwallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The URL doubles as the saved wallpaper name, matching what LoadImage stores, so the
        // downloaded tile is the one marked.
        if (data.get(position).getOnlineUrl().equals(Durachi_Utils.getWallPaperName(mContext, "wallpapaer_name"))) {
            holder.layDone.setVisibility(View.VISIBLE);
        } else {
            holder.layDone.setVisibility(View.GONE);
        }


        // DiskCacheStrategy.ALL keeps both the source and the resized copy on disk, so tiles that
        // scroll back into view load from cache; the placeholder shows until loading ends.
        Glide.with(mContext).load(data.get(position).getOnlineUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.iv_photo_back)
                .crossFade().into(holder.ivWallpaper);
        holder.ivWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setMessage("Do you want to download it??");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Yes",
                        new DownloadClickListener());
                builder1.setNegativeButton(
                        "No",
                        new CancelDownloadClickListener());
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }

            class CancelDownloadClickListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }

            class DownloadClickListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {
                    // The confirm dialog is closed first so the toast or progress dialog does not
                    // appear beneath it.
                    dialog.cancel();
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // The URL is read from the bound position at tap time and passed as the
                        // task's only argument.
                        new LoadImage().execute(data.get(position).getOnlineUrl());
                    } else {
                        Toast.makeText(mContext, "Please check your internet connection!!!", Toast.LENGTH_LONG).show();
                    }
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
        // A full refresh makes every tile re-check its mark against the saved name.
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

    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        String url;

        // Before starting background thread Show Progress Bar Dialog
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Downloading wallpaper ....");
            pDialog.setMax(100);
            pDialog.setProgress(0);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Max and progress are set, but indeterminate mode makes the bar animate without a
            // percentage.
            pDialog.setIndeterminate(true);
            pDialog.show();
        }

        // Download Image from URL
        @Override
        protected Bitmap doInBackground(String... args) {
            // Kept so the URL can be saved as the wallpaper name once decoding succeeds.
            url = args[0];
            bitmap = null;
            try {
                // Runs on the worker thread. If the fetch throws or the content is no image, all
                // the saves below are skipped and null is returned.
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
                if (bitmap == null) return null;
                Durachi_Utils.saveWallPaperName(mContext, "wallpapaer_name",url);
                Durachi_Utils.saveBitmap(mContext, "digit_bg", bitmap);
                Durachi_Utils.saveBitmap(mContext, "pattern_bg", bitmap);
                // Overwrites any index that the bundled-wallpaper list saved under the same key.
                Durachi_Utils.savePosition(mContext, "img", "");
            } catch (Exception e) {
                e.printStackTrace();

            }

            // Null comes back only if the fetch or decode failed; if a save throws after a
            // successful decode, the bitmap is still returned and reported as a success.
            return bitmap;
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        // Once Image downloaded...
        @Override
        protected void onPostExecute(Bitmap image) {

            // Both branches dismiss the dialog, and only the toast differs.
            if (image != null) {
                pDialog.dismiss();
                Toast.makeText(mContext, "Wallpaper downloaded successfully!!", Toast.LENGTH_SHORT).show();

            } else {
                pDialog.dismiss();
                Toast.makeText(mContext, "Image Does Not exist or Network Error", Toast.LENGTH_SHORT).show();
            }
            // Rebinding compares every tile against the newly saved URL, so the mark moves to the
            // downloaded wallpaper.
            notifyDataSetChanged();
        }
    }
}
