/*
 * Shows a list of image file paths, passed in the launching intent under "MediaObjects", as a
 * swipeable full-screen pager with pinch zoom, and lets the user move the shown image back out to
 * a normal folder. onCreate builds an ImagePagerAdapter over that list and jumps to the optional
 * "Position" extra. Each page's unhide button looks up the file's original location in
 * Durachi_MediaDB by file name, then moves or copies the file there and registers it with the
 * MediaStore. It then drops the database row, removes the path from the shared list and rebuilds
 * the adapter; createdir and copyFile serve only that step.
 */
package jaltelin.applo.ckerapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jaltelin.appthruster.utils.Durachi_MediaDB;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Durachi_FullScreenImage extends Activity {

	ViewPager viewPager;
	/**
	 * The same list object is handed to every adapter, so a removal in the unhide handler shrinks
	 * it for the whole activity.
	 */
	ArrayList<String> objects;
	ImagePagerAdapter pagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.durachi_imagefullscreen);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The intent must carry extras; getExtras() returns null otherwise and this line throws
		// before the try below.
		objects = (ArrayList<String>) getIntent().getExtras().getSerializable("MediaObjects");
		try{
			pagerAdapter = new ImagePagerAdapter(Durachi_FullScreenImage.this, objects);
			viewPager.setAdapter(pagerAdapter);
			if(getIntent().hasExtra("Position")){
				// ViewPager clamps an out-of-range index into the adapter's range, so the extra is
				// not checked here.
				viewPager.setCurrentItem(getIntent().getExtras().getInt("Position"));
			}
			// Keeps one page on each side of the current one alive, so at most three pages are
			// inflated at once.
			viewPager.setOffscreenPageLimit(1);
		}catch(Exception exp){
			exp.printStackTrace();
		}
	}
	
	/**
	 * Each page is a plain inflated view, and that view is itself the key object returned from
	 * instantiateItem, which is why isViewFromObject compares by identity.
	 */
	public class ImagePagerAdapter extends PagerAdapter {
		ArrayList<String> data = null;
		Context mContext = null;
		public ImagePagerAdapter(Context context, ArrayList<String> objects) {
			mContext=context;
			data = objects;
		}
		@Override
		public int getCount() {
			return data.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			  // Inflated with a null parent because the view is added to the container by hand at
			  // the end of this method.
			  View convertView=LayoutInflater.from(mContext).inflate(R.layout.durachi_imageadapter, null);
			  final ImageViewTouch fullScreenImageView = (ImageViewTouch)convertView.findViewById(R.id.fullScreenImageView) ;
			  ImageButton unlockImagebutton = (ImageButton)convertView.findViewById(R.id.unlockImagebutton) ;
			  ImageView ivclose = (ImageView) convertView.findViewById(R.id.ivclose);
			 
			  fullScreenImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			  // Declared final so the click handler below can use this page's path and index.
			  final String imageUrl=data.get(position);

				 Glide.with(mContext).load("file://" + imageUrl)
						.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.iv_photo_back)
						.crossFade().into(fullScreenImageView);

				ivclose.setOnClickListener(new CloseClickListener());
			  unlockImagebutton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    final ProgressDialog loading = new ProgressDialog(Durachi_FullScreenImage.this);
                    loading.setMessage("Unhiding photos... ");
                    loading.show();

					File fileInVault=new File(imageUrl);


					Durachi_MediaDB db = new Durachi_MediaDB(Durachi_FullScreenImage.this);
					db.open();
					// The vault file keeps its original name, so the name is the key into the
					// database's original-path records.
					String orgPath = db.originalPath(fileInVault.getName());
					String pathToCreated;
					// With no recorded path the file goes straight under the external storage
					// directory, e.g. a vault file named a.jpg lands there as a.jpg.
					if(TextUtils.isEmpty(orgPath)){
						pathToCreated = Environment.getExternalStorageDirectory().getPath();
					}else{
						File f =new File(orgPath);
						pathToCreated = f.getParent();
					}
					// Recreates the target folder in case it no longer exists, since the rename or
					// copy needs it.
					createdir(pathToCreated);

					File newfilee = new File(pathToCreated+"/"+fileInVault.getName());
                    // renameTo can only move within one file system; when it fails, the bytes are
                    // copied and the vault file is deleted instead.
                    if(fileInVault.renameTo(newfilee)){

                        // The inserted DATA row lets the gallery see the restored file; DATE_TAKEN
                        // comes from the file's modification time.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, newfilee.getPath());
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, newfilee.lastModified());
                        Durachi_FullScreenImage.this.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        Durachi_FullScreenImage.this.getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()), null);

					    // The database row is removed only after the file has reached its new
					    // place.
					    db.deletePath(fileInVault.getName());
                    }else{

					try {
							copyFile(fileInVault, newfilee);

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, newfilee.getPath());
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, newfilee.lastModified());
                        Durachi_FullScreenImage.this.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        Durachi_FullScreenImage.this.getContentResolver().notifyChange(Uri.parse("file://" + newfilee.getPath()), null);

						db.deletePath(fileInVault.getName());
						fileInVault.delete();
					} catch (IOException e) {
						e.printStackTrace();
					}

                    }
							// data is the activity's own list, so the rebuilt adapter below no
							// longer sees this path.
							data.remove(position);
							notifyDataSetChanged();
					if(data.size()==0){
							finish();
					}

					// A new adapter forces every page to be recreated, because this adapter keeps
					// the default getItemPosition, which reports existing pages as unchanged.
					pagerAdapter = new ImagePagerAdapter(Durachi_FullScreenImage.this, data);
					viewPager.setAdapter(pagerAdapter);
					// The same index now holds the image that followed the removed one; ViewPager
					// clamps it when the last page was removed.
					viewPager.setCurrentItem(position);
					// Sets the static flag on Durachi_PhotoLockDirFragment once the list has
					// changed.
					Durachi_PhotoLockDirFragment.isPefresh = true;
                    if( loading.isShowing()){
                        loading.dismiss();
                    }
				}
			});


			   ((ViewPager)container).addView(convertView);
			   return convertView;
  }
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		class CloseClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
                finish();
			}
		}

}

    /**
     * Creates dirpath together with any missing parents; the outcome is only printed, and nothing
     * is returned to the caller.
     */
    public void createdir(String dirpath)
    {
        File dir = new File(dirpath);

        if(!(dir.exists() && dir.isDirectory()))
        {
            try {
                if (dir.mkdirs()) {
                    System.out.println("Directory created");
                }
                else {
                    System.out.println("Directory is not created");
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Streams src into dst in 1 KB chunks and does nothing when both absolute paths are equal.
     * Both streams are closed by try-with-resources, and I/O errors reach the caller, which then
     * skips the MediaStore, database and delete steps.
     */
    private boolean copyFile(File src, File dst) throws IOException
    {if(!(src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString()))){

        try (InputStream in = new FileInputStream(src);
                OutputStream out = new FileOutputStream(dst)) {

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of file, which ends the loop.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        }}

        return true;

    }

}
