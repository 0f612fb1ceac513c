/*
 * Shows the videos kept in a hidden folder as a thumbnail grid, where tapping a tile plays it and
 * a long press starts multi-selection for moving files back out. onCreateView calls init, which
 * checks the storage permission and starts GetHidenVideos; its background pass lists
 * Durachi_ChooseVideos.hideVideo, and onPostExecute either installs a new ImageAdapter or shows
 * the empty layout. The adapter loads each thumbnail through GetthumbnailTask into the shared
 * bitmapArray cache. Unlockvideos renames the selected files to the directory of their recorded
 * original path, registers them with MediaStore and calls init again to rebuild the list. If a
 * permission is refused at first, onRequestPermissionsResult resumes the blocked action once it is
 * granted.
 */
package talretix.applo.ckerapps;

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

import jaltelin.appthruster.utils.Durachi_MediaDB;
import talretix.appthruster.utils.Durachi_Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Lint's no-default-constructor check is suppressed because one constructor takes the host
 * activity; the no-argument one is for the system recreating the fragment.
 */
@SuppressLint("ValidFragment")
public class Durachi_VideoLockfragment extends Fragment 
{
	View view;
	ImageButton addButton,unlockImagebutton;
	GridView gridView;
	ArrayList<String> videosPaths;
	ImageAdapter imageAdapter;

	/**
	 * Thumbnail cache keyed by video path. A null value means a load has started or failed, so
	 * getView will not start a second task. Keys are weakly held, so an entry can vanish once
	 * nothing else references that path string, and the thumbnail is then rebuilt.
	 */
	WeakHashMap<String, Bitmap> bitmapArray=new WeakHashMap<String, Bitmap>();
	/**
	 * The two request codes let onRequestPermissionsResult tell which action to resume: 126 opens
	 * the video chooser and 135 loads the hidden list.
	 */
	private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS =126;
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 135;
	Activity activity;
	/**
	 * Static so it can be set from outside an instance; when true, the next onStart reruns init to
	 * reload the grid, then clears the flag.
	 */
	public static boolean isPefresh=false;
	RelativeLayout lay_nodata;
	ImageView ivnodData;
	TextView tvnodata,tvnodata1;

	/**
	 * Set by a long press. While true, a tap toggles that tile's selection instead of playing the
	 * video. It is cleared when the last tile is unchecked and after an unlock.
	 */
	public boolean enableSelectionMode = false;
	ProgressDialog  loading = null;

	public Durachi_VideoLockfragment()
	{
	}

	public Durachi_VideoLockfragment(Activity activity) 
	{
		// Only a fallback, since onCreateView replaces it with getActivity().
		this.activity=activity;

	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) 
	{
		// Refreshed here so a fragment recreated through the no-argument constructor still has a
		// host activity before init uses it.
		activity=getActivity();
		view=inflater.inflate(R.layout.durachi_fragment_lockphoto,container,false);
		isPefresh=false;
		init();
		return view;


	}
	/**
	 * Rebuilds the screen state from scratch: a new empty videosPaths, the unlock button hidden
	 * and the add button shown. Runs on creation, after an unlock, and from onStart when isPefresh
	 * is set. If no videos are found, the old imageAdapter is left in place but the grid is
	 * hidden.
	 */
	public void init()
	{

		((AppCompatActivity)activity).getSupportActionBar().setTitle("Video Vault");
		lay_nodata=(RelativeLayout)view.findViewById(R.id.lay_nodata);
		ivnodData=(ImageView)view.findViewById(R.id.ivnodData);
		tvnodata=(TextView)view.findViewById(R.id.tvnodata);
		tvnodata1=(TextView)view.findViewById(R.id.tvnodata1);

		addButton=(ImageButton)view.findViewById(R.id.addImageButton);
		unlockImagebutton=(ImageButton)view.findViewById(R.id.unlockImagebutton);
		gridView=(GridView)view.findViewById(R.id.gridview);
		videosPaths=new ArrayList<String>();
		unlockImagebutton.setVisibility(View.GONE);
		addButton.setVisibility(View.VISIBLE);
		tvnodata.setText("Protect your private videos");
		tvnodata1.setText("Press + to add some videos");
		// Returns false and requests the permission when it is missing; loading then resumes under
		// request code 135.
		if (Grant_Permission()) {
			new GetHidenVideos().execute();
		}
		addButton.setOnClickListener(new AddButtonClickListener());
		unlockImagebutton.setOnClickListener(new UnlockButtonClickListener());
	
	}

