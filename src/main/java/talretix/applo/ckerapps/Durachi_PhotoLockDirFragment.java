/*
 * Lists the files in the folder named by Durachi_ChoosePhotos.hideImage as a grid of thumbnails
 * and moves the selected ones back out to their recorded original folders. init binds the views
 * and, once write-storage permission is held, runs GetHidenPhotos in the background to fill
 * photosPaths, which ImageAdapter then shows. A long press turns on selection mode through the
 * shared enableSelectionMode flag. In that mode taps toggle checks and swap the add button for the
 * unlock button; outside it, taps open a full-screen viewer. Unlockphotos moves each checked file,
 * updates MediaStore and the Durachi_MediaDB record, then calls init again to rebuild the grid.
 */
package talretix.applo.ckerapps;

import android.Manifest;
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

import jaltelin.appthruster.utils.Durachi_MediaDB;
import talretix.appthruster.utils.Durachi_Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class Durachi_PhotoLockDirFragment extends Fragment {
    View view;
    /**
     * Set by a long press; while true, grid taps toggle checks instead of opening the viewer. It
     * is cleared when the last check is removed and after an unlock finishes.
     */
    public boolean enableSelectionMode = false;
    ProgressDialog loading = null;
    /**
     * When true at onStart, init runs again and the flag is reset; onCreateView also resets it, so
     * a fresh view never triggers a second load.
     */
    public static boolean isPefresh = false;
    GridView gridView;
    ImageButton addButton, unlockImagebutton;
    RelativeLayout layout, lay_nodata;
    /**
     * Paths found in the vault folder; this same list object is handed to ImageAdapter as its
     * mList, so the grid shows exactly what the background listing collected.
     */
    ArrayList<String> photosPaths;
    ImageAdapter imageAdapter;

    /**
     * Request code for the add flow: a grant under this code opens the photo picker rather than
     * loading the vault list.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 126;


    public Durachi_PhotoLockDirFragment() {
    }

    /**
     * The stored activity is replaced by getActivity() in onCreateView, so the grid always works
     * with the current host.
     */
    public Durachi_PhotoLockDirFragment(Activity activity) {
        this.activity = activity;
    }

    Activity activity;

    /**
     * Request code for the initial load: a grant under this code runs GetHidenPhotos.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 135;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        view = inflater.inflate(R.layout.durachi_fragment_lockphoto, container, false);
        isPefresh = false;
        init();
        return view;
    }


    /**
     * Each call starts from a new empty photosPaths and resets the buttons, so rerunning it after
     * an unlock or from onStart refills the list from disk instead of appending duplicates. The
     * cast assumes the host is an AppCompatActivity with a support action bar.
     */
    public void init() {
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Photo Vault");
        lay_nodata = (RelativeLayout) view.findViewById(R.id.lay_nodata);
        layout = (RelativeLayout) view.findViewById(R.id.layout);
        addButton = (ImageButton) view.findViewById(R.id.addImageButton);
        unlockImagebutton = (ImageButton) view.findViewById(R.id.unlockImagebutton);
        gridView = (GridView) view.findViewById(R.id.gridview);
        photosPaths = new ArrayList<>();
        unlockImagebutton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        // Without permission the listing is skipped here and started from
        // onRequestPermissionsResult once the user grants it.
        if (Grant_Permission()) {
            new GetHidenPhotos().execute();
        }
        addButton.setOnClickListener(new AddClickListener());
        unlockImagebutton.setOnClickListener(new UnlockClickListener());
    }

    /**
     * Returns true only if the permission is already held; otherwise it starts the asynchronous
     * request and returns false, and the answer arrives in onRequestPermissionsResult under code
     * 135.
     */
    public boolean Grant_Permission() {
        boolean granted = true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
            granted = false;
        }
        return granted;
    }

    /**
     * Same check as Grant_Permission, but under code 126, so a later grant leads to the photo
     * picker instead of the listing.
     */
    public boolean Grant_Permission1() {
        boolean granted = true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

            granted = false;
        }
        return granted;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onstart", "true");
        // A nonzero "photo_count" user default shows this prompt on every start until OK is
        // pressed, because DialogOkListener writes zero back.
        if (Durachi_Utils.getIntegerFromUserDefaults(activity, "photo_count") > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.app_name));
            builder.setMessage("Please move" + Durachi_Utils.getIntegerFromUserDefaults(activity, "photo_count") + "  photos to internal storage.").
                    setPositiveButton("OK", new DialogOkListener()).
                    show();
        }
        if (isPefresh) {
            init();
            isPefresh = false;
        }

    }

    /**
     * An existing directory is left alone; otherwise mkdirs creates it together with any missing
     * parents. A failure is only printed, so the caller carries on and its later rename or copy
     * into that folder fails.
     */
    public void createdir(String dirpath) {
        File file = new File(dirpath);
        if (file.exists() && file.isDirectory()) {
            Log.e("is directory", "true");
        } else {
            try {
                if (file.mkdirs()) {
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
     * Copies in 1024-byte chunks. When both files have the same absolute path nothing is copied;
     * either way the result is true, so errors show up only as an IOException.
     */
    private boolean copyFile(File sourceFile, File destinationFile) throws IOException {
        if (!sourceFile.getAbsolutePath().toString().equals(destinationFile.getAbsolutePath().toString())) {
            InputStream in = new FileInputStream(sourceFile);
            OutputStream out = new FileOutputStream(destinationFile);
            // Copy the bits from input stream to output stream
            byte[] buf;
            buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            return true;
        }
        return true;
    }

    /**
     * Holds the three views of one grid cell so getView looks them up once per inflated cell and
     * reuses them through setTag and getTag.
     */
    static class ViewHolder {
        ImageView folderpicture;
        ImageButton mCheckBox;
        ImageView picture1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // Only one permission is requested, so a single result is expected; an empty
                // array, as from a cancelled request, does nothing.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new GetHidenPhotos().execute();
                }
                break;
            }
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Started on the activity, so the result for code 12 goes to the activity's
                    // onActivityResult, not to this fragment.
                    activity.startActivityForResult(new Intent(activity, Durachi_ChoosePhotos.class), 12);
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }


        }
    }


    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // listFiles gives null when the folder is missing or unreadable; the list then stays
            // empty and the no-data layout is shown. Any entry, including a subfolder, is added.
            File[] listFiles = new File(Durachi_ChoosePhotos.hideImage).listFiles();


            if (listFiles != null) {
                for (File subfile : listFiles) {
                    photosPaths.add(subfile.getPath());
                    Log.d("333", subfile.getPath());
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new adapter is built on each load, which also gives it a fresh, empty set of
            // checks.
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


    class UnlockClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // imageAdapter stays null until a load found at least one file, so before then this
            // button does nothing.
            if (imageAdapter != null) {
                ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
                if (mTempArry.size() > 0) {
                    new Unlockphotos(mTempArry).execute();
                } else {
                    Toast.makeText(activity, "Select at least one photo", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public class ImageAdapter extends ArrayAdapter<String> {
        Context mContext;
        ArrayList<String> mList = new ArrayList<>();
        LayoutInflater mInflater;

        /**
         * Check state keyed by grid position; keys never set read as false. Because it is keyed by
         * position, it is only valid for the list it was built with.
         */
        SparseBooleanArray booleanArray = new SparseBooleanArray();

        public ImageAdapter(Context context, int resoureid, ArrayList<String> list) {
            super(context, resoureid, list);
            this.mContext = context;
            this.mList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Collects the paths at checked positions, in grid order.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<>();

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }
            return mTempArry;
        }


        /**
         * Counting starts at 1, so the result is one more than the number of checked cells; for
         * example, 2 checked gives 3.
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
         * Exact number of checked cells; 0 means nothing is selected.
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


            final ViewHolder holder;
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


            // Both branches set the look explicitly, because a recycled convertView may still show
            // the previous position's checked state.
            if (booleanArray.get(position)) {
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));

            } else {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }


            try {

                Glide.with(mContext).load("file://" + mList.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.iv_photo_back).crossFade().into(holder.folderpicture);
            } catch (Exception e) {
                e.printStackTrace();
            }


            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (enableSelectionMode) {

                        // Reads the old state, draws the opposite state on the tapped cell's own
                        // views, then stores the flipped value; for example, an unchecked cell
                        // becomes checked and tinted.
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


                        // Clearing the last check leaves selection mode, so the next plain tap
                        // opens the viewer again.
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
                        // The viewer gets the whole path list and the tapped index; it is started
                        // under request code 1 through the fragment.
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
         * A long press turns on selection mode and then calls performClick, so the pressed cell is
         * toggled by the same listener as a tap; the first long press therefore checks that cell
         * and shows the unlock button.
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

    class DialogOkListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            Durachi_Utils.saveIntegerToUserDefaults(activity, "photo_count", 0);
            dialog.dismiss();
        }
    }

    class AddClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // If permission is missing, the picker is opened later from onRequestPermissionsResult
            // under code 126.
            if (Grant_Permission1()) {

                activity.startActivityForResult(new Intent(activity, Durachi_ChoosePhotos.class), 12);
            }
        }
    }


    /**
     * Moves each given vault file back to its original folder, keeps the MediaStore and
     * Durachi_MediaDB in step, reports progress as "moved/total", then reloads the grid.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void> {
        ArrayList<String> mTempArry;

        public Unlockphotos(ArrayList<String> mTempArry) {
            this.mTempArry = mTempArry;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Errors while creating or showing the dialog are swallowed, so the move still runs.
            try {
                loading = new ProgressDialog(activity);
                loading.setMessage("Decrypt Photos... ");
                loading.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            int totalFilesToMove = mTempArry.size();
            int filesmoved = 0;

            // The database is looked up by vault file name to find where each file came from.
            Durachi_MediaDB db = new Durachi_MediaDB(activity);
            db.open();

            for (int i = 0; i < mTempArry.size(); i++) {

                File fileInVault = new File(mTempArry.get(i));

                Log.e("old path", "" + mTempArry.get(i));
                String orgPath = db.originalPath(fileInVault.getName());
                Log.e("orgPath", orgPath + "");

                String parentDir;
                // A file with no recorded path goes to the root of external storage. For example,
                // orgPath "/storage/emulated/0/DCIM/a.jpg" gives parentDir
                // "/storage/emulated/0/DCIM", and the file keeps its vault name inside that
                // folder.
                if (TextUtils.isEmpty(orgPath)) {
                    parentDir = Environment.getExternalStorageDirectory().getPath();
                } else {
                    parentDir = new File(orgPath).getParent();
                }

                Log.e("parentDir", parentDir + "");

                createdir(parentDir);

                File newfilee = new File(parentDir + "/" + fileInVault.getName());
                // renameTo can fail, for example across file systems; the else branch then falls
                // back to copy plus delete.
                if (fileInVault.renameTo(newfilee)) {
                    // Registers the restored file with MediaStore so gallery apps can see it.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, newfilee.getPath());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, newfilee.lastModified());

                    activity.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    activity.getContentResolver().notifyChange(
                            Uri.parse("file://" + newfilee.getPath()), null);

                    filesmoved++;
                    // Only successful moves are counted, so with 5 selected and one failure the
                    // progress ends at "4/5".
                    publishProgress(filesmoved + "/" + totalFilesToMove);

                    // The record is removed only after the file has left the vault.
                    db.deletePath(fileInVault.getName());

                } else {
                    try {
                        // On IOException the rest of this branch is skipped, so the vault file and
                        // its record stay in place for a later try.
                        copyFile(fileInVault, newfilee);
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA, newfilee.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, newfilee.lastModified());

                        activity.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        activity.getContentResolver().notifyChange(
                                Uri.parse("file://" + newfilee.getPath()), null);

                        filesmoved++;
                        publishProgress(filesmoved + "/" + totalFilesToMove);

                        db.deletePath(fileInVault.getName());
                        // The vault copy is deleted only after the copy and the database update.
                        fileInVault.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Both branches ask the system to rescan the whole external storage root, using the
            // scan-file action from KitKat on and the media-mounted action before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Shows, for example, "2/5 Decrypt Photos... " after the second move.
            loading.setMessage(values[0] + " Decrypt Photos... ");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            // Leaves selection mode before init reloads the remaining vault files into a new
            // adapter, which also drops the old checks.
            enableSelectionMode = false;
            init();
            Toast.makeText(activity, "Photos Decryption Done", Toast.LENGTH_LONG).show();
        }
    }
}
