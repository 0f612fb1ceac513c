/*
 * Lets the user pick photos from the device gallery and moves them into a hidden folder on
 * external storage. onCreate queries MediaStore for every image path, newest first, and shows them
 * in a grid. ImageAdapter keeps the checked state per grid position. The lock button passes the
 * checked paths to LockAsync, but on first use it goes through a notice dialog instead. LockAsync
 * moves each file, records it in Durachi_MediaDB, removes its gallery entry, requests a media
 * rescan, then finishes the activity with RESULT_OK.
 */
package talretix.applo.ckerapps;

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
import talretix.appthruster.utils.Durachi_Utils;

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

	ImageButton lockImagebutton;

	GridView gridView;

	/**
	 * Destination for hidden photos. It ends with a slash, so file names are appended to it
	 * directly.
	 */
	public static final String hideImage = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Photos/";
	ImageAdapter imageAdapter;
	/**
	 * Incremented only when a file is moved by copy-and-delete, and saved as "photo_count" after
	 * each such move.
	 */
	int count = 0;
	ArrayList<String> images = new ArrayList<String>();

	/**
	 * The same list instance is handed to ImageAdapter, so the grid shows whatever
	 * getallGalleryimages added here.
	 */
	ArrayList<String> imagesPaths = new ArrayList<String>();
	/**
	 * Created in onPreExecute and updated or dismissed by the later LockAsync callbacks on the UI
	 * thread.
	 */
	ProgressDialog loading = null;

	/**
	 * Scales by the smaller of the two ratios so both sides fit within maxImageSize and the aspect
	 * ratio is kept. For example, 4000x3000 with max 1000 gives ratio 0.25 and a 1000x750 result.
	 * Images smaller than maxImageSize get a ratio above 1 and are enlarged.
	 */
	public  static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
		float ratio = Math.min(
				maxImageSize / realImage.getWidth(),
				maxImageSize / realImage.getHeight());
		int width = Math.round(ratio * realImage.getWidth());
		int height = Math.round(ratio * realImage.getHeight());

		Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
		return newBitmap;
	}

	/**
	 * "a.jpg" with "png" becomes "a.png", and "a" with no extension becomes "a.png". Returns
	 * whether File.renameTo succeeded.
	 */
	public static boolean renameFileExtension(String source, String newExtension) {
		String target;
		String currentExtension = getFileExtension(source);

		if (currentExtension.equals("")) {
			target = source + "." + newExtension;
		} else {
			// Quoting plus the trailing $ anchor replaces only the final extension, so in
			// "x.jpg.jpg" just the last ".jpg" changes.
			target = source.replaceFirst(Pattern.quote("." + currentExtension) + "$", Matcher.quoteReplacement("." + newExtension));
		}

		return new File(source).renameTo(new File(target));
	}

	/**
	 * Returns the text after the last dot, for example "jpg" for "img.photo.jpg", and "" when
	 * there is none.
	 */
	public static String getFileExtension(String f) {
		String ext = "";
		int i = f.lastIndexOf('.');

		// A dot at index 0, as in ".nomedia", or at the very end, as in "a.", yields "" rather
		// than an extension.
		if (i > 0 && i < f.length() - 1) {
			ext = f.substring(i + 1);
		}
		return ext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.durachi_choosefolder);
		//Initializing Toolbar and setting it as the actionbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationIcon(R.drawable.iv_photo_cancel);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setTitle(getString(R.string.photo_text));
		}

		toolbar.setNavigationOnClickListener(new NavigationClickListener());

		lockImagebutton = (ImageButton) findViewById(R.id.lockImagebutton);
		gridView = (GridView) findViewById(R.id.gridview);
		// Must run before the adapter is built so the first layout already has every path.
		getallGalleryimages();


		imageAdapter = new ImageAdapter(Durachi_ChoosePhotos.this, R.layout.durachi_imagegrid, imagesPaths);
		gridView.setAdapter(imageAdapter);

		lockImagebutton.setOnClickListener(new LockButtonClickListener());

	}

	/**
	 * Appends rather than replaces, so calling it twice would list every image twice.
	 */
	public void getallGalleryimages() {
		final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
		final String orderBy = MediaStore.Images.Media.DATE_MODIFIED;

		// Sorting on DATE_MODIFIED DESC puts the most recently changed images first. managedQuery
		// leaves the cursor's lifecycle to the activity.
		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy + " DESC");


		if (cursor != null) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				try {

					// Exceptions are caught per row, so a bad row only drops that one path.
					int dataColumnIndex = cursor.getColumnIndexOrThrow
							(MediaStore.Images.Media.DATA);

					imagesPaths.add(cursor.getString(dataColumnIndex));
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * The result of mkdirs is not checked, so a failed create shows up later as failed moves.
	 */
	public void createImageDir() {
		File file = new File(hideImage);
		if (file.exists() && file.isDirectory()) {
			System.out.println("Directory exist");
		} else {
			try {


				file.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Copies source into destination with a 1 KB buffer. Try-with-resources closes both streams
	 * even if a read or write throws.
	 */
	private boolean copyFile(File source, File destination) throws IOException {
		boolean success = false;

		// When both paths are the same, nothing is copied and true is returned. Opening the output
		// stream on the source would truncate it before it could be read.
		if (!source.getAbsolutePath().toString().equals(destination.getAbsolutePath().toString())) {


			try (InputStream in = new FileInputStream(source);
					OutputStream out = new FileOutputStream(destination)) {

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			}
			success = true;
		} else {
			success = true;
		}
		return success;
	}


	/**
	 * Caches the three child views of a grid cell so recycled cells skip findViewById.
	 */
	public class ViewHolder {
		ImageView picture1, folderpicture;
		ImageButton mCheckBox;
	}


	public class ImageAdapter extends ArrayAdapter<String> {
		Context mContext;
		LayoutInflater mInflater;
		/**
		 * Checked state keyed by grid position. Positions never toggled read as false.
		 */
		SparseBooleanArray booleanArray;
		ArrayList<String> mList = new ArrayList<String>();

		public ImageAdapter(Context context, int resoureid,
							ArrayList<String> arrayList) {
			super(context, resoureid, arrayList);
			this.mInflater = LayoutInflater.from(context);
			this.mList = new ArrayList<String>();
			this.mContext = context;

			this.mList = arrayList;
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
		 * Returns the paths whose positions are checked, in grid order.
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
		 * Starts at 1, so it returns the checked count plus one, for example 3 when two items are
		 * checked.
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
		@SuppressLint("ResourceType")
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.durachi_imagegrid, null);
				holder = new ViewHolder();

				holder.folderpicture = (ImageView) convertView.findViewById(R.id.picture);
				holder.mCheckBox = (ImageButton) convertView
						.findViewById(R.id.rememberMeCheckBox);

				holder.picture1 = (ImageView) convertView.findViewById(R.id.picture1);


				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}


			// Repaints from booleanArray on every bind, because a recycled view may still show the
			// previous position's check mark.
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

			// The listener is replaced on every bind so it always captures this cell's current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					boolean mBoolean = false;
					mBoolean = booleanArray.get(position);

					ImageButton btn = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
					ImageView picture1 = (ImageView) v.findViewById(R.id.picture1);

					if (mBoolean) {

						btn.setBackgroundResource(0);
						picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					}


					if (!mBoolean) {

						btn.setBackgroundResource(R.drawable.iv_check_selected);
						picture1.setBackgroundColor(Color.parseColor("#55000000"));
					}

					// Flips the stored state after updating the visuals so later binds and
					// getCheckedItems agree with the screen.
					booleanArray.put(position, !mBoolean);
					// The lock button shows the selected icon while at least one photo is checked.
					if (getCheckedCountForTextView() > 0) {

						lockImagebutton.setImageResource(R.drawable.iv_selected_hide);
					} else {
						lockImagebutton.setImageResource(R.drawable.iv_hide);

					}


				}
			});


			return convertView;
		}

	}

	class LockButtonClickListener implements View.OnClickListener {

		@SuppressLint("WrongConstant")
		@Override
		public void onClick(View v) {
			if (imageAdapter != null) {
				final ArrayList<String> mTempArry;
				mTempArry = imageAdapter.getCheckedItems();

				if (mTempArry.size() > 0) {
					// An empty "photo_hide" preference means first use. The flag is stored
					// immediately, so the dialog appears only once even if it is never confirmed.
					if(Durachi_Utils.getFromUserDefaults(getApplicationContext(), "photo_hide").equals("")) {
						addMessageDailogue(mTempArry);
						Durachi_Utils.saveToUserDefaults(getApplicationContext(), "photo_hide", "1");
					} else {
						createImageDir();
						new LockAsync(mTempArry).execute();
					}
				} else {

					Toast.makeText(Durachi_ChoosePhotos.this,"Select at least one photo", Toast.LENGTH_LONG).show();



				}


			}


		}


	}

	/**
	 * Shows a one-time notice. Only pressing OK creates the folder and starts LockAsync.
	 */
	@SuppressLint("ResourceType")
	private void addMessageDailogue(final ArrayList<String> mTempArry) {

		final Dialog dialog = new Dialog(this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.durachi_dailogue_hidden);


		TextView tvOK = (TextView) dialog.findViewById(R.id.tvOK);

		tvOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				createImageDir();
				new LockAsync(mTempArry).execute();
			}
		});

		dialog.show();
	}

	/**
	 * Moves the given paths off the UI thread and reports progress as "moved/total" strings.
	 */
	public class LockAsync extends AsyncTask<Void, String, Void> {
		ArrayList<String> mTempArry = new ArrayList<String>();

		public LockAsync(ArrayList<String> mTempArray) {
			mTempArry = mTempArray;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				loading = new ProgressDialog(Durachi_ChoosePhotos.this);
				loading.setMessage("Encrypt photos... ");
				loading.show();
			} catch (Exception e) {

			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			int totalFilesToMove = mTempArry.size();
			int filesmoved = 0;
			Durachi_MediaDB mPixnArtDB = new Durachi_MediaDB(Durachi_ChoosePhotos.this);
			mPixnArtDB.open();
			for (int i = 0; i < mTempArry.size(); i++) {
				Log.e("old path", "" + mTempArry.get(i));
				File fileinDirectory = new File(mTempArry.get(i));
				// Resolves name clashes by prefixing a counter. If photo.jpg exists, it tries
				// 1_photo.jpg, then 2_photo.jpg, until a free name is found.
				File newfilee = new File(hideImage + fileinDirectory.getName());
				for (int n = 1; newfilee.exists(); n++) {
					newfilee = new File(hideImage + n + "_" + fileinDirectory.getName());
				}
				Log.e("new path", hideImage + fileinDirectory.getName());

				// renameTo moves the file in one step but can fail, for example across storage
				// volumes.
				boolean success = fileinDirectory.renameTo(newfilee);


				if (success) {
					try {
						// Records the new hidden name together with the original path, then
						// deletes the MediaStore row for the original path so the gallery stops
						// listing it.
						mPixnArtDB.insertImage(newfilee.getName(),
								fileinDirectory.getPath());
						Durachi_ChoosePhotos.this
								.getContentResolver()
								.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										MediaStore.MediaColumns.DATA + "=?",
										new String[]{fileinDirectory.getPath()});
					} catch (Exception e) {

						e.printStackTrace();
					}
					filesmoved = filesmoved + 1;
					// Progress is published only from this branch, so files moved through the
					// fallback are not counted in the dialog text.
					publishProgress(filesmoved + "/" + totalFilesToMove);

				} else {

					// Direct renameTo didn't work: fall back to copy and delete

					try {
						// The original is deleted only after the copy, database insert and
						// MediaStore delete. An IOException skips all of these and leaves the
						// source in place.
						copyFile(fileinDirectory, newfilee);
						mPixnArtDB.insertImage(newfilee.getName(),
								fileinDirectory.getPath());
						Durachi_ChoosePhotos.this
								.getContentResolver()
								.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										MediaStore.MediaColumns.DATA + "=?",
										new String[]{fileinDirectory.getPath()});
						fileinDirectory.delete();
						Log.e("rename", "" + success);
						count++;

						Durachi_Utils.saveIntegerToUserDefaults(getApplicationContext(), "photo_count", count);
					} catch (IOException e) {


						e.printStackTrace();
					}

				}
			}
			// After all files are handled, asks for a rescan of the whole external storage root.
			// KitKat and later use the scan-file action, and earlier versions use the
			// media-mounted broadcast.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
				mediaScanIntent.setData(contentUri);
				Durachi_ChoosePhotos.this.sendBroadcast(mediaScanIntent);
			} else {
				Durachi_ChoosePhotos.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}

			return null;

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Shows progress such as "3/10" ahead of the fixed text.
			loading.setMessage(values[0] + "  Encrypt Photos... ");

		}

		/**
		 * Sets the refresh flag and RESULT_OK before finishing, so the caller can reload its list
		 * of hidden photos.
		 */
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
			Durachi_PhotoLockDirFragment.isPefresh = true;
			setResult(RESULT_OK);
			finish();

			Toast.makeText(Durachi_ChoosePhotos.this,"Photos Encryption Done", Toast.LENGTH_LONG).show();

		}
	}


	//Setting up toolbar
	private Toolbar toolbar;

	/**
	 * The toolbar's navigation icon behaves like the back button.
	 */
	private class NavigationClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

}