	class AddButtonClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			if (Grant_Permission1()) {
				// Started on the host activity, so the result for request code 13 goes to the
				// activity, not to this fragment.
				activity.startActivityForResult(new Intent(activity, Durachi_ChooseVideos.class),13);
			}
		}
	}

	/**
	 * Same check as Grant_Permission1; only the request code differs, which decides what runs
	 * after the grant.
	 */
	public boolean Grant_Permission() {
		boolean granperm=true;
		int storage_per = ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Check for permissions
		if (storage_per != PackageManager.PERMISSION_GRANTED) {
			granperm=false;

			// Request permissions
			requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);

		}
		return granperm;
	}

	public boolean Grant_Permission1()
	{
		boolean granperm=true;
		int storage_per = ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Check for permissions
		if (storage_per != PackageManager.PERMISSION_GRANTED) {
			granperm=false;

			// Request permissions
			requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

		}
		return granperm;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The stored count stays above zero until the user presses OK, so this dialog appears on
		// every onStart until then.
		if(Durachi_Utils.getIntegerFromUserDefaults(activity,"videos_count") > 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getResources().getString(R.string.app_name));
			builder.setMessage("Please move  "+Durachi_Utils.getIntegerFromUserDefaults(activity,"videos_count")+" videos to internal storage.")
					.setPositiveButton("OK", new VideoWarningOkListener()

					)
					.show();

		}
		if(isPefresh)
		{
			init();
			isPefresh=false;
		}
	}

	class UnlockButtonClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// imageAdapter is null until a scan finds at least one video, so a tap before then
			// does nothing.
			if(imageAdapter!=null){
				ArrayList<String>mTempArry=imageAdapter.getCheckedItems();
				if(mTempArry.size()>0){
					new Unlockvideos(mTempArry).execute();
				}
				else Toast.makeText(activity, "Select at least one photo", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Moves the selected vault files back to public storage on a background thread, updating the
	 * progress dialog for each file it moves.
	 */
	public class Unlockvideos extends AsyncTask<Void, String, Void>
	{
		ArrayList<String>mTempArry;
		public Unlockvideos(ArrayList<String>mTempArry) {
			this.mTempArry=mTempArry;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				loading=new ProgressDialog(activity);
				loading.setMessage("Decrypt Videos... ");
				loading.show();
			} catch (Exception e) {
			}
		}

		@Override
		protected Void doInBackground(Void... voids)
		{

			int totalFilesToMove=mTempArry.size();
			int filesmoved=0;
			Durachi_MediaDB db=new Durachi_MediaDB(activity);
			db.open();

			for(int i=0; i<mTempArry.size(); i++)
			{
				File fileInVault=new File(mTempArry.get(i));//getting file in vault
				// The original location is looked up by file name alone, so two vault files with
				// the same name would share one record.
				String orgPath = db.originalPathVideo(fileInVault.getName());
				String parentDir;

				// With no recorded path (empty or null), the file goes to the external storage
				// root.
				if (TextUtils.isEmpty(orgPath)) {
					parentDir = Environment.getExternalStorageDirectory().getPath();
				} else {
					parentDir = new File(orgPath).getParent();
				}
				File newfilee;
				// The target directory is created first because renameTo fails when the parent
				// directory does not exist.
				createdir(parentDir);
				newfilee = new File(parentDir + "/" + fileInVault.getName());
				// renameTo returns false instead of throwing. A failed file stays in the vault
				// with its database record kept and is not counted. Example: with 3 selected and
				// the second failing, progress shows "1/3" then "2/3", and the failed file
				// reappears in the grid after init.
				if (fileInVault.renameTo(newfilee)) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, newfilee.getPath());
					values.put(MediaStore.Images.Media.DATE_TAKEN, newfilee.lastModified());
					activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
					activity.getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()), null);
					filesmoved++;
					publishProgress(filesmoved + "/" + totalFilesToMove);
					// The record is deleted only after a successful move, so a failed file can
					// still be restored later.
					db.deletePathVideo(fileInVault.getName());
				}
			}

			// On KitKat and later a media-scan broadcast is sent for the whole external directory;
			// older releases use MEDIA_MOUNTED to trigger a rescan.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
				mediaScanIntent.setData(contentUri);
				activity.sendBroadcast(mediaScanIntent);
			} else {
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			loading.setMessage(values[0]+" Decrypted Videos... ");
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);
			try {
				if (loading.isShowing()) {
					loading.dismiss();
				}
			} catch (Exception e) {
			}
			// Selection mode is reset and init builds a fresh list, so the moved files drop out of
			// the grid and the checked positions go away with the old adapter.
			enableSelectionMode=false;
			init();
			Toast.makeText(activity,"Videos Decryption Done",Toast.LENGTH_LONG).show();

		}
	}
	/**
	 * Creates the directory and any missing parents. A failure is only printed, and the caller
	 * goes on to attempt the rename anyway.
	 */
	public void createdir(String path)
	{
		File dir=new File(path);//directory

		if(!dir.exists()|| !dir.isDirectory())//if directory is not exit then creating directory
		{
			try {
				if (dir.mkdirs()) {
					System.out.println("Directory created");
				} else {
					System.out.println("Directory is not created");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}



	static class ViewHolder
	{
		ImageView folderpicture;
		ImageButton mCheckBox;
		ImageView picture1;
	}
	public class ImageAdapter extends ArrayAdapter<String> 
	{
		LayoutInflater mInflater;
		/**
		 * Checked state by grid position; a position never set reads as false. It belongs to this
		 * adapter, so a new adapter starts with nothing selected.
		 */
		SparseBooleanArray booleanArray=new SparseBooleanArray();
		ArrayList<String> mList=new ArrayList<>();
		Context mContext;

		public ImageAdapter(Context context, int resoureid, ArrayList<String> list) {
			super(context, resoureid, list);
			mInflater=LayoutInflater.from(context);

			mContext=context;
			mList=list;
		}
		/**
		 * Returns the checked paths in list order by scanning each position from 0 up to the list
		 * size.
		 */
		public ArrayList<String> getCheckedItems() {
			ArrayList<String>mTempArry = new ArrayList<String>();
			for(int i=0;i<mList.size();i++) {
				if(booleanArray.get(i)) {
					mTempArry.add(mList.get(i));
				}
			}

			return mTempArry;
		}
		public Integer getCheckedcounts() {
			// Starts at 1, so the result is one more than the number of checked items; for
			// example, 2 checked gives 3.
			Integer in=1;
			for(int i=0;i<mList.size();i++) {
				if(booleanArray.get(i)) 
				{
					in++;
				}
			}

			return in;
		}

	    /**
	     * The real number of checked items; the click handler uses it to leave selection mode and
	     * to choose which button is shown.
	     */
	    public Integer getCheckedCountForTextView(){
	        Integer in = 0;
	        for(int i=0;i<mList.size();i++) {
	            if(booleanArray.get(i))
	            {
	                ++in;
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
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			ViewHolder mVh=null;
			if (convertView==null)
			{
				convertView = mInflater.inflate(R.layout.durachi_imagegrid, null);
				mVh = new ViewHolder();
				mVh.folderpicture=(ImageView)convertView.findViewById(R.id.picture);
				mVh.mCheckBox=(ImageButton)convertView.findViewById(R.id.rememberMeCheckBox);
				mVh.picture1=(ImageView)convertView.findViewById(R.id.picture1);
				convertView.setTag(mVh);
			}
			else
			{
				mVh=(ViewHolder)convertView.getTag();
			}
			// Recycled views keep their old look, so both the checked and unchecked styles must be
			// set on every bind.
			if(booleanArray.get(position))
			{
				mVh.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
				mVh.picture1.setBackgroundColor(Color.parseColor("#55000000"));
			} 
			else 
			{
				mVh.mCheckBox.setBackgroundResource(0);
				mVh.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));

			}
			final String path=mList.get(position);
			// Tags the image view with its path so a late thumbnail task can tell whether the view
			// has since been reused for another video.
			mVh.folderpicture.setTag(path);
			try
			{
				// containsKey is true even for a pending null entry, which sets a null bitmap and
				// clears any image left from a recycled view.
				if(bitmapArray.containsKey(path)){
					mVh.folderpicture.setImageBitmap(bitmapArray.get(path));
				}
				else {
					new GetthumbnailTask(mVh.folderpicture).execute(path);
					// A null placeholder marks the path as loading so rebinding the same tile does
					// not start another task.
					bitmapArray.put(path, null);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (enableSelectionMode) {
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
						// Stored after the visuals are updated, so the count checks below already
						// include this toggle.
						booleanArray.put(position, !value);

						// Unchecking the last item ends selection mode, so the next tap plays a
						// video again.
						if(getCheckedCountForTextView() == 0){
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

						// Wraps the file in a content URI using the authority packageName +
						// ".provider" and grants the player read access, since a raw file path
						// cannot be shared with another app.
						Uri videoUri= FileProvider.getUriForFile(activity,
								activity.getApplicationContext().getPackageName() + ".provider",
								new File(mList.get(position)));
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
			public boolean onLongClick(View itemView) {

				enableSelectionMode = true;
				// Turning selection mode on before the simulated click makes the long-pressed tile
				// its first checked item.
				itemView.performClick();

				return true;
			}
		}

	}

	/**
	 * Builds one thumbnail off the UI thread and shows it only if the target view still displays
	 * the same path.
	 */
	private class GetthumbnailTask extends AsyncTask<String,Void,Bitmap> {
		private ImageView imageViewReference  ;
		String key;
		public GetthumbnailTask(ImageView imageView){
			imageViewReference=imageView;
		}
		@Override
		protected Bitmap doInBackground(String... parms) {
			key=parms[0];
			Bitmap btm=generateThum(parms[0]);
			return btm;
		}
		@Override
		protected void onPostExecute(Bitmap bitmap) 
		{
			// The result is cached even when null, so a video with no thumbnail is not retried
			// while its entry remains.
			bitmapArray.put(key, bitmap);
			if (isCancelled())
			{
				bitmap = null;
			}
			// The tag check stops a thumbnail from landing on a view that was recycled for another
			// path while this task ran.
			if (imageViewReference != null && bitmap != null && key.equals(imageViewReference.getTag()))
			{
				imageViewReference.setImageBitmap(bitmap);
			}
		}

	}
	/**
	 * Produces an 80x80 thumbnail from the video's micro-kind frame. Any exception is only
	 * printed, and the method returns whatever btm held at that moment, which may be null.
	 */
	public Bitmap generateThum(String path)
	{
		Bitmap btm=null;
		try 
		{
			btm=ThumbnailUtils.extractThumbnail(
					ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND), 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			btm.compress(Bitmap.CompressFormat.JPEG, 20, bos);

		}
		catch (Exception e)	
		{
			try {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
		return btm;
	}
	public class GetHidenVideos extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... voids) 
		{
			// listFiles returns null when the folder is missing or unreadable, and that case ends
			// with an empty list and the empty-state layout.
			File folder = new File(Durachi_ChooseVideos.hideVideo);
			File[] listOfFiles = folder.listFiles();
			if(listOfFiles!=null)
			{
				for (File f1 : listOfFiles)
				{
					// Appends to the list that init created just before this task started, so each
					// run starts from an empty list.
					videosPaths.add(f1.getPath());
					Log.d("333", f1.getPath());
				}

			}

			return null;
		}
		@Override
		protected void onPostExecute(Void aVoid) 
		{
			super.onPostExecute(aVoid);
			if(videosPaths.size()>0)
			{
				lay_nodata.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				imageAdapter=new ImageAdapter(activity, R.layout.durachi_imagegrid, videosPaths);
				gridView.setAdapter(imageAdapter);


			}
			else
			{
				
				gridView.setVisibility(View.GONE);
				lay_nodata.setVisibility(View.VISIBLE);
				ivnodData.setBackgroundResource(R.drawable.iv_vedio_nodata);
			}

		}
	}

	class VideoWarningOkListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Resetting the count to zero is what stops the warning in onStart from showing again.
			Durachi_Utils.saveIntegerToUserDefaults(activity,"videos_count",0);
			dialog.dismiss();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
				// One permission is requested per call, so exactly one granted result means it was
				// allowed; a denial does nothing.
				if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					activity.startActivityForResult(new Intent(activity, Durachi_ChooseVideos.class),13);

				}
				break;
			case REQUEST_CODE_ASK_PERMISSIONS:
				if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					new GetHidenVideos().execute();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
