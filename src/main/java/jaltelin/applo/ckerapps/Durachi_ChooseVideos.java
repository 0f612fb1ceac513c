/*
 * Lists every video that MediaStore reports in a grid, lets the user toggle any number of cells,
 * and moves the chosen files into a dot-prefixed folder on external storage. onCreate fills
 * videosPaths from MediaStore, and ImageAdapter is built on that same list. getView loads
 * thumbnails off the UI thread through GetthumbnailTask and caches them in bitmapArray by path.
 * Each tap flips the cell's entry in the adapter's SparseBooleanArray. The lock button collects
 * the checked paths, shows a one-time dialog when the "videos_hide" preference is empty, then runs
 * LockAsync. LockAsync renames each file into hideVideo, records it in Durachi_MediaDB, removes
 * its MediaStore row, requests a media scan and finishes with RESULT_OK.
 */
package jaltelin.applo.ckerapps;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jaltelin.appthruster.utils.Durachi_MediaDB;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class Durachi_ChooseVideos extends AppCompatActivity{


    /**
     * Destination folder under the external storage root. createImageDir must create it before
     * LockAsync renames files into it, and moved files keep their names unless that name is
     * already taken.
     */
    public static final String hideVideo = Environment.getExternalStorageDirectory()
            + "/.PixnArt12/.Videos/";
    GridView gridView;
    ImageAdapter imageAdapter;
    /**
     * Thumbnail cache keyed by file path. A key that maps to null means a task has already been
     * started or has returned nothing, so getView will not start another task for that path.
     */
    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<String, Bitmap>();
    ImageButton lockImagebutton;
    /**
     * Running total of failed renames for this activity instance. Every failure writes the new
     * total to the "videos_count" preference.
     */
    int count = 0;
    /**
     * Shared by LockAsync's callbacks: created in onPreExecute, updated in onProgressUpdate and
     * dismissed in onPostExecute.
     */
    ProgressDialog loading = null;
    /**
     * Filled once in onCreate before the adapter exists. The adapter keeps this same list, so
     * positions in it are the selection keys.
     */
    ArrayList<String> videosPaths = new ArrayList<String>();
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_choosefolder);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.iv_photo_cancel);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.video_text));

        }
        toolbar.setNavigationOnClickListener(new BackNavigationListener());
        lockImagebutton = (ImageButton) findViewById(R.id.lockImagebutton);
        gridView = (GridView) findViewById(R.id.gridview);
        // Must run before the adapter is built, because the adapter's getCount reads this list's
        // size directly.
        getalDirectorywithvideos();
        imageAdapter = new ImageAdapter(this,
                R.layout.durachi_imagegrid, videosPaths);
        gridView.setAdapter(imageAdapter);

        lockImagebutton.setOnClickListener(new LockButtonListener());
    }

    /**
     * Reads only the DATA column (the file path) with no filter or sort order, so the grid follows
     * the provider's default row order. managedQuery ties the cursor to the activity's lifecycle.
     * A null cursor leaves the list empty. A second call would append duplicate paths.
     */
    public void getalDirectorywithvideos() {
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA},
                null, null, null);

        if (cursor != null) {

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                videosPaths.add(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
            }

        }
    }

    /**
     * Builds a MICRO_KIND frame from the video and then crops and scales it to 80x80, recycling
     * the intermediate bitmap. Any exception is printed and the method returns whatever thumb held
     * at that point, possibly null. Callers treat null as "no image".
     */
    public Bitmap generateThum(String FilePath) {

        Bitmap thumb = null;
        try {
            thumb = ThumbnailUtils.createVideoThumbnail(FilePath, MediaStore.Video.Thumbnails.MICRO_KIND);
            thumb = ThumbnailUtils.extractThumbnail(thumb, 80, 80,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return thumb;
    }

    /**
     * Creates the whole path, parents included, when it is missing. The mkdirs result is not
     * checked, so a failed create only shows up later as failed renames.
     */
    public void createImageDir() {

        File imageDir = new File(hideVideo);

        if (imageDir.exists() && imageDir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {

                imageDir.mkdirs();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Produces one thumbnail on a background thread and delivers it on the UI thread. It holds the
     * ImageView it was started for, which may have been rebound to another path by the time it
     * finishes.
     */
    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageViewReference;
        String key;

        public GetthumbnailTask(ImageView imageView) {
            imageViewReference = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The path is kept so onPostExecute can compare it with the ImageView's current tag.
            key = params[0];
            Bitmap btm = generateThum(params[0]);
            return btm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Caching happens before the cancel check, so even a null or cancelled result replaces
            // the placeholder, and a failed path is never retried while its entry stays.
            bitmapArray.put(key, bitmap);

            if (isCancelled()) {
                bitmap = null;
            }

            // Recycled grid cells can be rebound while the task runs. For example, a cell starts
            // loading path A and is then scrolled and reused for path B. When A finishes, the tag
            // is B, so A's bitmap is only cached and is not shown.
            if (imageViewReference != null && bitmap != null && key.equals(imageViewReference.getTag())) {
                imageViewReference.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Selection is stored by position in booleanArray, so the backing list must not be reordered
     * or resized while selections exist.
     */
    public class ImageAdapter extends ArrayAdapter<String> {
        Context mContext;
        LayoutInflater mInflater;
        ArrayList<String> mList = new ArrayList<String>();
        SparseBooleanArray booleanArray;

        public ImageAdapter(Context context, int resoureid,
                            ArrayList<String> imageList) {
            super(context, resoureid, imageList);
            mContext = context;
            mList = imageList;
            mInflater = LayoutInflater.from(mContext);
            booleanArray = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the checked paths in list order. It walks every position, so the cost grows with
         * the full list, not with the number checked.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }
            return mTempArry;
        }
        /**
         * Starts from 1, so the result is the checked count plus one. With two cells checked, it
         * returns 3.
         */
        public Integer getCheckedcounts() {
            Integer in=1;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {

                   in=in+1;
                }
            }
            return  in;
        }
        /**
         * Exact number of checked cells. The click handler uses it to pick the lock button icon.
         */
        public Integer getCheckedCountForTextView() {
            Integer in=0;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {

                    in=in+1;
                }
            }
            return  in;
        }

        @SuppressLint("ResourceType")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Child views are looked up only when a cell is first inflated and are then reused
            // through ViewHolder. A recycled cell is only re-bound.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.durachi_imagegrid,
                        null);
                holder = new ViewHolder();
                holder.folderpicture = (ImageView) convertView
                        .findViewById(R.id.picture);

                holder.mCheckBox = (ImageButton) convertView
                        .findViewById(R.id.rememberMeCheckBox);
                holder.picture1 = (ImageView) convertView
                        .findViewById(R.id.picture1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Selection visuals are reapplied on every bind, because a recycled cell still shows
            // whatever state its previous position had.
            if (booleanArray.get(position)) {

                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1.setBackgroundColor(getResources().getColor(
                        android.R.color.transparent));
            }

            final String path = mList.get(position);
            // The tag is set before any task starts, so GetthumbnailTask's tag comparison sees the
            // path this cell now shows.
            holder.folderpicture.setTag(path);
            try {
                // containsKey is also true for the null placeholder. In that case
                // setImageBitmap(null) clears a stale picture from a recycled cell until the task
                // delivers.
                if (bitmapArray.containsKey(path)) {
                    holder.folderpicture.setImageBitmap(bitmapArray.get(path));
                } else {
                    new GetthumbnailTask(holder.folderpicture)
                            .execute(path);
                    // The placeholder is written right after execute, on the UI thread, before
                    // onPostExecute can run. Repeated getView calls for the same path therefore
                    // start only one task.
                    bitmapArray.put(path, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener is attached on every bind and captures the position currently shown,
            // so a recycled cell toggles the right entry.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean check = booleanArray.get(position);
                    ImageButton btn = (ImageButton) v
                            .findViewById(R.id.rememberMeCheckBox);
                    ImageView picture1 = (ImageView) v
                            .findViewById(R.id.picture1);

                    if (check) {
                        btn.setBackgroundResource(0);
                        picture1.setBackgroundColor(getResources().getColor(
                                android.R.color.transparent));
                    }

                    if (!check) {
                        btn.setBackgroundResource(R.drawable.iv_check_selected);
                        picture1.setBackgroundColor(Color.parseColor("#55000000"));
                    }
                    // The stored state flips after the visuals change. The icon is then chosen
                    // from the updated count, so unchecking the last cell restores iv_hide.
                    booleanArray.put(position, !check);
                    if(getCheckedCountForTextView()>0){
                        lockImagebutton.setImageResource(R.drawable.iv_selected_hide);
                    }else{
                        lockImagebutton.setImageResource(R.drawable.iv_hide);
                    }
                }
            });

            return convertView;
        }

    }

    static class ViewHolder {
        ImageButton mCheckBox;
        ImageView folderpicture;
        ImageView picture1;
    }

    class LockButtonListener implements View.OnClickListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            if (imageAdapter != null) {
                ArrayList<String> mTempArry = imageAdapter.getCheckedItems();

                if (mTempArry.size() > 0) {
                    // An empty "videos_hide" preference means the explanatory dialog has not been
                    // shown yet. The flag is saved as soon as the dialog opens, not when OK is
                    // pressed. If the dialog is closed any other way, nothing is moved and the
                    // dialog will not appear again.
                    if (Durachi_Utils.getFromUserDefaults(
                            getApplicationContext(), "videos_hide").equals("")) {
                        addMessageDailogue(mTempArry);
                        Durachi_Utils.saveToUserDefaults(getApplicationContext(), "videos_hide",
                                "1");


                    } else {
                        createImageDir();
                        new LockAsync(mTempArry).execute();
                    }

                } else {
                    // Nothing is checked, so no folder is created and no task starts.
                    Toast.makeText(Durachi_ChooseVideos.this,
                            "Select at least one video", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @SuppressLint("ResourceType")
    private void addMessageDailogue(final ArrayList<String> mTempArry) {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.durachi_dailogue_hidden);
        TextView btnok = (TextView) dialog.findViewById(R.id.tvOK);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                createImageDir();
                new LockAsync(mTempArry).execute();
            }
        });
        dialog.show();

    }

    /**
     * Moves the given paths one by one on a background thread and reports progress as
     * "moved/total" strings.
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {


        ArrayList<String> mTempArry;

        public LockAsync(ArrayList<String> mTempArry) {
            this.mTempArry = mTempArry;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // Any failure to build or show the progress dialog is swallowed, so the move still
                // runs.
                loading = new ProgressDialog(Durachi_ChooseVideos.this);
                loading.setMessage("Encryption Videos... ");
                loading.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            int totalfilltomove = mTempArry.size();
            int filesmoved = 0;
            // One database connection serves the whole batch and is closed after the loop.
            Durachi_MediaDB db = new Durachi_MediaDB(Durachi_ChooseVideos.this);
            db.open();
            for (int i = 0; i < mTempArry.size(); i++) {

                File fileinimagedirectory = new File(mTempArry.get(i));
                File newfilee = new File(hideVideo
                        + fileinimagedirectory.getName());
                // Finds a free name by adding a counter prefix. If "clip.mp4" exists, it tries
                // "1_clip.mp4", then "2_clip.mp4", and so on.
                for (int n = 1; newfilee.exists(); n++) {
                    newfilee = new File(hideVideo + n + "_" + fileinimagedirectory.getName());
                }
                Log.d("new path", " " + newfilee.getPath());
                // File.renameTo returns false instead of copying when the source and target are on
                // different filesystems, or when the source cannot be moved. Such files stay in
                // place and only raise count.
                if (fileinimagedirectory.renameTo(newfilee)) {
                    Log.e("file moved", "true " + newfilee.getPath());
                    try {
                        // Stores the new file name together with the original full path.
                        db.insertVideo(newfilee.getName(),
                                fileinimagedirectory.getPath());
                        // Deletes the MediaStore row matching the original path so the video no
                        // longer appears in media listings. Because this shares a try with the
                        // insert, an insert failure skips the delete, but the file is already
                        // moved and still counted.
                        getContentResolver()
                                .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Video.Media.DATA + "=?",
                                        new String[]{fileinimagedirectory.getPath()});

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    filesmoved++;
                    // Only successful moves advance the counter. With 5 selected and one failure,
                    // the last message reads "4/5".
                    publishProgress(filesmoved + "/" + totalfilltomove);
                } else {
                    count++;
                    Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(),
                            "videos_count", count);

                }
            }
            db.close();
            // From KitKat on, a scan request is sent for the storage root. Older versions get a
            // mounted broadcast for the same root instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                Uri contentUri = Uri
                        .parse("file://"
                                + Environment
                                .getExternalStorageDirectory());

                mediaScanIntent.setData(contentUri);

                Durachi_ChooseVideos.this.sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment
                                .getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the "moved/total" string published above.
            loading.setMessage(values[0] + "  Encrypt Videos... ");
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (loading.isShowing()) {
                    loading.dismiss();

                }
            } catch (Exception e) {
            }
            // Sets the static isPefresh flag on Durachi_VideoLockfragment. The result is set
            // before finish so the caller receives RESULT_OK.
            Durachi_VideoLockfragment.isPefresh = true;
            setResult(RESULT_OK);
            finish();
            Toast.makeText(Durachi_ChooseVideos.this,
                    "Videos Encryption Done",
                    Toast.LENGTH_LONG).show();

        }

    }

    class BackNavigationListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The toolbar's navigation icon behaves exactly like the system back button.
            onBackPressed();
        }

    }

}
