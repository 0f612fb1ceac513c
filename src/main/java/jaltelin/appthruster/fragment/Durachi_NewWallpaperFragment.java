/*
 * Shows six bundled drawables in a two-column grid and loads a banner ad when Const.isShow is
 * true. onCreateView inflates the layout and calls init, which sets up the grid and posts
 * StaticDataRunnable on a Handler. When the task runs, addStaticdata turns each id in Image into a
 * Durachi_AppData holding the drawable and its resource entry name, then installs a new
 * Durachi_NewWallPaperListAdapter. A helper loads a drawable bitmap by name from another installed
 * package.
 */
package jaltelin.appthruster.fragment;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import jaltelin.applo.ckerapps.Const;
import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.adapter.Durachi_NewWallPaperListAdapter;
import jaltelin.appthruster.object.Durachi_AppData;

import java.util.ArrayList;

public class Durachi_NewWallpaperFragment extends Fragment
{
    private ArrayList<Durachi_AppData> appDatas;
    private RecyclerView gridWallPaper;
    View view;
    /**
     * Drawable ids shown in the grid, in this order. With two columns, the six entries fill three
     * rows.
     */
    public static int[] Image={R.drawable.applock_0,R.drawable.applock_1,R.drawable.applock_2,R.drawable.applock_3,R.drawable.applock_4,R.drawable.applock_5};

    /**
     * Created once with the fragment, so the instance posted in init is the one onDestroyView
     * removes; removeCallbacks matches the task by identity.
     */
    private Runnable task=new StaticDataRunnable();
    private Handler handler;


    private AdView admobads;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.durachi_fragment_newwallpaper,container,false);
        init();
        if(Const.isShow)
        {
            admobads = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            admobads.loadAd(adRequest);
        }
        return view;
    }

    public void init()
    {
        gridWallPaper = (RecyclerView) view.findViewById(R.id.gridWallPaper);
        gridWallPaper.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // The grid is filled 200 ms after the view is created, on the calling thread's looper. The
        // fragment must still be attached then, because addStaticdata calls getActivity, so
        // onDestroyView removes the task.
        handler=new Handler();
        handler.postDelayed(task,200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(task);
    }

    public void addStaticdata()
    {
        // A new list is built on every run, so entries never pile up across calls.
        appDatas=new ArrayList<Durachi_AppData>();
        for (int i = 0; i < Image.length; i++) {
            Durachi_AppData appData = new Durachi_AppData();
            appData.setUrl(getActivity().getResources().getDrawable(Image[i]));
            // The entry name is the resource name without its type, such as applock_0 for
            // Image[0].
            appData.name=getActivity().getResources().getResourceEntryName(Image[i]);
            appDatas.add(appData);
        }
        gridWallPaper.setAdapter(new Durachi_NewWallPaperListAdapter(getActivity(), getActivity(), appDatas));
    }
    public Bitmap getDrawable(String packagename, String drawablename) {
        Bitmap bitmap = null;
        try {
            Resources resources = getActivity().getPackageManager().getResourcesForApplication(packagename);
            // A name that does not exist gives id 0 from getIdentifier; only a missing package is
            // caught, and then the method returns null.
            int resID = resources.getIdentifier(drawablename, "drawable", packagename);
            Log.d("tag", "resID = " + resID);
            bitmap = ((BitmapDrawable) resources.getDrawable(resID)).getBitmap();
            Log.d("tag", "resID = " + resID);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * An inner, non-static class, so run can call addStaticdata on the fragment that owns it.
     */
    class StaticDataRunnable implements Runnable
    {
        @Override
        public void run() {
            addStaticdata();
        }
    }
}
