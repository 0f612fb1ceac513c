/*
 * Shows the videos kept in a vault folder as a grid of thumbnails and moves chosen ones back out
 * to shared storage. init looks up the views, resets the buttons and, once write-storage
 * permission is granted, starts GetHidenVideos, which lists the folder on a background thread and
 * hands the path list to ImageAdapter. The adapter keeps a check state for each position. A long
 * press turns on selection mode, later taps toggle checks and swap the add button for the unlock
 * button, and a tap outside selection mode opens the video in an external player. Unlockvideos
 * renames each checked file into the folder recorded in the media database, registers it with
 * MediaStore, then calls init to reload. GetthumbnailTask builds thumbnails off the UI thread and
 * caches them by path in bitmapArray.
 */
package jaltelin.applo.ckerapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import jaltelin.appthruster.utils.Durachi_MediaDB;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Lint's ValidFragment check is silenced because one constructor takes the host Activity; the
 * no-argument one is for the system recreating the fragment, and onCreateView sets activity.
 */
@SuppressLint("ValidFragment")
public class Durachi_VideoLockfragment extends Fragment {
    /**
     * Does nothing until GetHidenVideos has built an adapter; an empty selection only shows a
     * toast.
     */
    class UnlockButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (imageAdapter != null) {
                ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
                if (mTempArry.size() > 0) {

                    new Unlockvideos(mTempArry).execute();
                } else {
                    Toast.makeText(activity, "Select at least one photo", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Request code used before opening the video chooser; onRequestPermissionsResult launches the
     * chooser when this code comes back granted.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 126;
    /**
     * Request code used before listing the vault; on a grant, onRequestPermissionsResult runs the
     * listing task.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 135;
    View view;
    Activity activity;
    ArrayList<String> videosPaths;
    GridView gridView;
    ImageView ivnodData;
    TextView tvnodata, tvnodata1;
    ImageAdapter imageAdapter;
    RelativeLayout lay_nodata;
    /**
     * Thumbnail cache keyed by file path. A null value marks a task already started, so getView
     * won't start a second one. Being a WeakHashMap, an entry may vanish once its path string is
     * no longer referenced elsewhere, for example after init replaces videosPaths; the thumbnail
     * is then simply rebuilt.
     */
    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<String, Bitmap>();
    /**
     * Public and static, so it can be set without an instance; onStart reloads the grid through
     * init when it is true and clears it afterwards.
     */
    public static boolean isPefresh = false;
    /**
     * Turned on by a long press and off when the last check is cleared or after unlocking; it
     * decides whether a tap toggles a check or plays the video.
     */
    public boolean enableSelectionMode = false;
    /**
     * Shared with Unlockvideos; it stays null until the first unlock starts.
     */
    ProgressDialog loading = null;
    ImageButton addButton, unlockImagebutton;
    private AdView adView;

    public Durachi_VideoLockfragment() {
    }

    /**
     * The stored activity is replaced in onCreateView, so this value only matters before the view
     * exists.
     */
    public Durachi_VideoLockfragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Replaces whatever a constructor stored, so later code uses the host the fragment is
        // attached to now.
        activity = getActivity();
        view = inflater.inflate(R.layout.durachi_fragment_lockphoto, container, false);
        // A new view was just built and init below loads it, so any pending refresh request is
        // dropped.
        isPefresh = false;

        // Find the Ad View container and load Facebook Audience Network Ad view
        RelativeLayout adViewContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);

        // Create a Facebook Audience Network Ad View
        adView = new AdView(getActivity(), getString(R.string.fb_banner), AdSize.BANNER_320_50);

        // Add the View to the container and load view
        adViewContainer.addView(adView);
        adView.loadAd();

        // Must follow the inflate above, because init finds every widget through view.
        init();

        return view;
    }

    /**
     * Also runs again after unlocking and on refresh. videosPaths is replaced, not cleared, so a
     * reload never appends to the old list. The buttons go back to add mode.
     */
    public void init() {

        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Video Vault");
        lay_nodata = (RelativeLayout) view.findViewById(R.id.lay_nodata);
        ivnodData = (ImageView) view.findViewById(R.id.ivnodData);
        tvnodata = (TextView) view.findViewById(R.id.tvnodata);
        tvnodata1 = (TextView) view.findViewById(R.id.tvnodata1);
        addButton = (ImageButton) view.findViewById(R.id.addImageButton);
        unlockImagebutton = (ImageButton) view.findViewById(R.id.unlockImagebutton);
        gridView = (GridView) view.findViewById(R.id.gridview);

        videosPaths = new ArrayList<String>();
        unlockImagebutton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);


