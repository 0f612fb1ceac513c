/*
 * Shows a swipeable, zoomable full-screen pager of image files whose paths come from the launching
 * intent's "MediaObjects" extra, opening at the optional "Position" extra. Each page loads its
 * file through Glide and has a close button and a restore button. Restoring looks up the file's
 * original location in Durachi_MediaDB, falling back to the external storage root. It then moves
 * the file there by rename, or by copy-then-delete, registers it with MediaStore and deletes its
 * database row. Finally it removes the path from the list the activity and adapter share, rebuilds
 * the adapter, and sets the static flag Durachi_PhotoLockDirFragment.isPefresh.
 */
package talretix.applo.ckerapps;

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
    ImagePagerAdapter pagerAdapter;
    /**
     * The same list instance is handed to the adapter, so removals made by the restore button also
     * change this field.
     */
    ArrayList<String> objects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_imagefullscreen);
        viewPager = (ViewPager)findViewById(R.id.pager);

        // getExtras() must be non-null here, so the activity expects to be started with at least
        // the "MediaObjects" extra.
        objects=(ArrayList<String>)getIntent().getExtras().getSerializable("MediaObjects");

        try {
            pagerAdapter = new ImagePagerAdapter(Durachi_FullScreenImage.this, objects);
            viewPager.setAdapter(pagerAdapter);
            // Without a "Position" extra the pager stays on page 0.
            if(getIntent().hasExtra("Position")){
                viewPager.setCurrentItem(getIntent().getExtras().getInt("Position"));
            }
            // Keeps one page on each side of the current one inflated, so neighbouring images are
            // loaded before the user swipes to them.
            viewPager.setOffscreenPageLimit(1);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public class ImagePagerAdapter extends PagerAdapter{

        Context mContext=null;
        ArrayList<String> data=null;


        /**
         * Keeps a reference to the caller's list rather than a copy, which is why restoring a page
         * changes the activity's list too.
         */
        public ImagePagerAdapter(Context c,ArrayList<String> objects){
            mContext=c;
            data=objects;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by the root view that instantiateItem returns.
            return view==((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent; the view is added to the pager container just before it
            // is returned.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.durachi_imageadapter, null);

            final ImageButton unlockImagebutton=(ImageButton)convertView.findViewById(R.id.unlockImagebutton);
            ImageView ivclose = (ImageView) convertView.findViewById(R.id.ivclose);

            final ImageViewTouch fullScreenImageView = (ImageViewTouch) convertView.findViewById(R.id.fullScreenImageView);
            fullScreenImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

            final String imageUrl=data.get(position);
            Glide.with(mContext).load("file://" + imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.iv_photo_back)
                    .crossFade()
                    .into(fullScreenImageView);

            ivclose.setOnClickListener(new CloseClickListener());
            unlockImagebutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The dialog is shown, but all of the move work below runs synchronously on
                    // the UI thread.
                    final ProgressDialog loading = new ProgressDialog(Durachi_FullScreenImage.this);
                    loading.setMessage("Unhiding photos... ");
                    loading.show();

                    File fileInVault = new File(imageUrl);

                    Durachi_MediaDB appdb=new Durachi_MediaDB(Durachi_FullScreenImage.this);
                    appdb.open();

                    // The original location is looked up by the vault file's name alone.
                    String orgPath = appdb.originalPath(fileInVault.getName());
                    String parentDir;
                    // For an original path of "/sdcard/DCIM/a.jpg" the parent is "/sdcard/DCIM"; a
                    // null or empty result puts the file in the storage root instead.
                    if (TextUtils.isEmpty(orgPath)) {
                        parentDir = Environment.getExternalStorageDirectory().getPath();
                    } else {
                        parentDir = new File(orgPath).getParent();
                    }
                    // The destination folder must exist before the rename or copy can create a
                    // file in it.
                    createdir(parentDir);

                    // The restored file keeps its vault name, not the name from the stored
                    // original path.
                    File newfilee = new File(parentDir + "/" + fileInVault.getName());

                    // renameTo returns false when the move cannot be done in place, such as across
                    // filesystems, and then the copy branch runs instead.
                    if(fileInVault.renameTo(newfilee)) {
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.MediaColumns.DATA, newfilee.getPath());

                        // lastModified is in milliseconds, the unit DATE_TAKEN uses.
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, newfilee.lastModified());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        getContentResolver().notifyChange(Uri.parse("file://"+newfilee.getPath()), null);
                        // The database row is removed only after the move succeeded.
                        appdb.deletePath(fileInVault.getName());

                    } else {
                        try {
                            // If the copy throws, the vault file and its database row are both
                            // left in place, but the path is still removed from the list below.
                            copyFile(fileInVault, newfilee);

                        ContentValues values = new ContentValues();

                        values.put(MediaStore.MediaColumns.DATA, newfilee.getPath());

                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, newfilee.lastModified());

                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        getContentResolver().notifyChange(Uri.parse("file://"+newfilee.getPath()), null);
                        appdb.deletePath(fileInVault.getName());

                        fileInVault.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // position is the index this page had when it was created.
                    data.remove(position);

                    notifyDataSetChanged();

                    if(data.size()==0){
                        // finish() does not return, so the adapter rebuild below still runs once
                        // on the empty list.
                        finish();
                    }

                    // Rebuilding the adapter makes every page get created again with indices that
                    // match the shortened list.
                    pagerAdapter = new ImagePagerAdapter(Durachi_FullScreenImage.this,data);
                    viewPager.setAdapter(pagerAdapter);
                    // After removing index 2 of 5, this shows the image that used to be at index
                    // 3; past the end, ViewPager clamps to the last page.
                    viewPager.setCurrentItem(position);

                    Durachi_PhotoLockDirFragment.isPefresh=true;

                    if(loading.isShowing())
                        loading.dismiss();
                }
            });

            ((ViewPager)container).addView(convertView);
            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }
		
		class CloseClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				Durachi_FullScreenImage.this.finish();
			}        	
        }
    }

    /**
     * mkdirs also creates any missing parent folders; a failure is only printed, and the later
     * rename or copy then fails.
     */
    public void createdir(String dirPath){

        File dir = new File(dirPath);
        if(!(dir.exists() && dir.isDirectory()))
        {
            boolean creationResult = false;
            try{
                creationResult = dir.mkdirs();
                if(creationResult){
                    System.out.println("Directory created");
                }else{
                    System.out.println("Directory is not created");
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private boolean copyFile(File src, File dst) throws IOException
    {
        // The copy is skipped when both paths are the same; otherwise try-with-resources closes
        // both streams even if a read or write throws.
        if(!src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())){
            try (InputStream in = new FileInputStream(src);
                    OutputStream out = new FileOutputStream(dst)) {

            byte[] buff = new byte[1024];
            int len;

            // read returns -1 at end of file, which ends the loop; each chunk is at most 1024
            // bytes.
            while ((len = in.read(buff)) > 0)
            {
                out.write(buff, 0, len);
            }
            }
        }
        // The result is true whenever no exception was thrown, so callers learn of failure only
        // through IOException.
        return true;
    }
}
