/*
 * Shows stored records as rows, each with a photo, a formatted time and the label of an installed
 * app, and lets the user wipe them all after a confirmation dialog. onCreateView inflates the
 * layout, takes the host activity and calls init, which binds the views, wires the delete button
 * and calls setAdapter. setAdapter reads the records from Durachi_MediaDB and switches between the
 * list and the empty-state text. Confirming a delete removes a directory tree on external storage,
 * calls deleteHack and then calls setAdapter again so the screen matches the new contents. The
 * activity field is shared by the listeners and the adapter, so onCreateView has to run before any
 * of them is used.
 */
package talretix.applo.ckerapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jaltelin.appthruster.utils.Durachi_Hack;
import jaltelin.appthruster.utils.Durachi_MediaDB;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Silences the lint check on a fragment whose constructor takes the activity as an argument. An
 * instance that the system re-creates with the no-arg constructor takes its activity from
 * getActivity() in onCreateView.
 */
@SuppressLint("ValidFragment")
public class Durachi_HackAttemptFragment extends Fragment {

    Activity activity;
    ListView listview;
    TextView textview;
    ImageButton delete1;
    ImageView ivCancel;
    RelativeLayout lay_header;
    public Durachi_HackAttemptFragment() {
    }

    public Durachi_HackAttemptFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.durachi_activity_hack, container, false);
        // Reassigned whichever constructor was used, so the database, dialogs and package lookups
        // all use the attached activity.
        activity = getActivity();
        init(view);
        return view;
    }

    public void init(View view) {
        ((AppCompatActivity)activity).getSupportActionBar().setTitle("Hidden Eyes");
        listview = (ListView) view.findViewById(R.id.list);
        textview = (TextView) view.findViewById(R.id.textview);
        delete1 = (ImageButton) view.findViewById(R.id.delete1);
        ivCancel = (ImageView)view.findViewById(R.id.ivCancel);
        lay_header = (RelativeLayout)view.findViewById(R.id.lay_header);
        // The header stays hidden, and the delete button is shown only until setAdapter decides
        // from the list size.
        lay_header.setVisibility(View.GONE);
        delete1.setVisibility(View.VISIBLE);
        delete1.setOnClickListener(new DeleteClickListener());
        setAdapter();
    }

    @SuppressLint("WrongConstant")
    public void setAdapter() {
        // A new helper is opened and closed around the single read, so no connection stays open
        // while the list is on screen.
        Durachi_MediaDB dbh = new Durachi_MediaDB(activity);
        dbh.open();
        List<Durachi_Hack> list = dbh.getHacks();
        dbh.close();
        // With no records, the list and the delete button are hidden and the text is shown. With
        // one or more, it is the reverse, so an emptied list after a delete hides the button.
        if (list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            delete1.setVisibility(View.VISIBLE);
            textview.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            delete1.setVisibility(View.GONE);
            textview.setVisibility(View.VISIBLE);
        }

        // The adapter is replaced even when the list is empty, so rows from an earlier read never
        // remain.
        listview.setAdapter(new customAdapter(activity, list));
    }

    class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Are you sure?? Do you want to delete it?");
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Yes",
                    new ConfirmDeleteListener());
            builder.setNegativeButton(
                    "No",
                    new CancelListener());
            AlertDialog alert = builder.create();
            alert.show();
        }

        class CancelListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only dismisses the dialog, and nothing is deleted.
                dialog.cancel();
            }
        }

        class ConfirmDeleteListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Remove the stored intruder photos and their database records
                DeleteRecursive(new File(Environment.getExternalStorageDirectory() + "/.PixnArt12/.hackImages/"));
                // Rows are cleared after the files, and setAdapter then reads the database again
                // to refresh the view.
                Durachi_MediaDB dbh = new Durachi_MediaDB(activity);
                dbh.open();
                dbh.deleteHack();
                dbh.close();
                setAdapter();
            }
        }
    }

    /**
     * Works depth-first, deleting children before their parent because File.delete removes a
     * directory only when it is empty. Return values are ignored, so a failed delete leaves the
     * entry in place without notice.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        fileOrDirectory.delete();
    }

    public class customAdapter extends ArrayAdapter<Durachi_Hack> {
        List<Durachi_Hack> mList = new ArrayList<>();
        Context mContext;
        LayoutInflater mInflater;

        public customAdapter(Context context, List<Durachi_Hack> list) {
            // No list is passed to the superclass. getCount and getView read mList directly, so
            // ArrayAdapter's own storage stays empty.
            super(context, R.layout.durachi_list_hack);
            mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across calls to setAdapter.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row's child views are looked up once when it is inflated and kept in its tag, and
            // recycled rows reuse them.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.durachi_list_hack, null);
                holder = new ViewHolder();
                holder.front = (ImageView) convertView.findViewById(R.id.front);
                holder.app = (TextView) convertView.findViewById(R.id.app);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Durachi_Hack hack = mList.get(position);
            String photoPath = hack.getPath();
            String packageName = hack.getApp();

            Glide.with(mContext)
                    .load("file://" + photoPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.iv_photo_back)
                    .crossFade()
                    .into(holder.front);
            // The timestamp string is parsed as epoch milliseconds and printed on a 12-hour clock
            // with an AM/PM marker in the US locale, giving the shape 05/03/21 09:15 PM.
            holder.time.setText(new SimpleDateFormat("dd/MM/yy hh:mm aa", Locale.US)
                    .format(new Date(Long.parseLong(hack.getTimestamp()))));
            try {
                // If the recorded package is no longer installed, NameNotFoundException is caught
                // and the label is set to empty.
                PackageManager packageManager = activity.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.
                        getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                holder.app.setText((String) packageManager.getApplicationLabel(applicationInfo));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                holder.app.setText("");
            }

            return convertView;
        }
    }

    /**
     * Holds the three views of one row, stored as that row's tag.
     */
    private class ViewHolder {
        ImageView front;
        TextView app, time;
    }
}
