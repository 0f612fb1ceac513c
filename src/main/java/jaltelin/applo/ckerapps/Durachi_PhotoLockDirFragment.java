/*
 * Shows the photos kept in a vault directory as a selectable grid and moves chosen ones back out
 * to shared storage. onCreateView sets the host activity, adds a banner ad and calls init. init
 * binds the views, starts a fresh path list and, once storage write permission is held, runs
 * GetHidenPhotos to list the directory off the main thread and attach an ImageAdapter. A long
 * press turns on selection mode, after which taps toggle checks kept in the adapter and swap the
 * add and unlock buttons. The unlock button hands the checked paths to Unlockphotos, which moves
 * each file to its recorded folder, registers it with the media store and calls init again so the
 * grid is rebuilt from what is left.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import jaltelin.appthruster.utils.Durachi_MediaDB;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The lint check is suppressed because one constructor takes the host Activity, which the class
 * uses for its title, dialogs, permission checks and activity results. The no-argument one is for
 * the system recreating the fragment; onCreateView sets activity.
 */
@SuppressLint("ValidFragment")
public class Durachi_PhotoLockDirFragment extends Fragment {
    /**
     * Request codes tell onRequestPermissionsResult which action to resume once the prompt is
     * answered: 126 opens the photo picker and 135 lists the vault.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 126;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 135;
    RelativeLayout layout, lay_nodata;
    ImageButton addButton, unlockImagebutton;
    GridView gridView;
    /**
     * Static, so code outside this instance can set it before the fragment starts again; onStart
     * then rebuilds the grid through init and clears it.
     */
    public static boolean isPefresh = false;
    /**
     * Shared by the adapter's listeners and Unlockphotos: while true, a tap toggles an item's
     * check instead of opening the full-screen viewer.
     */
    public boolean enableSelectionMode = false;
    /**
     * Filled by GetHidenPhotos and handed by reference to ImageAdapter as its backing list; each
     * init call replaces it with a new empty list.
     */
    ArrayList<String> photosPaths;
    /**
     * Progress dialog created in Unlockphotos.onPreExecute and updated or dismissed by the same
     * task's later callbacks.
     */
    ProgressDialog loading = null;
    private AdView adView;
    View view;
    Activity activity;
    ImageAdapter imageAdapter;

    /**
     * Used when the system recreates the fragment; activity stays null until onCreateView assigns
     * it.
     */
    public Durachi_PhotoLockDirFragment() {
    }

    public Durachi_PhotoLockDirFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reassigned here so activity is set even when the no-argument constructor was used; init
        // and the listeners read this field.
        activity = getActivity();
        view = inflater.inflate(R.layout.durachi_fragment_lockphoto, container, false);
        // Cleared because this pass already runs init, so the onStart that follows does not build
        // the grid a second time.
        isPefresh = false;

        RelativeLayout adViewContainer = view.findViewById(R.id.adViewContainer);
        this.adView = new AdView(getActivity(), getString(R.string.fb_banner), AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd();

        // Must come after view is inflated and activity is set, since init looks up views and
        // casts activity.
        init();
        return view;
    }

    /**
     * Can run many times (onCreateView, onStart refresh, after unlocking). Each call resets the
     * button states, starts a new path list, lists the vault again and registers new click
     * listeners.
     */
    public void init() {
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Photo Vault");
        lay_nodata = (RelativeLayout) view.findViewById(R.id.lay_nodata);
        layout = (RelativeLayout) view.findViewById(R.id.layout);
        addButton = (ImageButton) view.findViewById(R.id.addImageButton);
        unlockImagebutton = (ImageButton) view.findViewById(R.id.unlockImagebutton);
        gridView = (GridView) view.findViewById(R.id.gridview);
        photosPaths = new ArrayList<>();

        // Nothing is checked after a rebuild, so only the add button is shown.
        unlockImagebutton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

        // When permission is missing, the request is made and listing waits for
        // onRequestPermissionsResult with code 135.
        if (Grant_Permission()) {
            new GetHidenPhotos().execute();
        }
        addButton.setOnClickListener(new AddPhotoClickListener());

        unlockImagebutton.setOnClickListener(new UnlockPhotosClickListener());
    }

