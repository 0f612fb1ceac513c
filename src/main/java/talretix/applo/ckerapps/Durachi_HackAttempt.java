/*
 * Lists recorded hack attempts stored in Durachi_MediaDB, each row showing its stored image, a
 * formatted time and the label of the app package recorded with it. setAdapter reloads the rows on
 * every call, opening and closing the database each time, and switches between the list and an
 * empty-state text. The delete button first removes the hidden image folder under external
 * storage, then clears the hack rows, and then calls setAdapter so the screen shows the empty
 * state.
 */
package talretix.applo.ckerapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jaltelin.appthruster.utils.Durachi_Hack;
import jaltelin.appthruster.utils.Durachi_MediaDB;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Durachi_HackAttempt extends Activity {

    ListView listview;
    TextView textview;
    ImageButton delete;
    ImageView ivCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.durachi_activity_hack);
        listview = (ListView) findViewById(R.id.list);
        textview = (TextView) findViewById(R.id.textview);
        delete = (ImageButton) findViewById(R.id.delete);

        ivCancel = (ImageView) findViewById(R.id.ivCancel);

        ivCancel.setOnClickListener(new CancelClickListener());
        delete.setOnClickListener(new DeleteClickListener());

        setAdapter();
    }

    class CancelClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class DeleteClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // A fixed folder under the external storage root that holds the captured images.
            String path=Environment.getExternalStorageDirectory()+"/.PixnArt12/.hackImages/";

            // The image files are removed before their database rows are cleared.
            DeleteRecursive(new File(path));

            Durachi_MediaDB db=new Durachi_MediaDB(Durachi_HackAttempt.this);
            db.open();
            db.deleteHack();
            db.close();

            setAdapter();
        }
    }

    @SuppressLint("WrongConstant")
    public void setAdapter() {
        Durachi_MediaDB db=new Durachi_MediaDB(this);
        db.open();
        List<Durachi_Hack> data = db.getHacks();
        db.close();

        // The list is shown only when rows exist; otherwise the text view takes its place.
        if(data.size()>0){
            listview.setVisibility(View.VISIBLE);
            textview.setVisibility(View.GONE);
        }else{
            listview.setVisibility(View.GONE);
            textview.setVisibility(View.VISIBLE);
        }
        // A fresh adapter is built on every reload instead of updating the old one.
        customAdapter adapter = new customAdapter(Durachi_HackAttempt.this, data);
        listview.setAdapter(adapter);
    }

    /**
     * Deletes depth-first, because File.delete cannot remove a directory that still has entries; a
     * plain file is deleted directly.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);
        fileOrDirectory.delete();
    }

    public class customAdapter extends ArrayAdapter<Durachi_Hack> {
        Context mContext;
        LayoutInflater mInflater;

        List<Durachi_Hack> mList;

        public customAdapter(Context context, List<Durachi_Hack> objects) {
            // No list is passed to the superclass, so getCount and getView read from mList instead
            // of ArrayAdapter's own storage.
            super(context, R.layout.durachi_list_hack);

            mInflater = LayoutInflater.from(context);
            this.mList = new ArrayList<Durachi_Hack>();
            mContext = context;
            this.mList = objects;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            // A row's id is its position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is offered for reuse; recycled views bring
            // their ViewHolder back through the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.durachi_list_hack,
                        null);

                holder = new ViewHolder();
                holder.front = (ImageView) convertView
                        .findViewById(R.id.front);
                holder.app = (TextView) convertView
                        .findViewById(R.id.app);
                holder.time = (TextView) convertView
                        .findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Durachi_Hack object = mList.get(position);

            String path = object.getPath();
            String app = object.getApp();

            Glide.with(mContext).load("file://" + path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.iv_photo_back)
                    .crossFade()
                    .into(holder.front);

            Calendar cl = Calendar.getInstance();
            // The timestamp is stored as a string of epoch milliseconds; a non-numeric value makes
            // parseLong throw.
            cl.setTimeInMillis(Long.parseLong(object.getTimestamp()));
            // Shows a two-digit day, month and year with a 12-hour time and an AM/PM marker.
            SimpleDateFormat date = new SimpleDateFormat("dd/MM/yy hh:mm aa",
                    Locale.US);

            String formattedDate = date.format(cl.getTime());
            holder.time.setText(formattedDate);

            try {
                PackageManager pm = getApplicationContext().getPackageManager();

                // The stored app value is a package name, turned here into that package's
                // user-visible label.
                String appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(app, PackageManager.GET_META_DATA));

                holder.app.setText(appName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A package that is no longer installed leaves the name blank instead of failing
                // the row.
                holder.app.setText("");
            }

            return convertView;
        }

    }

    /**
     * Caches a row's child views so getView does not have to look them up again when a row is
     * reused.
     */
    private class ViewHolder {
        ImageView front;
        TextView time,app;
    }

}
