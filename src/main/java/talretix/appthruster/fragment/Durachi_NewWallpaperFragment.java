/*
 * Shows the bundled applock drawables as a two-column grid, and loads a banner ad when
 * Const.isShow is true. onCreateView inflates the layout, and init sets up the grid and posts task
 * on a Handler. When it runs, task calls addStaticdata, which wraps each drawable and its resource
 * entry name in a Durachi_AppData and installs the adapter. onDestroyView cancels the task if it
 * has not run yet. getDrawable loads a named drawable from another installed package.
 */
package talretix.appthruster.fragment;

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
import talretix.appthruster.adapter.Durachi_NewWallPaperListAdapter;
import talretix.appthruster.object.Durachi_AppData;

import jaltelin.applo.ckerapps.R;

import java.util.ArrayList;

public class Durachi_NewWallpaperFragment extends Fragment {

    /**
     * These resource ids are shown in array order, one grid cell each, so adding an id here adds a
     * tile; the array is public, static and mutable.
     */
    public static int[] Image = {
            R.drawable.applock_0,
            R.drawable.applock_1,
            R.drawable.applock_2,
            R.drawable.applock_3,
            R.drawable.applock_4,
            R.drawable.applock_5
    };

    private AdView admobads;

    private RecyclerView gridWallPaper;

    View view;
    /**
     * The same Runnable instance is posted in init and removed in onDestroyView; removeCallbacks
     * only matches this exact object.
     */
    private Runnable task = new Runnable() {

        @Override
        public void run() {
            addStaticdata();
        }
    };

    /**
     * Rebuilt from scratch each time addStaticdata runs, so entries never pile up.
     */
    private ArrayList<Durachi_AppData> appDatas;

    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.durachi_fragment_newwallpaper, container, false);
        init();

        if (Const.isShow) {
            admobads = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            admobads.loadAd(adRequest);
        }

        return view;
    }


    public void init() {
        gridWallPaper = (RecyclerView) view.findViewById(R.id.gridWallPaper);
        gridWallPaper.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // The Handler is bound to the thread that creates the view. The grid is filled 200 ms
        // later, and the fragment must still be attached then, since addStaticdata dereferences
        // getActivity(); onDestroyView removes the task.
        handler = new Handler();
        handler.postDelayed(task, 200);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(task);
    }

    public void addStaticdata() {

        appDatas = new ArrayList<Durachi_AppData>();
        // For example, Image[0] yields an entry whose drawable is applock_0 and whose name is
        // "applock_0", taken from getResourceEntryName.
        for (int i = 0; i < Image.length; i++) {
            Durachi_AppData app = new Durachi_AppData();
            app.setUrl(getActivity().getResources().getDrawable(Image[i]));
            app.name = getActivity().getResources().getResourceEntryName(Image[i]);
            appDatas.add(app);
        }

        // Each run replaces the adapter as a whole rather than updating the old one.
        gridWallPaper.setAdapter(new Durachi_NewWallPaperListAdapter(getActivity(), getActivity(), appDatas));

    }


    /**
     * Looks up drawablename in the installed package packagename and returns its bitmap, or null
     * when the package is not installed; the cast assumes a BitmapDrawable, and only
     * NameNotFoundException is caught.
     */
    public Bitmap getDrawable(String packagename, String drawablename) {
        Bitmap bitmap = null;
        try {
            Resources resources = getActivity().getPackageManager().getResourcesForApplication(packagename);
            int resID = resources.getIdentifier(drawablename, "drawable", packagename);
            Log.d("tag", "resID = " + resID);
            // 创建一个新的可用的Resources对象，才能加载外部apk文件中的资源
            bitmap = ((BitmapDrawable) resources.getDrawable(resID)).getBitmap();
            Log.d("tag", "resID = " + resID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