    /**
     * Returns true when write access is already granted. Otherwise it asks and returns false, and
     * the caller's action resumes in onRequestPermissionsResult under code 135.
     */
    public boolean Grant_Permission() {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        } else
            return true;
    }

    /**
     * Same check as Grant_Permission but with code 126, so a grant leads to the photo picker
     * rather than a vault listing.
     */
    public boolean Grant_Permission1() {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return false;
        } else
            return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onstart", "true");

        // A stored count above zero shows a reminder dialog on every start until OK resets the
        // count.
        if (Durachi_Utils.getIntegerFromUserDefaults(activity,"photo_count")>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.app_name));
            builder.setMessage("Please move" + Durachi_Utils.getIntegerFromUserDefaults(activity,"photo_count") + "  " + "photos to internal storage.").setPositiveButton("OK", new PhotoCountDialogListener()).show();
        }

        if (isPefresh) {
            init();
            isPefresh = false;
        }
    }

    /**
     * OK stores 0 for "photo_count", so the reminder is not shown on the next onStart.
     */
    class PhotoCountDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Durachi_Utils.saveIntegerToUserDefaults(activity,"photo_count",0);
            dialog.dismiss();
        }
    }

    class AddPhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Grant_Permission1()) {
                // Started from the host activity with request code 12, so the picker's result is
                // delivered to the activity's onActivityResult.
                activity.startActivityForResult(new Intent(activity, Durachi_ChoosePhotos.class), 12);
            }
        }
    }

    class UnlockPhotosClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // With no adapter yet (vault not listed or found empty on the first pass) the click
            // does nothing.
            if (imageAdapter != null) {
                final ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
                if (mTempArry.size() > 0) {
                    new Unlockphotos(mTempArry).execute();
                } else {
                    Toast.makeText(activity, "Select at least one photo", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * An existing directory is left as is. mkdirs also creates missing parents. A failure is only
     * printed, so the move that follows may then fail.
     */
    public void createdir(String dirpath) {
        File dir = new File(dirpath);
        if (dir.exists() && dir.isDirectory()) {
            Log.e("is directory", "true");
        } else {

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

    /**
     * Returns true when it finishes without throwing; a copy failure surfaces as an IOException.
     * When both paths are the same, nothing is copied, because opening the destination for writing
     * would truncate the source.
     */
    private boolean copyFile(File src, File dst) throws IOException {

        if (!src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())) {

            InputStream is = new FileInputStream(src);
            OutputStream os = new FileOutputStream(dst);
            byte[] buff = new byte[1024];
            int len;

            // Copies in 1024-byte blocks until read returns -1 at end of stream.
            while ((len = is.read(buff)) > 0) {

                os.write(buff, 0, len);
            }
            is.close();
            os.close();

            return true;

        } else {
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Acts only when exactly one result comes back and it is granted; a denial leaves
                // the grid unlisted.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new GetHidenPhotos().execute();
                }
                break;
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activity.startActivityForResult(new Intent(activity, Durachi_ChoosePhotos.class), 12);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Checked state lives in booleanArray keyed by list position, so it matches only while mList
     * keeps its order. A newly built adapter starts with nothing checked.
     */
    public class ImageAdapter extends ArrayAdapter<String> {
        Context mContext;
        LayoutInflater mInflater;
        ArrayList<String> mList = new ArrayList<>();
        SparseBooleanArray booleanArray = new SparseBooleanArray();

        public ImageAdapter(Context context, int resoureid, ArrayList<String> list) {
            super(context, resoureid, list);
            mContext = context;
            // The same list object is given to the superclass, so ArrayAdapter and mList see the
            // same entries.
            mList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Returns the checked paths in list order; for example, checks at positions 0 and 2 of [a,
         * b, c] give [a, c].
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
         * Counting starts at 1, so two checked items return 3.
         */
        public Integer getCheckedcounts() {
            Integer in = 1;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in++;
                }
            }
            return in;
        }

        /**
         * Exact number of checked items; click handling uses it to leave selection mode and to
         * choose which button is shown.
         */
        public Integer getCheckedCountForTextView() {
            Integer in = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in++;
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

        @SuppressLint("ResourceType")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled view may still show another position's check, so the check state and
            // image are applied again on every bind.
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
            if (booleanArray.get(position)) {
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                // ARGB color with a partly opaque black alpha, laid over the checked picture to
                // dim it.
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            try {
                // Loads the stored path as a file URI, caches it on disk and shows a placeholder
                // while loading; an exception is printed so one bad item does not stop the grid
                // from drawing.
                Glide.with(mContext)
                        .load("file://" + mList.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.iv_photo_back)
                        .crossFade()
                        .into(holder.folderpicture);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener is set on each bind so it captures the position currently shown in
            // this recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enableSelectionMode) {
                        // Reads the current check, updates the overlay on the clicked view, then
                        // stores the flipped value.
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

                        // Unchecking the last item leaves selection mode, so the next tap opens
                        // the viewer.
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
                        // Outside selection mode the viewer gets the whole path list and the
                        // tapped index, started from this fragment with request code 1.
                        Intent intent = new Intent(mContext, Durachi_FullScreenImage.class);
                        intent.putExtra("MediaObjects", mList);
                        intent.putExtra("Position", position);
                        startActivityForResult(intent, 1);
                    }
                }
            });
            convertView.setOnLongClickListener(new ItemLongClickListener());

            return convertView;
        }

        /**
         * Turns on selection mode and then performs a click, so the same press also checks the
         * item; returning true consumes the long press.
         */
        class ItemLongClickListener implements View.OnLongClickListener {

            @Override
            public boolean onLongClick(View v) {
                enableSelectionMode = true;
                v.performClick();
                return true;
            }
        }
    }


    /**
     * Caches the three child views of a grid cell so recycled cells skip repeated findViewById
     * lookups.
     */
    static class ViewHolder {
        ImageView folderpicture, picture1;
        ImageButton mCheckBox;
    }


    /**
     * Lists the vault directory in the background and decides in onPostExecute, on the main
     * thread, whether to show the grid or the empty layout.
     */
    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            File folderFiles = new File(Durachi_ChoosePhotos.hideImage);
            File[] subFiles = folderFiles.listFiles();
            // listFiles returns null when the directory is missing or cannot be read, which is
            // treated as an empty vault.
            if (subFiles != null) {
                for (File subfile : subFiles) {
                    photosPaths.add(subfile.getPath());
                    Log.d("333", subfile.getPath());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // A new adapter is built only when paths were found; otherwise the grid is hidden and
            // the no-data layout shown.
            if (photosPaths.size() > 0) {
                lay_nodata.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                imageAdapter = new ImageAdapter(activity, R.layout.durachi_imagegrid, photosPaths);
                gridView.setAdapter(imageAdapter);
            } else {
                gridView.setVisibility(View.GONE);
                lay_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves each checked vault file back to storage in the background, reporting "moved/total"
     * progress to the dialog.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void> {
        ArrayList<String> mTempArry;

        public Unlockphotos(ArrayList<String> mTempArry) {
            this.mTempArry = mTempArry;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Any exception while creating or showing the dialog is ignored, and the task
            // continues.
            try {
                loading = new ProgressDialog(activity);
                loading.setMessage("Decrypt Photos... ");
                loading.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            int totalFilesToMove;
            int filesmoved = 0;

            String orgPath;
            String parentDir;
            totalFilesToMove = mTempArry.size();
            Durachi_MediaDB db = new Durachi_MediaDB(activity);
            db.open();

            for (int i = 0; i < mTempArry.size(); i++) {
                File fileInVault = new File(mTempArry.get(i));
                Log.e("old path", "" + mTempArry.get(i));
                // Looks up the original location by the vault file's name. An empty or null result
                // falls back to the external storage root. Example:
                // "/storage/emulated/0/DCIM/Camera/a.jpg" gives the parent
                // "/storage/emulated/0/DCIM/Camera" and the target ".../DCIM/Camera/a.jpg".
                orgPath = db.originalPath(fileInVault.getName());
                Log.e("orgPath", "" + orgPath);
                if (TextUtils.isEmpty(orgPath)) {
                    parentDir = Environment.getExternalStorageDirectory().getPath();
                } else {
                    File newPath = new File(orgPath);
                    parentDir = newPath.getParent();
                }
                Log.e("parentDir", "" + parentDir);
                createdir(parentDir);
                File newfilee = new File(parentDir + "/" + fileInVault.getName());
                // renameTo fails across filesystems, among other cases; the else branch then
                // copies the file and deletes the source.
                if (fileInVault.renameTo(newfilee)) {
                    ContentValues values = new ContentValues();
                    // Registers the new path with the media store, using the file's modification
                    // time as the date taken.
                    values.put(MediaStore.Images.Media.DATA, newfilee.getPath());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, newfilee.lastModified());
                    activity.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    activity.getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()), null);
                    filesmoved++;
                    publishProgress(filesmoved + "/" + totalFilesToMove);
                    // The stored path is removed only after a move succeeds, so a file that stays
                    // in the vault keeps its record.
                    db.deletePath(fileInVault.getName());
                } else {
                    try {
                        copyFile(fileInVault, newfilee);
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, newfilee.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, newfilee.lastModified());
                        activity.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        activity.getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()), null);
                        filesmoved++;
                        publishProgress(filesmoved + "/" + totalFilesToMove);
                        db.deletePath(fileInVault.getName());
                        // If copyFile throws, the steps above are skipped, and both the vault file
                        // and its record stay.
                        fileInVault.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // One broadcast after the loop asks the system to rescan the external storage root;
            // from KitKat on it uses the scan-file action, and older releases use media-mounted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String ... values) {
            super.onProgressUpdate(values);
            // Prefixes the published "moved/total" text, for example "2/5 Decrypt Photos... ".
            loading.setMessage(values[0] + " Decrypt Photos... ");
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
            // Leaves selection mode and calls init, which lists the vault again so moved files
            // drop out of the grid and the buttons reset.
            enableSelectionMode = false;
            init();
            Toast.makeText(activity, "Photos Decryption Done", Toast.LENGTH_LONG).show();

        }
    }
}
