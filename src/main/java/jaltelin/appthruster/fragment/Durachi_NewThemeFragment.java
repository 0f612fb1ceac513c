/*
 * Shows a vertical list of themes read from a JSON string in preferences, and loads a banner ad
 * when Const.isShow is true. onCreateView inflates the layout and calls init. init reads or seeds
 * the stored list, keeps only the entries whose download flag is true, and hands that filtered
 * list to Durachi_ThemeListAdapter. onActivityResult rebuilds the adapter from the same filtered
 * list. Two helpers look up a drawable by name in another installed package and return its bitmap
 * or its entry name, or null when the package is not found.
 */
package jaltelin.appthruster.fragment;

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
import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.adapter.Durachi_ThemeListAdapter;
import jaltelin.appthruster.object.Durachi_ThemeData;
import jaltelin.appthruster.utils.Durachi_PrefUtils;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Durachi_NewThemeFragment extends Fragment
{
    /**
     * Set in init and used again by onActivityResult, so init must have run before any activity
     * result arrives.
     */
    private RecyclerView listTheme;


    View view;
    ArrayList<Durachi_ThemeData> appDatas;
    /**
     * Holds the entries of appDatas whose getIs_download is true, in the same order; this is the
     * list the adapter shows.
     */
    ArrayList<Durachi_ThemeData> appDatasTrue;
    Gson gson=new Gson();
    ProgressDialog loading=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.durachi_fragment_theme,container,false);
        init(view);

        if(Const.isShow)
        {
            admobads = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            admobads.loadAd(adRequest);
        }
        return view;
    }
    private AdView admobads;

    public void init(View view)
    {
        listTheme = (RecyclerView) view.findViewById(R.id.listTheme);
        listTheme.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Gson needs the full generic type to build Durachi_ThemeData elements, and this subclass
        // keeps List<Durachi_ThemeData> past erasure, where List.class alone would yield untyped
        // maps.
        class ThemeListTypeToken extends TypeToken<List<Durachi_ThemeData>>{}
        Type type = new ThemeListTypeToken().getType();
        // An empty stored string means nothing was saved yet. A single default entry for this
        // app's own package, with id "0" and flagged as downloaded, is created and written back as
        // JSON, so later reads take the else branch.
        if(Durachi_PrefUtils.getTheme(getActivity()).equals(""))
        {
            appDatas=new ArrayList<>();
            Durachi_ThemeData themeData=new Durachi_ThemeData();
            themeData.setPackagename(getActivity().getPackageName());
            themeData.setTheme_id("0");
            themeData.setBanner_name("default");
            themeData.setBanner_img(getActivity().getString(android.R.string.cancel));
            themeData.setIs_download(true);
            appDatas.add(themeData);
            Durachi_PrefUtils.setTheme(getActivity(),gson.toJson(appDatas));
        }
        else
            appDatas= gson.fromJson(Durachi_PrefUtils.getTheme(getActivity()), type);
        // For example, stored entries flagged true, false, true leave two entries: the first and
        // the third.
        appDatasTrue=new ArrayList<>();
        for (int i = 0; i < appDatas.size(); i++) {
            if(appDatas.get(i).getIs_download())
                appDatasTrue.add(appDatas.get(i));
        }
        listTheme.setAdapter(new Durachi_ThemeListAdapter(getActivity(),appDatasTrue));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onactivity", "true");
        // Preferences are not read again here; the new adapter gets the same list object that init
        // built.
        listTheme.setAdapter(new Durachi_ThemeListAdapter(getActivity(),appDatasTrue));
    }

    public Bitmap getDrawable(String packagename, String drawablename) {
        Bitmap bitmap = null;
        try {
        Resources resources = getActivity().getPackageManager().getResourcesForApplication(packagename);
        // getIdentifier returns 0 when no drawable of that name exists; only a missing package is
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
    public String getDrawableName(String packagename, String name) {
        String drawableName = null;
        try {
            Resources resources = getActivity().getPackageManager().getResourcesForApplication(packagename);
            int resID = resources.getIdentifier(name, "drawable", packagename);
            // When the name exists in that package, this gives back the same name the lookup
            // resolved; a missing package leaves null.
            drawableName = resources.getResourceEntryName(resID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawableName;
    }
}
