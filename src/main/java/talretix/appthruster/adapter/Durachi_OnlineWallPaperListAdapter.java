/*
 * RecyclerView adapter for wallpapers held as URLs: Glide loads each thumbnail, and the row whose
 * URL equals the value stored under "wallpapaer_name" shows the done marker. Tapping asks whether
 * to download; on Yes it re-checks connectivity and runs LoadImage with the item's URL, or shows a
 * toast when offline. LoadImage shows a progress dialog, decodes the URL's content into a bitmap
 * on a background thread, passes the URL and bitmap to the same keys the bundled wallpaper adapter
 * uses, then dismisses the dialog, toasts the outcome and rebinds all rows. pDialog and bitmap are
 * fields shared by every LoadImage task this adapter starts.
 */
package talretix.appthruster.adapter;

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

import talretix.appthruster.object.Durachi_AppData;
import jaltelin.appthruster.utils.Durachi_ConnectionDetector;
import talretix.appthruster.utils.Durachi_Utils;

import jaltelin.applo.ckerapps.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Durachi_OnlineWallPaperListAdapter extends RecyclerView.Adapter<Durachi_OnlineWallPaperListAdapter.ViewHolder> {
    private ArrayList<Durachi_AppData> data = new ArrayList<>();


    private Activity mContext;
    ProgressDialog pDialog;
    Bitmap bitmap;
    ViewHolder holder;
    private LayoutInflater infalter;
    /**
     * Read once in the constructor and again on each download confirmation, so downloads act on
     * the fresh value.
     */
    Boolean isInternetPresent = false;
    Durachi_ConnectionDetector cd;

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

    public Durachi_OnlineWallPaperListAdapter(Activity context, ArrayList<Durachi_AppData> data) {
        this.data = data;
        this.mContext = context;
        cd = new Durachi_ConnectionDetector(mContext);
        // Connectivity is sampled when the adapter is built; the stored value can go stale before
        // any tap.
        isInternetPresent = cd.isConnectingToInternet();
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
        if (data.get(position).getOnlineUrl().equals(Durachi_Utils.getWallPaperName(mContext, "wallpapaer_name"))) {
            holder.layDone.setVisibility(View.VISIBLE);
        } else {
            holder.layDone.setVisibility(View.GONE);
        }
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so scrolling
        // back shows thumbnails without a new fetch; iv_photo_back is shown until the load
        // finishes.
        Glide.with(mContext).load(data.get(position).getOnlineUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.iv_photo_back)
                .crossFade()
                .into(holder.ivWallpaper);


        holder.ivWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setMessage("Do you want to download it??");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Yes", new DownloadListener());
                builder1.setNegativeButton("No", new CancelListener());
                AlertDialog alert11 = builder1.create();
                alert11.show();

            }

            class DownloadListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {

                    // The prompt closes first, then connectivity is read again, since it may have
                    // changed since the constructor ran.
                    dialog.cancel();

                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // The URL comes from the position captured when this row was bound.
                        new LoadImage().execute(data.get(position).getOnlineUrl());
                    } else {
                        Toast.makeText(mContext, "Please check your internet connection!!!", Toast.LENGTH_LONG).show();
                    }


                }
            }

            class CancelListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }
        });

    }


    private class LoadImage extends AsyncTask<String, String, Bitmap> {

        String url;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Downloading wallpaper ....");
            pDialog.setMax(100);
            pDialog.setProgress(0);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);


            // setIndeterminate(true) makes the bar animate instead of showing the 0–100 value set
            // above.
            pDialog.setIndeterminate(true);
            pDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            url = args[0];
            // bitmap is a shared field, reset here so a failed download cannot return an image
            // left by an earlier task.
            bitmap = null;
            try {
                // The download runs on the background thread. Anything thrown by the URL, the
                // network or the decode is caught, and no later save in this block runs; nor does
                // any when the content decodes to no image.
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
                if (bitmap == null) return null;

                Durachi_Utils.saveWallPaperName(mContext, "wallpapaer_name", url);
                Durachi_Utils.saveBitmap(mContext, "digit_bg", bitmap);
                Durachi_Utils.saveBitmap(mContext, "pattern_bg", bitmap);


                Durachi_Utils.savePosition(mContext, "img", "");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A bitmap that decoded is returned even if a later save threw, so onPostExecute
            // reports success although some values may not have been stored.
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Integer.parseInt throws on a value that is not a whole number.
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(Bitmap image) {

            // A null image covers both content that decoded to no bitmap and any caught exception;
            // either way the dialog is dismissed before the toast.
            if (image != null) {
                pDialog.dismiss();
                Toast.makeText(mContext, "Wallpaper downloaded successfully!!", Toast.LENGTH_SHORT).show();

            } else {
                pDialog.dismiss();
                Toast.makeText(mContext, "Image Does Not exist or Network Error", Toast.LENGTH_SHORT).show();

            }
            // Rebinding lets the done marker follow the URL just stored.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addAll(List<Durachi_AppData> files) {
        try {
            // data is the constructor's list, so clearing also empties the caller's list; a null
            // files argument leaves data empty after the printed exception.
            this.data.clear();
            this.data.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void AddItem(Durachi_AppData files) {
        try {
            // Appends one item, then rebinds every row.
            this.data.add(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

}
