/*
 * Shows the records returned by Durachi_MediaDB.getHacks(), each with a photo loaded from its
 * stored path, the label of the app named by its package and a formatted time, and lets the user
 * wipe them all. setAdapter reads the rows, switches between the list and an empty-state text, and
 * binds a customAdapter. The delete button removes a folder under external storage recursively,
 * clears the records through the database and calls setAdapter again to refresh the screen.
 */
package jaltelin.applo.ckerapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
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
	ImageView ivCancel;
	ImageButton delete;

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

	/**
	 * The database is open only for the read and is closed before binding; this runs from onCreate
	 * and again after deletion.
	 */
	@SuppressLint("WrongConstant")
	public void setAdapter(){
		Durachi_MediaDB dbh = new  Durachi_MediaDB(Durachi_HackAttempt.this);
		dbh.open();

		List<Durachi_Hack> list = dbh.getHacks();
		dbh.close();
		// An empty result hides the ListView and shows the text view, though an adapter with zero
		// rows is still set.
		if(list.size()>0){
			listview.setVisibility(View.VISIBLE);
			textview.setVisibility(View.GONE);
		}else{
			listview.setVisibility(View.GONE);
			textview.setVisibility(View.VISIBLE);
		}
		listview.setAdapter(new customAdapter(this,list));
	}


	 /**
	  * Children are deleted depth-first before the directory itself, because File.delete fails on
	  * a non-empty directory.
	  */
	 void DeleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            DeleteRecursive(child);

	    fileOrDirectory.delete();
	}
	 
	 
	/**
	 * The super constructor gets no data, so the adapter keeps its own list and overrides
	 * getCount; ArrayAdapter's internal storage stays empty.
	 */
	public class customAdapter extends ArrayAdapter<Durachi_Hack>{
		LayoutInflater mInflater;
		List<Durachi_Hack> mList= new ArrayList<Durachi_Hack>();
		Context mContext;
		
		 public customAdapter(Context context,List<Durachi_Hack> list) {
	         super(context, R.layout.durachi_list_hack);
	         mInflater=LayoutInflater.from(context);
	         mContext = context;
	         mList = list;
	     }
		 
		 @Override 
		 public int getCount() { 
		        return mList.size(); 
		    } 
		 /**
		  * Row ids are simply list indexes, since the records expose no id here.
		  */
		 @Override 
		    public long getItemId(int position) { 
		        return position; 
		    }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder holder= null;
			 // A recycled row reuses the holder stored in its tag, so findViewById runs only once
			 // per inflated row.
			 if (convertView == null) {
		            convertView= mInflater.inflate(R.layout.durachi_list_hack, null);
		            holder = new ViewHolder();
		            holder.front =  (ImageView) convertView.findViewById(R.id.front);
		            holder.app =  (TextView) convertView.findViewById(R.id.app);
		            holder.time =  (TextView) convertView.findViewById(R.id.time);
		            convertView.setTag(holder);
		        } else {
		            holder = (ViewHolder) convertView.getTag();
		        }
		        
		        Durachi_Hack item =  mList.get(position);

		        final String path = item.getPath();
		        String packageName = item.getApp();

			 	 Glide.with(this.mContext).load("file://" +path)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.iv_photo_back)
					.crossFade()
					.into(holder.front);
		        Calendar cal = Calendar.getInstance();
                // The timestamp is stored as a string of epoch milliseconds, e.g. "0" shows as
                // 01/01/70 12:00 AM on a device set to UTC; a non-numeric value throws
                // NumberFormatException.
                cal.setTimeInMillis(Long.parseLong(item.getTimestamp()));
				SimpleDateFormat s = new SimpleDateFormat("dd/MM/yy hh:mm aa", Locale.US);
				holder.time.setText(s.format(cal.getTime()));

			try
            {
			    // The stored package name is resolved to its visible label; a package that is not
			    // installed throws NameNotFoundException and the label is left blank.
			    final PackageManager pm = Durachi_HackAttempt.this.getApplicationContext().getPackageManager();
			    final ApplicationInfo ai;

	                ai = pm.getApplicationInfo( packageName, PackageManager.GET_META_DATA );
	           
	            final String applicationName =(String) pm.getApplicationLabel(ai);
                holder.app.setText(applicationName);
            }
            catch (final PackageManager.NameNotFoundException e)
            {
            	e.printStackTrace();
	            
	            holder.app.setText("");
            }
			return convertView;
		}
	}
	
	/**
	 * Caches one row's views so getView can rebind without looking them up again.
	 */
	private class ViewHolder{
		ImageView front;
		TextView app,time;
	}

	class DeleteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Removes this folder and everything in it, then all records through the database,
			// then rebuilds the list so the empty state shows.
			File image = new File(Environment.getExternalStorageDirectory()
					+ "/.PixnArt12/"
					+ ".hackImages/");
			DeleteRecursive(image);
			Durachi_MediaDB database = new Durachi_MediaDB(
					Durachi_HackAttempt.this);
			database.open();
			database.deleteHack();
			database.close();
			setAdapter();
		}
	}

	class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
