/*
 * Lists the device's launchable apps with a lock state and lets the user toggle each one, with an
 * optional native ad shown above the list. When the view is created, initView checks the package
 * table in Durachi_DataBaseNew. If the table is empty, the GetAppsInfo task scans launcher
 * activities on a background thread, inserts a row for each new package, reads each lock state and
 * hands the sorted list to the adapter. Otherwise getappList rebuilds the list directly from the
 * stored rows. Tapping a row flips its state by adding or deleting a flagged row in
 * Durachi_DataBase and updating the status column in Durachi_DataBaseNew; the click handler reads
 * the label from listpackage and the record from the adapter by the same position.
 */
package jaltelin.applo.ckerapps;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import jaltelin.appthruster.adapter.Durachi_MyAdapter;
import jaltelin.appthruster.object.Durachi_PackageInfoClass;
import jaltelin.appthruster.object.Durachi_ThemeData;
import jaltelin.appthruster.utils.Durachi_Constant1;
import jaltelin.appthruster.utils.Durachi_DataBase;
import jaltelin.appthruster.utils.Durachi_DataBaseNew;
import jaltelin.appthruster.utils.Durachi_PrefUtils;
import jaltelin.appthruster.utils.Durachi_Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Durachi_ListAppFragment extends Fragment {
  View view;
  ActivityManager mgr;
  String packagename;
  /**
   * Theme entries, which adddata reads from preferences as JSON and writes back.
   */
  ArrayList<Durachi_ThemeData> appDatas;
  private NativeAd nativeAd;
  Durachi_MyAdapter adapter;
  /**
   * Set only when an ad loads; adView is the inflated ad layout placed inside nativeAdContainer.
   */
  private LinearLayout nativeAdContainer, adView;
  Gson gson = new Gson();
  ListView lvapp;
  ProgressBar progressLarge;
  PackageManager pm;
  PackageInfo pkgInfo;
  AdapterView.OnItemClickListener mItemClickListener = new ItemClickListener();
  /**
   * Replaced with a new instance by the scan and by each click, so it holds whichever instance was
   * created last.
   */
  Durachi_DataBaseNew db1;
  ArrayList<Durachi_PackageInfoClass> listpackage;
  /**
   * Kept so onDestroy can cancel a scan that is still running; it stays null when the list came
   * from the database.
   */
  GetAppsInfo getAppsInfo;
  /**
   * Starts an asynchronous ad load. The views are filled only in onAdLoaded, so nothing appears if
   * loading fails, because onError does nothing.
   */
  private void showFBNativeAd() {
    nativeAd = new NativeAd(getContext(), getContext().getString(R.string.fb_native));
    nativeAd.setAdListener(new NativeAdListener() {
      @Override
      public void onMediaDownloaded(Ad ad) {

      }

      @Override
      public void onError(Ad ad, AdError adError) {

      }

      @Override
      public void onAdLoaded(Ad ad) {
        // Ignores callbacks for a different or cleared ad object, so a stale load cannot fill the
        // views.
        if (nativeAd == null || nativeAd != ad) {

          return;
        }
        // Detaches any earlier view registration before the new layout is bound.
        nativeAd.unregisterView();
        nativeAdContainer = (LinearLayout)view. findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(adView);
        LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        // Index 0 puts the AdChoices view first in its container.
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the button respond to clicks; the media and icon views are passed
        // separately for the ad to fill.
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
    });
    nativeAd.loadAd();
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.durachi_fragment_list_apps,
        container, false);
    // initView looks up the list and the progress bar in view, so it must run after the inflate
    // above.
    initView();
    // The ad is requested only when the Const.isShow flag is set.
    if(Const.isShow){
      showFBNativeAd();
    }
    return view;
  }

  /**
   * Binds the adapter before any data exists, so each loading path only needs to call AddMydata
   * later.
   */
  public void initView() {
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
        "Applock");
    db1 = new Durachi_DataBaseNew(getActivity());
    listpackage = new ArrayList<Durachi_PackageInfoClass>();
    adapter = new Durachi_MyAdapter(getActivity());
    lvapp = (ListView) view.findViewById(R.id.list_apps);
    progressLarge = (ProgressBar) view.findViewById(R.id.progressLarge);

    lvapp.setOnItemClickListener(mItemClickListener);
    lvapp.setAdapter(adapter);

    // The row count picks the loading path: zero rows start a background scan, and any rows are
    // read back directly. For example, on the first launch the table is empty and GetAppsInfo
    // runs.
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
   * Reads every stored row on the UI thread and replaces the adapter's data with the sorted
   * result. Column 1 holds the package name, column 2 the lock flag and column 3 the label.
   */
  public void getappList() {
    listpackage = new ArrayList<Durachi_PackageInfoClass>();
    Durachi_DataBaseNew db = new Durachi_DataBaseNew(getActivity());
    db.open();
    Cursor cursor = db.getPackageList();
    if (cursor.getCount() > 0) {

      if (cursor.moveToFirst()) {
        do {
          // Drops the row whose package equals this app's own package, ignoring case.
          if (!cursor.getString(1).equalsIgnoreCase(getActivity().getPackageName())) {
            Durachi_PackageInfoClass packageinfo = new Durachi_PackageInfoClass();
            // The scan stores labels with ^ in place of apostrophes, and this restores them; for
            // example, a stored "Kid^s Game" shows as "Kid's Game".
            packageinfo.setAppname(cursor.getString(3).replace("^", "'"));
            packageinfo.setAppsPackagename(cursor.getString(1));
            packageinfo.setAppsIcon(cursor.getString(1));
            // The flag column is the text "1" for locked; any other value, including "0", reads as
            // unlocked.
            if (cursor.getString(2).equals("1")) {
              packageinfo.status = true;
            } else {
              packageinfo.status = false;
            }
            listpackage.add(packageinfo);
          }
        } while (cursor.moveToNext());
      }
      // Sorting uses String.compareTo, so it is case-sensitive and uppercase labels come first;
      // for example, "Zoom" sorts before "app".
      Collections
          .sort(listpackage, new Durachi_ListAppFragment.AppNameComparator());
      // Skipped when the table has no rows, so the adapter then keeps whatever it already held.
      adapter.AddMydata(listpackage);
    }
    cursor.close();
    db.close();
  }

  public void setPackagename(String packagename) {
    this.packagename = packagename;
  }

  /**
   * Records a theme package in the theme list kept in preferences as JSON. With no saved list, it
   * creates a default entry for this app with id "0", plus an entry for pname with id "1" that is
   * added only if pname has a drawable named banner. With a saved list, it either marks the
   * existing entry for pname as downloaded or appends a new entry under the same banner check.
   */
  public void adddata(String pname, String appname) {
    Durachi_ThemeData themeData = new Durachi_ThemeData();
    // The TypeToken subclass keeps the generic element type at runtime, so Gson can rebuild
    // Durachi_ThemeData objects rather than plain maps.
    Type type = new Durachi_ListAppFragment.ThemeListTypeToken().getType();
    // An empty preference string means no list has been saved yet.
    if (Durachi_PrefUtils.getTheme(getActivity()).equals("")) {
      appDatas = new ArrayList<Durachi_ThemeData>();

      Durachi_ThemeData themeData2 = new Durachi_ThemeData();
      themeData2.setPackagename(getActivity().getPackageName());
      themeData2.setTheme_id("0");
      themeData2.setBanner_name("default");
      themeData2.setBanner_img(getString(android.R.string.cancel));
      themeData2.setIs_download(true);
      appDatas.add(themeData2);
      Durachi_ThemeData themeData1 = new Durachi_ThemeData();
      themeData1.setIs_download(true);
      themeData1.setBanner_img("banner");
      themeData1.setBanner_name(appname);
      themeData1.setTheme_id("1");
      themeData1.setPackagename(pname);
      if (getDrawable(pname, "banner") != null) {
        appDatas.add(themeData1);
      }
      Durachi_PrefUtils.setTheme(getActivity(),
          gson.toJson(appDatas));
    } else {
      appDatas = gson.fromJson(
          Durachi_PrefUtils.getTheme(getActivity()),
          type);
      themeData.setPackagename(pname);
      // indexOf relies on Durachi_ThemeData's equals; a probe holding only pname finds an entry
      // only if equals compares package names.
      if (appDatas.indexOf(themeData) != -1) {
        int pos = appDatas.indexOf(themeData);
        Durachi_ThemeData themeData1 = new Durachi_ThemeData();
        themeData1.setIs_download(true);
        themeData1.setBanner_img(appDatas.get(pos).getBanner_img());
        themeData1.setBanner_name(appDatas.get(pos).getBanner_name());
        themeData1.setPackagename(appDatas.get(pos).getPackagename());
        themeData1.setTheme_id(appDatas.get(pos).getTheme_id());
        // The entry is replaced at the same index rather than appended, so the list order is kept
        // while is_download becomes true.
        appDatas.remove(pos);
        appDatas.add(pos, themeData1);
      } else {
        Durachi_ThemeData themeData1 = new Durachi_ThemeData();
        themeData1.setIs_download(true);
        themeData1.setBanner_img("banner");
        themeData1.setBanner_name(appname);
        themeData1.setTheme_id("1");
        themeData1.setPackagename(pname);
        if (getDrawable(pname, "banner") != null) {
          appDatas.add(themeData1);
        }
      }
      // The whole list is serialized and overwrites the previous JSON each time.
      Durachi_PrefUtils.setTheme(getActivity(),
          gson.toJson(appDatas));
    }
  }

  /**
   * Looks up a drawable by name in another installed package's resources and returns its bitmap.
   * It returns null when the package is not installed or has no such drawable; adddata uses it
   * only to test whether the drawable exists.
   */
  public Bitmap getDrawable(String packagename,
                                           String drawablename) {
    Bitmap bitmap = null;
    try {
      Resources resources = getActivity().getPackageManager()
          .getResourcesForApplication(packagename);
      int resID = resources.getIdentifier(drawablename, "drawable",
          packagename);
      // getIdentifier returns 0 when no resource with that name and type exists in the package.
      if (resID == 0) {
        bitmap = null;

      } else {
        Log.d("tag", "resID = " + resID);
        BitmapDrawable drawable = (BitmapDrawable) resources
            .getDrawable(resID);
        Bitmap b = drawable.getBitmap();
        Log.d("tag", "resID = " + resID);
        bitmap = b;
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  @Override
  public void onPause() {
    super.onPause();

  }

  /**
   * The null check lets this run even when initView has not yet set progressLarge.
   */
  private void dismissProgressDialog() {
    if (progressLarge != null && progressLarge.getVisibility() == View.VISIBLE) {
      progressLarge.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroy() {
    // Hides the spinner before the fragment goes away, in case the scan is still showing it, and
    // cancels a scan still running, which would otherwise reach the detached fragment's activity.
    dismissProgressDialog();
    if (getAppsInfo != null) {
      getAppsInfo.cancel(false);
    }
    super.onDestroy();
  }

  /**
   * Orders entries by app label with case-sensitive String.compareTo; GetAppsInfoComparator
   * applies the same ordering to the scan's result.
   */
  class AppNameComparator implements
      Comparator<Durachi_PackageInfoClass> {

    @Override
    public int compare(Durachi_PackageInfoClass object1,
                       Durachi_PackageInfoClass object2) {
      return object1.getAppname().compareTo(object2.getAppname());
    }
  }

  /**
   * Toggles the lock state of the tapped app, choosing the branch from the adapter item's current
   * status.
   */
  class ItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position,
                            long id) {

      // When a header row is present, position 0 is the header and is ignored, and every other
      // position shifts down by one; for example, a tap at position 3 selects item 2.
      if (Durachi_Constant1.LIST_HEADER_ADDED == 1) {
        if (position == 0) {
          return;
        }
        position--;
      }

      // The lock sound plays only when the stored setting equals 1.
      if (Durachi_Utils.getFromUserDefaults1(getActivity(),
          "param_valid_sound") == 1) {
        MediaPlayer player = MediaPlayer.create(getActivity(),
            R.raw.lock_sound);
        player.start();
      }

      // A locked app, with status true, is unlocked: its flagged row is deleted from the
      // getapppackage table and its status column is set to "0". The adapter row is then marked
      // unselected.
      if (adapter.getItem(position).status) {
        Toast.makeText(
            getActivity(),
            listpackage.get(position).getAppname() + " Unlocked",
            Toast.LENGTH_SHORT).show();

        Durachi_DataBase db = new Durachi_DataBase(getActivity());
        db1 = new Durachi_DataBaseNew(getActivity());
        db.open();
        db.delete(
            "getapppackage",
            "packagename='"
                + adapter.getItem(position)
                .getAppsPackagename() + "' and flag=1");
        db.close();
        db1.open();
        db1.updateAppList(
            adapter.getItem(position).getAppsPackagename(),
            "0");
        db1.close();
        adapter.setSelected(position, false);

      } else {

        Toast.makeText(getActivity(),
            " Locked :" + listpackage.get(position).getAppname(),
            Toast.LENGTH_SHORT).show();
        // Id stays 0 unless the insert below assigns it, so only a -1 result from insert blocks
        // the adapter update.
        long Id = 0;
        // Locking inserts a getapppackage row with flag "1" and then sets the package's status
        // column to "1".
        ContentValues values = new ContentValues();
        values.put("packagename", adapter.getItem(position)
            .getAppsPackagename());
        values.put("flag", "1");
        Durachi_DataBase db = new Durachi_DataBase(getActivity());
        db1 = new Durachi_DataBaseNew(getActivity());
        db.open();
        Id = db.insert("getapppackage", values);
        db.close();
        db1.open();
        db1.updateAppList(
            adapter.getItem(position).getAppsPackagename(),
            "1");
        db1.close();
        // The adapter row is marked locked only when insert did not return -1, even though the
        // status column has already been set to "1" above.
        if (Id != -1) {
          adapter.setSelected(position, true);
        }
      }
    }
  }

  /**
   * Builds the package list from launcher activities off the UI thread and seeds the database
   * along the way. The progress bar shows from onPreExecute until onPostExecute hands the sorted
   * list to the adapter.
   */
  public class GetAppsInfo extends AsyncTask<String, String, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressLarge.setVisibility(View.VISIBLE);

    }

    @Override
    protected String doInBackground(String... params) {
      listpackage = new ArrayList<Durachi_PackageInfoClass>();
      Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
      mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      List<ResolveInfo> pkgAppsList = getActivity().getPackageManager()
          .queryIntentActivities(mainIntent, 0);
      // The loop checks isCancelled on every pass, so cancel(false) from onDestroy stops it before
      // the next app.
      for (int i = 0; i < pkgAppsList.size() && !isCancelled(); i++) {
        String appname = pkgAppsList.get(i).activityInfo.applicationInfo
            .loadLabel(getActivity().getPackageManager()).toString();

        String pname = pkgAppsList.get(i).activityInfo.packageName;
        // bit becomes false when an app with the same label, ignoring case, is already in the
        // list. As a result, an app with several launcher activities, or different packages
        // sharing a label, appears only once.
        boolean bit = true;
        for (int j = 0; j < listpackage.size(); j++) {
          if (listpackage.get(j).getAppname().equalsIgnoreCase(appname)) {
            bit = false;
            break;
          }
        }
        // Excludes the current default home app, com.google.android.launcher, and this app's own
        // package.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        if (!pname.equals(getActivity().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.packageName)
            && !pname.equals("com.google.android.launcher")
            && !pname.equalsIgnoreCase(getActivity().getPackageName())
            && bit) {
          db1 = new Durachi_DataBaseNew(getActivity());
          Durachi_PackageInfoClass packageinfo = new Durachi_PackageInfoClass();
          packageinfo.setAppname(appname);
          packageinfo.setAppsPackagename(pname);
          packageinfo.setAppsIcon(pname);
          listpackage.add(packageinfo);

          db1.open();
          // A package with no stored row is inserted with status "0", and its label is stored with
          // apostrophes turned into ^, which getappList turns back.
          Cursor c = db1.getPackageList(pname);
          if (c == null) {
            c.close();
          } else {
            if (c.getCount() > 0) {
              c.close();
            } else {
              db1.inserAppList(pname, "0", appname.replace("'", "^"), "1");

              // Packages whose name contains the theme_packagename string are also recorded in the
              // theme list through adddata.
              if (pname.contains(getResources().getString(R.string.theme_packagename))) {
                adddata(pname, appname);
              }
              c.close();
            }
          }
          // The lock state comes from a separate query for rows of pname with the value "1"; a
          // result with any rows means locked.
          Cursor cursor = db1.getPackageListUnique(pname, "1");
          if (cursor == null) {
            packageinfo.status = false;
          } else {
            if (cursor.getCount() > 0) {
              packageinfo.status = true;
            } else {
              packageinfo.status = false;
            }
          }
          cursor.close();
          db1.close();
        }

      }
      return null;
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      // Sorting runs once on the UI thread after the scan, giving the same label order that
      // getappList uses.
      Collections.sort(listpackage,
          new GetAppsInfoComparator());
      progressLarge.setVisibility(View.GONE);
      adapter.AddMydata(listpackage);
    }


    class GetAppsInfoComparator implements
        Comparator<Durachi_PackageInfoClass> {

      @Override
      public int compare(Durachi_PackageInfoClass object1,
                         Durachi_PackageInfoClass object2) {
        return object1.getAppname().compareTo(object2.getAppname());
      }
    }
  }

  /**
   * Subclassing TypeToken captures List<Durachi_ThemeData>, so getType returns the full generic
   * type for Gson.
   */
  class ThemeListTypeToken extends TypeToken<List<Durachi_ThemeData>> {
  }


}
