/*
 * Shows the stored themes whose download flag is set, as a vertical RecyclerView list, and loads a
 * banner ad when Const.isShow is true. onCreateView inflates the layout and calls init before it
 * sets up the ad. init reads a JSON theme list from preferences through Durachi_PrefUtils. If
 * nothing is stored, it first writes a one-entry default list, so later runs parse instead of
 * seeding again. The filtered list is kept in a field so that onActivityResult can rebuild the
 * adapter from it. Two helpers look up a drawable by name inside another installed package.
 */
package talretix.appthruster.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import jaltelin.applo.ckerapps.Const;
import talretix.appthruster.adapter.Durachi_ThemeListAdapter;
import jaltelin.appthruster.object.Durachi_ThemeData;
import talretix.appthruster.utils.Durachi_PrefUtils;
import talretix.appthruster.utils.Durachi_Utils;

import jaltelin.applo.ckerapps.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Durachi_NewThemeFragment extends Fragment {

    private AdView admobads;

    /**
     * appDatas holds every stored theme, while appDatasTrue holds only the entries whose
     * is_download flag is true; the adapter is always given appDatasTrue.
     */
    ArrayList<Durachi_ThemeData> appDatas;
    ArrayList<Durachi_ThemeData> appDatasTrue;

    private RecyclerView listTheme;
    View view;

    Gson gson = new Gson();

    //loading
    ProgressDialog loading = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.durachi_fragment_theme, container, false);
        init(view);

        if (Const.isShow) {
            admobads = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            admobads.loadAd(adRequest);
        }

        return view;
    }


    public void init(View view) {

        listTheme = (RecyclerView) view.findViewById(R.id.listTheme);
        listTheme.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The TypeToken keeps the generic element type, so Gson builds Durachi_ThemeData objects
        // rather than untyped maps.
        Type type = new TypeToken<List<Durachi_ThemeData>>() {}.getType();

        // An empty stored string means no list has been saved yet; equals is called on getTheme's
        // result, so that result is expected to be non-null.
        if (Durachi_PrefUtils.getTheme(getActivity()).equals("")) {
            appDatas = new ArrayList<>();

            // The seeded default entry has theme id "0" and its download flag set to true, so it
            // passes the filter below and the list is never empty on a first run.
            Durachi_ThemeData themeData = new Durachi_ThemeData();
            themeData.setPackagename(Durachi_Utils.getFromUserDefaults(getActivity(), "app_name"));
            themeData.setTheme_id("0");
            themeData.setBanner_name("default");
            themeData.setBanner_img(getActivity().getString(android.R.string.cancel));
            themeData.setIs_download(true);
            appDatas.add(themeData);
            // Saving the seeded list at once makes the next init take the parse branch instead of
            // building the default again.
            Durachi_PrefUtils.setTheme(getActivity(), gson.toJson(appDatas));

        } else {
            appDatas = gson.fromJson(Durachi_PrefUtils.getTheme(getActivity()), type);
        }

        appDatasTrue = new ArrayList<>();

        // Keeps order while filtering; for example, stored [default(true), A(false), B(true)]
        // gives appDatasTrue [default, B].
        for (int i = 0; i < appDatas.size(); i++) {
            if(appDatas.get(i).getIs_download()){
                appDatasTrue.add(appDatas.get(i));
            }
        }

        listTheme.setAdapter(new Durachi_ThemeListAdapter(getActivity(), appDatasTrue));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onactivity", "true");
        // Reattaches a new adapter over the same appDatasTrue without rereading preferences, so
        // theme changes saved elsewhere since init do not appear until init runs again.
        listTheme.setAdapter(new Durachi_ThemeListAdapter(getActivity(), appDatasTrue));
    }

    /**
     * Loads a drawable named drawablename from the installed package packagename through that
     * package's Resources; returns null when the package is not installed. The result is cast to
     * BitmapDrawable, and only NameNotFoundException is caught, so other lookup errors reach the
     * caller.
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

    /**
     * Uses the same lookup as getDrawable but returns the resource entry name, which equals
     * drawablename when the drawable exists; returns null when the package is missing.
     */
    public String getDrawableName(String packagename, String drawablename) {
        String name = null;
        try {
            Resources resources = getActivity().getPackageManager().getResourcesForApplication(packagename);
            int resID = resources.getIdentifier(drawablename, "drawable", packagename);
            name = resources.getResourceEntryName(resID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

}
