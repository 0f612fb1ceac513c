/*
 * Lets the user pick photos from the device's image store and moves the chosen ones into a hidden
 * folder on external storage. onCreate queries MediaStore for every image path, newest first, and
 * hands that list to ImageAdapter. ImageAdapter keeps each cell's selection in a
 * SparseBooleanArray and swaps the lock button icon whenever the selection changes. Tapping the
 * lock button collects the checked paths, shows a notice dialog the first time only, then creates
 * the target folder and runs LockAsync. LockAsync moves each file, records its new name and old
 * path in Durachi_MediaDB and removes its MediaStore row, then returns RESULT_OK and closes the
 * activity.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jaltelin.appthruster.utils.Durachi_MediaDB;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Durachi_ChoosePhotos extends AppCompatActivity {
	GridView gridView;
	ImageAdapter imageAdapter;
	ImageButton lockImagebutton;
	private Toolbar toolbar;
	/**
	 * Destination folder for moved photos. It ends with a separator, so callers build a
	 * destination path by appending a bare file name.
	 */
	public static final String hideImage = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Photos/";
	/**
	 * Raised once for each file moved through the copy fallback in LockAsync, and saved under
	 * "photo_count" after each increment.
	 */
	int count = 0;

	/**
	 * Keeps the aspect ratio by applying the smaller of the two axis ratios. For example, a
	 * 4000x3000 image with maxImageSize 1000 gives ratio min(0.25, 0.333) = 0.25, so the result is
	 * 1000x750.
	 */
	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
		float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
		int width = Math.round(ratio * realImage.getWidth());
		int height = Math.round(ratio * realImage.getHeight());
		Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
		return newBitmap;
	}

	/**
	 * Swaps only a trailing extension, or appends one when there is none. "a/b.jpg" with "dat"
	 * becomes "a/b.dat", and "a/b" becomes "a/b.dat". The result is whatever File.renameTo
	 * reports.
	 */
	public static boolean renameFileExtension(String source, String newExtension) {
		String target;
		String currentExtension = getFileExtension(source);
		if (currentExtension.equals("")) {
			target = source + "." + newExtension;
		} else {
			target = source.replaceFirst(Pattern.quote("." + currentExtension) + "$", Matcher.quoteReplacement("." + newExtension));
		}
		return new File(source).renameTo(new File(target));
	}

	/**
	 * Returns "" when there is no dot, when the dot is the first character (".hidden"), or when
	 * the dot is the last character ("x."). Otherwise it returns the text after the last dot.
	 */
	public static String getFileExtension(String f) {
		String ext = "";
		int i = f.lastIndexOf('.');
		if (i > 0 && i < f.length() - 1) {
			ext = f.substring(i + 1);
		}
		return ext;
	}


	ArrayList<String> images = new ArrayList<String>();
	/**
	 * Filled by getallGalleryimages in onCreate. ImageAdapter is given this same list, so the grid
	 * shows exactly its entries in query order.
	 */
	ArrayList<String> imagesPaths = new ArrayList<String>();
	/**
	 * Created in LockAsync.onPreExecute, then updated in onProgressUpdate and dismissed in
	 * onPostExecute.
	 */
	ProgressDialog loading = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.durachi_choosefolder);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationIcon(R.drawable.iv_photo_cancel);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setTitle(getString(R.string.photo_text));


		}
		toolbar.setNavigationOnClickListener(new ToolbarNavigationClickListener());

		lockImagebutton = (ImageButton) findViewById(R.id.lockImagebutton);
		gridView = (GridView) findViewById(R.id.gridview);

		// Must run before the adapter is built, because the adapter wraps imagesPaths as it stands
		// at that moment.
		getallGalleryimages();
		imageAdapter = new ImageAdapter(Durachi_ChoosePhotos.this, R.layout.durachi_imagegrid, imagesPaths);
		gridView.setAdapter(imageAdapter);

		lockImagebutton.setOnClickListener(new LockButtonClickListener());


	}

	public void getallGalleryimages() {
		String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
		// managedQuery ties the cursor's lifecycle to this activity. Sorting by DATE_MODIFIED
		// descending puts the newest images first.
		final Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor!=null) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				try {
					// A row that fails is logged and skipped, so one bad row does not stop the
					// rest from loading.
					int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					imagesPaths.add(cursor.getString(dataColumnIndex));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void createImageDir() {
		File folder = new File(hideImage);
		// mkdirs also creates missing parent folders. It runs only when the path is not already a
		// directory.
		if (!(folder.exists() && folder.isDirectory())) {
			try {
				folder.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("Directory exist");
		}
	}


	public class ViewHolder {
		ImageView folderpicture;
		ImageButton mCheckBox;
		ImageView picture1;


	}

	public class ImageAdapter extends ArrayAdapter<String> {
		Context mContext;
		ArrayList<String> mList = new ArrayList<String>();
		LayoutInflater mInflater;
		/**
		 * Selection keyed by adapter position. Positions never stored read as false, so every
		 * image starts unselected.
		 */
		SparseBooleanArray booleanArray;

		public ImageAdapter(Context context, int resoureid, ArrayList<String> imageList) {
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
		 * Walks every position and keeps the checked paths in their original list order.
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
		 * Counts from 1, so the result is one more than the number checked: 3 checked gives 4.
		 */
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
		 * Plain count of checked positions, used to decide the lock button icon.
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

		@SuppressLint("ResourceType")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Recycles cells. A new cell is inflated only when none is offered, and the holder
			// caches its child views in the tag.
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

			// Check mark and overlay are reapplied on every bind, because a recycled cell still
			// shows the state of the position it last displayed.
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

			// Toggles the selection state of the tapped image
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the current state, redraws the tapped cell to the opposite state, and
					// only then stores the flipped value.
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
					// After every toggle, the lock icon shows the selected variant while at least
					// one image is checked.
					if (getCheckedCountForTextView() > 0) {
						Durachi_ChoosePhotos.this.lockImagebutton.setImageResource(R.drawable.iv_selected_hide);
					} else {
						((Durachi_ChoosePhotos) mContext).lockImagebutton.setImageResource(R.drawable.iv_hide);
					}

				}
			});

			return convertView;
		}


	}

	// Moves the selected images into the hidden folder and records them in the media database
	public class LockAsync extends AsyncTask<Void, String, Void> {


		ArrayList<String> mTempArry;

		public LockAsync(ArrayList <String> mTempArry) {
			this.mTempArry = mTempArry;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				loading = new ProgressDialog(Durachi_ChoosePhotos.this);
				loading.setMessage("Encrypt photos... ");
				loading.show();
			}catch (Exception e){

			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Total used in progress text such as "2/5".
			int totalFilesToMove = mTempArry.size();
			int filesmoved = 0;
			Durachi_MediaDB db = new Durachi_MediaDB(Durachi_ChoosePhotos.this);
			db.open();
			for (int i = 0; i < mTempArry.size(); i++) {

				Log.e("old path", "" + mTempArry.get(i));
				File fileinDirectory = new File(mTempArry.get(i));
				File newfilee = new File(hideImage + fileinDirectory.getName());
				// Avoids overwriting an earlier hidden file with the same name. If "img.jpg"
				// exists it tries "1_img.jpg", then "2_img.jpg", and so on.
				for (int n = 1; newfilee.exists(); n++) {
					newfilee = new File(hideImage + n + "_" + fileinDirectory.getName());
				}

				Log.e("new path", hideImage + fileinDirectory.getName());
				// When renameTo fails, the else branch copies the file to the new path and then
				// deletes the source instead.
				boolean success = fileinDirectory.renameTo(newfilee);
				if (success) {
					try {
						// The database row stores the hidden file's name and the original full
						// path.
						db.insertImage(newfilee.getName(), fileinDirectory.getPath());
						// Deleting the MediaStore row by its DATA path stops the gallery from
						// listing the old location.
						getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{fileinDirectory.getPath()});
					} catch (Exception e) {
						e.printStackTrace();
					}
					filesmoved++;
					publishProgress(filesmoved + "/" + totalFilesToMove);
				} else {

					try {
						copyFile(fileinDirectory, newfilee);
						db.insertImage(newfilee.getName(), fileinDirectory.getPath());
						Durachi_ChoosePhotos.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{fileinDirectory.getPath()});
						fileinDirectory.delete();
						Log.e("rename", "" + success);
						count++;
						Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(),"photo_count", count);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Asks the media scanner to rescan external storage after the moves. Builds from
			// KitKat on use ACTION_MEDIA_SCANNER_SCAN_FILE, and older ones use
			// ACTION_MEDIA_MOUNTED.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
			} else {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] is the "moved/total" string built in doInBackground.
			loading.setMessage(values[0] + "  Encrypt Photos... ");
		}

		@SuppressLint("WrongConstant")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				if(loading.isShowing()){
					loading.dismiss();
				}
			}catch (Exception e){

			}

			// Sets a static flag on Durachi_PhotoLockDirFragment before reporting RESULT_OK and
			// closing this activity.
			Durachi_PhotoLockDirFragment.isPefresh = true;
			Durachi_ChoosePhotos.this.setResult(RESULT_OK);
			Durachi_ChoosePhotos.this.finish();
			Toast.makeText(Durachi_ChoosePhotos.this,"Photos Encryption Done", Toast.LENGTH_LONG).show();
		}
	}

	private boolean copyFile(File src, File dst) throws IOException {
		// When source and destination resolve to the same absolute path, nothing is copied and
		// true is returned.
		if (!src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())) {
			InputStream is = new FileInputStream(src);
			OutputStream os = new FileOutputStream(dst);
			byte[] buff = new byte[1024];
			int len;
			// Copies in 1024-byte chunks and stops once read returns no more bytes.
			while ((len = is.read(buff)) > 0) {
				os.write(buff, 0, len);
			}
			is.close();
			os.close();

		} else {
			return true;
		}

		return true;
	}

	@SuppressLint("ResourceType")
	private void addMessageDailogue(final ArrayList <String> mTempArry) {
		final Dialog dialog = new Dialog(this);
		Window w = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		w.setBackgroundDrawableResource(android.R.color.transparent);
		// Shows the hidden-photo notice with a transparent window background and no title bar.
		dialog.setContentView(R.layout.durachi_dailogue_hidden);
		TextView tvOk = (TextView) dialog.findViewById(R.id.tvOK);


		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only pressing OK continues: the folder is created first, so the moves have
				// somewhere to land.
				dialog.dismiss();
				createImageDir();
				new LockAsync(mTempArry).execute();
			}
		});
		dialog.show();
	}

	class ToolbarNavigationClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	class LockButtonClickListener implements View.OnClickListener{

		@SuppressLint("WrongConstant")
		@Override
		public void onClick(View v) {
			if (imageAdapter != null) {

				// Gathers the checked paths at the moment of the tap; later taps in the grid do
				// not change this list.
				final ArrayList<String> mTempArry = imageAdapter.getCheckedItems();

				if (mTempArry.size() > 0) {
					// The first time, an explanatory dialog is shown before hiding
					if(Durachi_Utils.getFromUserDefaults(getApplicationContext(),"photo_hide").equals("")){
						addMessageDailogue(mTempArry);
						// The flag is saved as soon as the dialog opens, so later taps skip the
						// dialog even if it was closed without pressing OK.
						Durachi_Utils.saveToUserDefaults(getApplicationContext(),"photo_hide", "1");
					}else{
						createImageDir();
						new LockAsync(mTempArry).execute();
					}
				} else {
					// With nothing selected, no task runs and the user is prompted instead.
					Toast.makeText(Durachi_ChoosePhotos.this,"Select at least one photo", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
