/*
 * Lists the device's launchable apps so that tapping a row locks or unlocks that app, and it can
 * load a com.facebook.ads native ad into the same layout. On creation, initView counts the rows in
 * the Durachi_DataBaseNew package table. With no rows, the GetAppsInfo task scans launcher
 * activities in the background, inserts each new package with flag "0" and builds the list. With
 * rows present, getappList rebuilds the list from them. Both paths sort by app name before handing
 * the list to the shared adapter. A tap writes the new lock state to two stores: the getapppackage
 * table of Durachi_DataBase and the flag column of Durachi_DataBaseNew.
 */
package talretix.applo.ckerapps;

import jaltelin.applo.ckerapps.Const;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import talretix.appthruster.adapter.Durachi_MyAdapter;
import jaltelin.appthruster.object.Durachi_PackageInfoClass;
import jaltelin.appthruster.object.Durachi_ThemeData;
import talretix.appthruster.utils.Durachi_Constant1;
import jaltelin.appthruster.utils.Durachi_DataBase;
import jaltelin.appthruster.utils.Durachi_DataBaseNew;
import talretix.appthruster.utils.Durachi_PrefUtils;
import talretix.appthruster.utils.Durachi_Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Durachi_ListAppFragment extends Fragment {
    ListView lvapp;
    ActivityManager mgr;
    String packagename;
    Durachi_DataBaseNew db1;
    PackageManager pm;
    PackageInfo pkgInfo;
    View view;
    Durachi_MyAdapter adapter;
    /**
     * Holds the rows given to the adapter, in sorted order; the tap toast reads app names from it
     * at the same position used on the adapter.
     */
    ArrayList<Durachi_PackageInfoClass> listpackage;
    /**
     * Kept so onDestroy can cancel a running scan; stays null when the list comes from the
     * database.
     */
    GetAppsInfo getAppsInfo;
    /**
     * Theme entries decoded from, and re-encoded to, the JSON string kept in Durachi_PrefUtils.
     */
    ArrayList<Durachi_ThemeData> appDatas;
    ProgressBar progressLarge;

    Gson gson = new Gson();

    AdapterView.OnItemClickListener mItemClickListener = new Durachi_ListAppFragment.ItemClickListener();
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    private NativeAd nativeAd;

    /**
     * Reads the view field, so it may only run after onCreateView has inflated it. Nothing is
     * shown when loading fails, because every view is built inside onAdLoaded.
     */
    private void showFBNativeAd() {
        nativeAd = new NativeAd(getContext(), getContext().getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad other than the one held in the field are ignored.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Drops any earlier registration before the freshly inflated layout is registered.
                nativeAd.unregisterView();
                nativeAdContainer = (LinearLayout) view.findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                // Every successful load adds another inflated ad layout to the container.
                nativeAdContainer.addView(adView);

                LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
                // Index 0 puts the AdChoices icon ahead of any children already in that container.
                adChoicesContainer.addView(adChoicesView, 0);

                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE, so the button keeps its space in the layout.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Only the title and the call-to-action button react to clicks; the other views
                // only display content.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }


        });

        // Returns at once; the outcome arrives later through the listener set above.
        nativeAd.loadAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initView, which looks up its views inside this layout.
        view = inflater.inflate(R.layout.durachi_fragment_list_apps, container, false);
        initView();


        if (Const.isShow) {
            showFBNativeAd();
        }

        return view;
    }

    /**
     * Casts the host to AppCompatActivity and uses its support action bar, so the fragment needs
     * such a host with an action bar set.
     */
    public void initView() {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Applock");
            db1 = new Durachi_DataBaseNew(getActivity());
            listpackage = new ArrayList<>();
            adapter = new Durachi_MyAdapter(getActivity());
            lvapp = (ListView) view.findViewById(R.id.list_apps);
            progressLarge = (ProgressBar) view.findViewById(R.id.progressLarge);

            lvapp.setOnItemClickListener(mItemClickListener);
            lvapp.setAdapter(adapter);

            // The row count picks the path: zero rows starts a full scan, any other count reloads
            // the stored rows.
            db1.open();
            Cursor cursor1 = db1.getPackageList();
            if (cursor1.getCount() == 0) {
                cursor1.close();
                getAppsInfo = new GetAppsInfo();
                getAppsInfo.execute();
            } else {
                cursor1.close();
                getappList();
            }

    }

    /**
     * Opens its own database instance, reads every stored row and closes both the cursor and the
     * database before returning.
     */
    public void getappList() {
        listpackage = new ArrayList<>();
        Durachi_DataBaseNew db = new Durachi_DataBaseNew(getActivity());
        db.open();
        Cursor cursor = db.getPackageList();
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Skips the package whose name matches, ignoring case, the value saved under
                    // "app_name"; the scan applies the same exclusion.
                    if (!cursor.getString(1).equalsIgnoreCase(Durachi_Utils.getFromUserDefaults(getActivity(), "app_name"))) {
                        Durachi_PackageInfoClass packageinfo = new Durachi_PackageInfoClass();
                        // The scan stores apostrophes as carets, so a stored "Kid^s Game" is shown
                        // as "Kid's Game".
                        packageinfo.setAppname(cursor.getString(3).replace("^", "'"));
                        packageinfo.setAppsPackagename(cursor.getString(1));
                        packageinfo.setAppsIcon(cursor.getString(1));
                        // Column 2 holds the lock flag: "1" means locked, and any other value
                        // means unlocked.
                        if (cursor.getString(2).equals("1")) {
                            packageinfo.status = true;
                        } else {
                            packageinfo.status = false;
                        }
                        listpackage.add(packageinfo);
                    }
                } while (cursor.moveToNext());
            }
            // Sorting and publishing happen only when rows exist; with zero rows the adapter keeps
            // its previous data.
            Collections.sort(listpackage, new Durachi_ListAppFragment.AppNameComparator());
            adapter.AddMydata(listpackage);
        }
        cursor.close();
        db.close();
    }

    /**
     * String.compareTo is case-sensitive, so "Zoom" sorts before "alarm" because uppercase letters
     * come first.
     */
    class AppNameComparator implements Comparator<Durachi_PackageInfoClass> {
        @Override
        public int compare(Durachi_PackageInfoClass object1, Durachi_PackageInfoClass object2) {
            // ascending order
            return object1.getAppname().compareTo(object2.getAppname());
        }

    }


    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    /**
     * Keeps the theme list in preferences. When nothing is stored yet, it writes a default entry
     * for this app with id "0", plus an entry with id "1" for pname if that package has a "banner"
     * drawable. Otherwise it finds pname's entry and replaces it in place with a copy marked as
     * downloaded, or appends a new entry under the same banner check.
     */
    public void adddata(String pname, String appname) {
        Durachi_ThemeData themeData = new Durachi_ThemeData();
        // A type token is needed because erasure keeps Gson from learning the element type of a
        // plain List at runtime.
        Type type = new Durachi_ListAppFragment.ThemeListTypeToken().getType();

        if (Durachi_PrefUtils.getTheme(getActivity()).equals("")) {
            appDatas = new ArrayList<>();

            Durachi_ThemeData def_appData = new Durachi_ThemeData();
            def_appData.setPackagename(getActivity().getPackageName());
            def_appData.setTheme_id("0");
            def_appData.setBanner_name("default");
            // The default entry's image field receives the text of the platform's cancel string.
            def_appData.setBanner_img(getString(android.R.string.cancel));
            def_appData.setIs_download(true);
            appDatas.add(def_appData);

            Durachi_ThemeData appData = new Durachi_ThemeData();
            appData.setIs_download(true);
            appData.setBanner_img("banner");
            appData.setBanner_name(appname);
            appData.setTheme_id("1");
            appData.setPackagename(pname);
            // Added only when the target package ships a drawable resource named "banner".
            if (getDrawable(pname, "banner") != null) {
                appDatas.add(appData);
            }
            // The whole list is re-serialised and overwrites the stored string.
            Durachi_PrefUtils.setTheme(getActivity(), gson.toJson(appDatas));
        } else {
            appDatas = gson.fromJson(Durachi_PrefUtils.getTheme(getActivity()), type);
            themeData.setPackagename(pname);
            // The probe has only its package name set, so the match depends on how
            // Durachi_ThemeData defines equals.
            if (appDatas.indexOf(themeData)!=-1) {
                int pos = appDatas.indexOf(themeData);
                Durachi_ThemeData appData = new Durachi_ThemeData();
                appData.setIs_download(true);
                appData.setBanner_img(appDatas.get(pos).getBanner_img());
                appData.setBanner_name(appDatas.get(pos).getBanner_name());
                appData.setPackagename(appDatas.get(pos).getPackagename());
                appData.setTheme_id(appDatas.get(pos).getTheme_id());
                // Removing and re-adding at pos keeps the entry's place in the list.
                appDatas.remove(pos);
                appDatas.add(pos, appData);
            } else {
                Durachi_ThemeData appData = new Durachi_ThemeData();
                appData.setIs_download(true);
                appData.setBanner_img("banner");
                appData.setBanner_name(appname);
                appData.setTheme_id("1");
                appData.setPackagename(pname);
                if (getDrawable(pname, "banner") != null) {
                    appDatas.add(appData);
                }
            }
            Durachi_PrefUtils.setTheme(getActivity(), gson.toJson(appDatas));
        }

    }

    /**
     * The subclass records List<Durachi_ThemeData> as its generic superclass, which getType
     * returns for Gson.
     */
    class ThemeListTypeToken extends TypeToken<List<Durachi_ThemeData>> {
    }

    /**
     * Looks up a drawable by name in another installed package's resources. Returns null when that
     * package is not installed, because NameNotFoundException is caught, or when no such drawable
     * exists.
     */
    public Bitmap getDrawable(String packagename, String drawablename) {

        Bitmap bitMap = null;

        try {

            Resources resources = getActivity().getPackageManager()
                    .getResourcesForApplication(packagename);

            int resID = resources.getIdentifier(drawablename, "drawable", packagename);

            // getIdentifier returns 0 when the name is not found, which leaves bitMap null.
            if (resID == 0) {
            } else {
                Log.d("tag", "resID = " + resID);
                Drawable d = resources.getDrawable(resID);
                // The bitmap is taken from the drawable as a BitmapDrawable.
                bitMap = ((BitmapDrawable) d).getBitmap();
                Log.d("tag", "resID = " + resID);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bitMap;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            // When a header row is present, a tap on it is ignored and other positions shift down
            // by one; for example, tapped row 3 maps to adapter item 2.
            if (Durachi_Constant1.LIST_HEADER_ADDED == 1) {
                if (position == 0) {
                    return;
                }
                position -= 1;
            }

            // The sound plays only when the stored value for "param_valid_sound" equals 1.
            if (Durachi_Utils.getFromUserDefaults1(getActivity(), "param_valid_sound") == 1) {
                MediaPlayer.create(getActivity(), R.raw.lock_sound).start();
            }

            // The row's current status picks the direction: a locked app gets unlocked, and an
            // unlocked app gets locked.
            if (adapter.getItem(position).status) {
                Toast.makeText(getActivity(), "" + listpackage.get(position).getAppname() + " Unlocked", Toast.LENGTH_SHORT).show();
                Durachi_DataBase db = new Durachi_DataBase(getActivity());
                db1 = new Durachi_DataBaseNew(getActivity());
                db.open();
                // sqlEscapeString quotes the package name and escapes its quotes, so
                // com.example.app becomes 'com.example.app' inside the where clause.
                db.delete("getapppackage", "packagename=" + DatabaseUtils.sqlEscapeString(adapter.getItem(position).getAppsPackagename()) + " and flag=1");
                db.close();
                db1.open();
                db1.updateAppList(adapter.getItem(position).getAppsPackagename(), "0");
                db1.close();
                // In this branch the adapter is updated without any check on the database results.
                adapter.setSelected(position, false);

            } else {
                Toast.makeText(getActivity(), " Locked :" + listpackage.get(position).getAppname(), Toast.LENGTH_SHORT).show();
                ContentValues values = new ContentValues();
                values.put("packagename", adapter.getItem(position).getAppsPackagename());
                values.put("flag", "1");
                Durachi_DataBase db = new Durachi_DataBase(getActivity());
                db1 = new Durachi_DataBaseNew(getActivity());
                db.open();
                // The returned id is kept so the adapter change below can depend on it.
                long Id = db.insert("getapppackage", values);
                db.close();
                db1.open();
                db1.updateAppList(adapter.getItem(position).getAppsPackagename(), "1");
                db1.close();
                // The row is marked locked only when the insert did not return -1; the flag in
                // Durachi_DataBaseNew has already been set to "1" either way.
                if (Id != -1) {
                    adapter.setSelected(position, true);
                }
            }
        }
    }

    /**
     * Builds the list on a worker thread and fills the package table the first time it is found
     * empty.
     */
    public class GetAppsInfo extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Replaced on the worker thread; the UI thread only reads it in onPostExecute, after
            // doInBackground has finished.
            listpackage = new ArrayList<>();
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // One ResolveInfo comes back per launcher activity, so an app with several launcher
            // activities appears several times here.
            final List<ResolveInfo> pkgAppsList = getActivity().getPackageManager().queryIntentActivities(mainIntent, 0);
            // isCancelled is checked on every pass, so a cancelled task stops between packages.
            for (int i = 0; i < pkgAppsList.size() && !isCancelled(); i++) {
                String appname = pkgAppsList.get(i).activityInfo.applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
                final String pname = pkgAppsList.get(i).activityInfo.packageName;
                boolean bit = true;
                // Duplicates are matched by label, ignoring case, not by package name, so the
                // first app seen with a given label is the only one kept.
                for (int j = 0; j < listpackage.size(); j++) {
                    if (listpackage.get(j).getAppname().equalsIgnoreCase(appname)) {
                        bit = false;
                        break;
                    }
                }
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // Excludes the current default home app, the package com.google.android.launcher
                // and the package saved under "app_name".
                if (!pname.equals(getActivity().getPackageManager().resolveActivity(intent, 0).activityInfo.packageName) && !pname.equals("com.google.android.launcher") && !pname
                        .equalsIgnoreCase(Durachi_Utils.getFromUserDefaults(getActivity(), "app_name")) && bit) {
                    db1 = new Durachi_DataBaseNew(getActivity());
                    Durachi_PackageInfoClass packageinfo = new Durachi_PackageInfoClass();
                    packageinfo.setAppname(appname);
                    packageinfo.setAppsPackagename(pname);
                    packageinfo.setAppsIcon(pname);
                    listpackage.add(packageinfo);
                    db1.open();
                    // A package that already has a row keeps its stored lock flag; only new
                    // packages are inserted, with flag "0" and apostrophes in the name stored as
                    // carets.
                    Cursor c = db1.getPackageList(pname);
                    if (c == null) {
                        c.close();
                    } else if (c.getCount() > 0) {
                        c.close();
                    } else {
                        db1.inserAppList(pname, "0", appname.replace("'", "^"), "1");
                        // Theme bookkeeping runs only for newly inserted packages whose name
                        // contains the theme_packagename string.
                        if (pname.contains(getResources().getString(R.string.theme_packagename))) {
                            adddata(pname, appname);
                        }
                        c.close();
                    }

                    // Any row returned for this package with value "1" marks it as locked in the
                    // list.
                    Cursor cursor = db1.getPackageListUnique(pname, "1");

                    if (cursor == null) {
                        packageinfo.status = false;
                    } else if (cursor.getCount() > 0) {
                        packageinfo.status = true;
                    } else {
                        packageinfo.status = false;
                    }
                    cursor.close();

                    // The db1 field is reassigned, opened and closed once for each accepted
                    // package.
                    db1.close();
                }
            }

            // The result is not used; the list reaches onPostExecute through the listpackage
            // field.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts, so the spinner shows for the
            // whole scan.
            progressLarge.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // AsyncTask calls onCancelled instead of this method after a cancel, so a cancelled
            // scan never publishes a partial list.
            Collections.sort(listpackage, new GetAppsInfoComparator());
            progressLarge.setVisibility(View.GONE);
            adapter.AddMydata(listpackage);
        }

        class GetAppsInfoComparator implements Comparator<Durachi_PackageInfoClass> {
            @Override
            public int compare(Durachi_PackageInfoClass object1, Durachi_PackageInfoClass object2) {
                // ascending order
                return object1.getAppname().compareTo(object2.getAppname());
            }
        }
    }

    /**
     * The null check covers a fragment destroyed before initView assigned the bar.
     */
    private void dismissProgressDialog() {
        if (progressLarge != null && progressLarge.getVisibility() == View.VISIBLE) {
            progressLarge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // A scan still running is cancelled, so it does not reach the detached fragment's activity.
        if (getAppsInfo != null) {
            // cancel(false) does not interrupt the worker thread; the loop in doInBackground sees
            // the flag on its next check.
            getAppsInfo.cancel(false);
        }
        super.onDestroy();

    }
}