        tvnodata.setText("Protect your private videos");
        tvnodata1.setText("Press + to add some videos");
        // Without permission the listing waits; the grant comes back under
        // REQUEST_CODE_ASK_PERMISSIONS, and onRequestPermissionsResult starts the task then.
        if (Grant_Permission()) {
            new GetHidenVideos().execute();
        }

        // setOnClickListener replaces the earlier listener, so repeated init calls do not stack
        // handlers.
        addButton.setOnClickListener(new AddButtonClickListener());
        unlockImagebutton.setOnClickListener(new UnlockButtonClickListener());
    }

    /**
     * Returns true when write access is already granted. Otherwise it asks under
     * REQUEST_CODE_ASK_PERMISSIONS and returns false, so the caller leaves its work to the
     * permission callback.
     */
    public boolean Grant_Permission() {
        boolean resultb = true;
        if (ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
            resultb = false;
        }
        return resultb;
    }

    /**
     * Same check as Grant_Permission, but it asks under REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, so
     * a later grant opens the video chooser instead of reloading the list.
     */
    public boolean Grant_Permission1() {
        boolean resultb = true;
        if (ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            resultb = false;
        }
        return resultb;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A positive stored videos_count triggers the reminder; the OK button sets the count to
        // zero, so the dialog does not show again on the next start.
        if (Durachi_Utils.getIntegerFromUserDefaults(activity, "videos_count") > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.app_name));
            builder.setMessage("Please move  " + Durachi_Utils.getIntegerFromUserDefaults(activity, "videos_count") + " videos to internal storage.")
                    .setPositiveButton("OK", new DialogOkClickListener()).show();
        }
        if (isPefresh) {
            init();
            isPefresh = false;
        }
    }

    /**
     * Fills videosPaths off the UI thread, then on the UI thread shows either the grid or the
     * empty-state layout.
     */
    public class GetHidenVideos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            File f = new File(Durachi_ChooseVideos.hideVideo);
            File[] files = f.listFiles();
            // listFiles gives null when the folder is missing or unreadable; the list then stays
            // empty and the empty state is shown.
            if (files != null) {
                for (File subfile : files) {
                    // Every entry is added, with no filter on file type.
                    videosPaths.add(subfile.getPath());
                    Log.d("333", subfile.getPath());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (videosPaths.size() > 0) {
                lay_nodata.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // A new adapter on each load also clears every check mark, since the check state
                // lives in the adapter.
                imageAdapter = new ImageAdapter(activity, R.layout.durachi_imagegrid, videosPaths);
                gridView.setAdapter(imageAdapter);
            } else {
                gridView.setVisibility(View.GONE);
                lay_nodata.setVisibility(View.VISIBLE);
                ivnodData.setBackgroundResource(R.drawable.iv_vedio_nodata);
            }
        }
    }

    /**
     * Grabs a micro-size frame from the video, then crops and scales it to 80 by 80, recycling the
     * intermediate bitmap. On any exception it returns whatever thumb held at that point, so a
     * video with no readable frame yields null.
     */
    public Bitmap generateThum(String filePath) {
        Bitmap thumb = null;
        try {

            thumb = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(filePath,
                    MediaStore.Images.Thumbnails.MICRO_KIND), 80, 80,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            thumb.compress(Bitmap.CompressFormat.JPEG, 20, new ByteArrayOutputStream());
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
     * Holds a grid cell's child views in the cell's tag, so a recycled cell skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        ImageView folderpicture;
        ImageButton mCheckBox;
        ImageView picture1;
    }

    public class ImageAdapter extends ArrayAdapter<String> {
        LayoutInflater mInflater;
        /**
         * Check state by list position, where a missing position reads as false. It is never
         * remapped, so it only matches the list the adapter was built with.
         */
        SparseBooleanArray booleanArray = new SparseBooleanArray();
        Context mContext;
        ArrayList<String> mList = new ArrayList<String>();

        public ImageAdapter(Context context, int resoureid,
                ArrayList<String> list) {
            super(context, resoureid, list);
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            // Keeps the caller's list itself, the same one held in videosPaths.
            mList = list;
        }


        /**
         * Returns the paths at checked positions in list order; an empty result means nothing is
         * checked.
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


        public Integer getCheckedcounts() {
            Integer in = 1;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in = in + 1;
                }
            }

            return in;
        }

        /**
         * Number of checked positions. The tap handler in getView uses it to leave selection mode
         * at zero and to choose which button is visible.
         */
        public Integer getCheckedCountForTextView() {
            Integer in = 0;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in = in + 1;
                }
            }

            return in;
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a brand-new cell, which gets its views looked up once and
            // stored in a holder; a recycled cell reuses its holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.durachi_imagegrid, null);
                holder = new ViewHolder();
                holder.folderpicture = (ImageView) convertView.findViewById(R.id.picture);
                holder.mCheckBox = (ImageButton) convertView.findViewById(R.id.rememberMeCheckBox);
                holder.picture1 = (ImageView) convertView.findViewById(R.id.picture1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The check look is reapplied on every bind, because a recycled cell may still show
            // the state of another position.
            if (booleanArray.get(position)) {
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            String path = mList.get(position);
            // The tag records which path this cell shows now; GetthumbnailTask compares it before
            // drawing, so a late result doesn't land on a recycled cell.
            holder.folderpicture.setTag(path);

            try {
                // containsKey is also true for the null placeholder, so a cell whose thumbnail is
                // still loading gets a null image, clearing the recycled picture, instead of
                // starting a second task.
                if (bitmapArray.containsKey(path)) {
                    holder.folderpicture.setImageBitmap(bitmapArray.get(path));
                } else {
                    new GetthumbnailTask(holder.folderpicture).execute(path);
                    // The placeholder goes in right after the task starts; the task's
                    // onPostExecute replaces it with the bitmap or null.
                    bitmapArray.put(path, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    if (enableSelectionMode) {
                        // value is the state before this tap; the views are flipped to the
                        // opposite state and then stored.
                        boolean value = booleanArray.get(position);
                        ImageButton btn = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                        ImageView picture1 = (ImageView) v.findViewById(R.id.picture1);
                        if (value) {
                            btn.setBackgroundResource(0);
                            picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }

                        if (!value) {
                            btn.setBackgroundResource(R.drawable.iv_check_selected);
                            picture1.setBackgroundColor(Color.parseColor("#55000000"));
                        }
                        booleanArray.put(position, !value);

                        // Unchecking the last item leaves selection mode, so the next tap plays a
                        // video again.
                        if (getCheckedCountForTextView() == 0) {
                            enableSelectionMode = false;
                        }

                        if (getCheckedCountForTextView() > 0) {
                            addButton.setVisibility(View.GONE);
                            unlockImagebutton.setVisibility(View.VISIBLE);
                        } else {
                            unlockImagebutton.setVisibility(View.GONE);
                            addButton.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // Wraps the file in a content URI from the FileProvider whose authority is
                        // the package name plus ".provider"; the read-grant flag lets the player
                        // open it.
                        Uri videoUri = FileProvider.getUriForFile(
                                activity,
                                activity.getApplicationContext()
                                        .getPackageName() + ".provider", new File(mList.get(position)));

                        Intent i = new Intent(Intent.ACTION_VIEW, videoUri);
                        i.setDataAndType(videoUri, "video/*");
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(i);
                    }
                }
            });

            convertView.setOnLongClickListener(new ItemLongClickListener());

            return convertView;
        }

        class ItemLongClickListener implements View.OnLongClickListener {

            @Override
            public boolean onLongClick(View v) {
                // Turns on selection mode, then replays the tap, so the pressed cell becomes the
                // first check. Returning true consumes the long press, so no second click follows.
                enableSelectionMode = true;
                v.performClick();
                return true;
            }
        }

    }

    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageViewReference;
        String key;

        public GetthumbnailTask(ImageView imageView) {
            imageViewReference = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            key = params[0];
            Bitmap btm;
            btm = generateThum(params[0]);
            return btm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The result is cached even when it is null or the task was cancelled. A null entry
            // stays as it is, so that path is not retried while the entry lives.
            bitmapArray.put(key, bitmap);

            if (isCancelled()) {
                bitmap = null;
            }

            // Drawn only if the cell still shows this path; otherwise the cached bitmap is used
            // when that path is bound again.
            if (imageViewReference != null && bitmap != null && key.equals(imageViewReference.getTag())) {
                imageViewReference.setImageBitmap(bitmap);
            }
        }
    }

    class AddButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (Grant_Permission1()) {
                // The host Activity starts the chooser, so result code 13 arrives in the
                // Activity's onActivityResult, not in this fragment.
                activity.startActivityForResult(new Intent(activity, Durachi_ChooseVideos.class), 13);
            }
        }
    }

    /**
     * Moves the checked vault files back to their recorded folders on a background thread and
     * reports progress in the shared loading dialog.
     */
    public class Unlockvideos extends AsyncTask<Void, String, Void> {
        ArrayList<String> mTempArry;

        public Unlockvideos(ArrayList<String> mTempArry) {
            this.mTempArry = mTempArry;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A failure to show the dialog is ignored, so the move still runs.
            try {
                loading = new ProgressDialog(activity);
                loading.setMessage("Decrypt Videos... ");
                loading.show();
            } catch (Exception e) {
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            int totalFilesToMove = mTempArry.size();
            int filesmoved = 0;
            // Looked up by vault file name for the path the video came from; it stays open for the
            // whole loop.
            Durachi_MediaDB db = new Durachi_MediaDB(activity);
            db.open();
            for (int i = 0; i < mTempArry.size(); i++) {

                File fileInVault = new File(mTempArry.get(i));
                String parentDir;
                String orgPath = db.originalPathVideo(fileInVault.getName());
                // With no recorded path the file goes to the root of external storage, so vault
                // file a.mp4 with no record ends up at <external storage>/a.mp4.
                if(TextUtils.isEmpty(orgPath)){
                    parentDir = Environment.getExternalStorageDirectory().getPath();
                }else{
                    parentDir = new File(orgPath).getParent();
                }
                // The original folder may be gone, so it is recreated before the rename.
                createdir(parentDir);
                File newfilee = new File(parentDir + "/" + fileInVault.getName());

                // renameTo returns false when it cannot move the file; such a file stays in the
                // vault, keeps its database record and is not counted.
                if (fileInVault.renameTo(newfilee)) {
                    // Registers the moved file with MediaStore under its new path, taking its
                    // last-modified time as the date taken.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, newfilee.getPath());
                    values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, newfilee.lastModified());
                    activity.getContentResolver()
                            .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    activity.getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()),
                            null);
                    filesmoved++;
                    // Sends text such as "2/5" after the second of five files is moved.
                    publishProgress(filesmoved + "/" + totalFilesToMove);

                    // The record is removed only after a successful move, so files that stayed
                    // keep their original path.
                    db.deletePathVideo(fileInVault.getName());
                }
            }

            // Asks for a media scan of the external storage root so galleries pick up the returned
            // files; the older branch signals a remount of that root instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread with the publishProgress text, giving for example "2/5
            // Decrypted Videos... ".
            loading.setMessage(values[0] + " Decrypted Videos... ");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                if (loading.isShowing())
                    loading.dismiss();

            } catch (Exception ee) {

            }
            // Leaves selection mode and reloads the grid from the folder, which drops the moved
            // files and every check mark.
            enableSelectionMode = false;
            init();
            Toast.makeText(activity, "Videos Decryption Done", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Creates the folder and any missing parents when it is absent or is not a directory. The
     * outcome is only printed, and the caller goes on either way.
     */
    public void createdir(String dirpath) {
        File dir = new File(dirpath);

        // have the object build the directory structure, if needed.

        if (!dir.exists() || !dir.isDirectory()) {
            try {

                if (dir.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class DialogOkClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            // Zeroing the stored count stops onStart from showing the reminder again.
            Durachi_Utils.saveIntegerToUserDefaults(activity, "videos_count", 0);
            arg0.dismiss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request code resumes the action that asked for permission; a denial leaves
        // everything unchanged.
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Exactly one result is expected because each request names one permission; an
                // empty array, as from an interrupted request, counts as not granted.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activity.startActivityForResult(new Intent(activity, Durachi_ChooseVideos.class), 13);
                }

                break;
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new GetHidenVideos().execute();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
