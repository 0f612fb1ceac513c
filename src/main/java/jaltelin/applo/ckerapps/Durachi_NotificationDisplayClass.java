/*
 * Shows a grid of app themes downloaded from the URL in the app_theme string resource, and lets
 * the user open any of them in the Play Store. init wires up the views and the adapter, then
 * fetches only when a connection is reported. The response handler fills the adapter from the
 * parsed listdata. The grid click reads appThemeInfo.listdata at the tapped position, so both
 * depend on the same list order.
 */
package jaltelin.applo.ckerapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import jaltelin.appthruster.adapter.Durachi_ThemeListAdapter1;
import jaltelin.appthruster.object.Durachi_AppThemeInfo;
import jaltelin.appthruster.utils.Durachi_AlertMessages;
import jaltelin.appthruster.utils.Durachi_ConnectionDetector;

public class Durachi_NotificationDisplayClass extends Activity {

    Durachi_ConnectionDetector cd;
    /**
     * Captured once in init and never rechecked, so a connection that appears later does not start
     * a fetch.
     */
    Boolean isInternetPresent = false;
    Durachi_ThemeListAdapter1 themeListAdapter;
    ProgressDialog pd;
    GridView themegrid;
    Durachi_AlertMessages message;
    /**
     * Set only by a successful response, and the item click listener reads its listdata, so it
     * stays null until a download succeeds.
     */
    Durachi_AppThemeInfo appThemeInfo;
    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durachi_activity_notificationdisplay);
        init();

    }

    public void init(){
        message = new Durachi_AlertMessages(this);
        cd = new Durachi_ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        themegrid = (GridView) findViewById(R.id.themegrid);
        imgback = (ImageView) findViewById(R.id.imgback);
        themeListAdapter = new Durachi_ThemeListAdapter1(this);
        // The adapter is attached empty and filled asynchronously when the request succeeds.
        themegrid.setAdapter(themeListAdapter);

        if (isInternetPresent) {
            getAppTheme();

        } else {
            message.showCutomMessage("Please check your internet connection!");
        }

        themegrid.setOnItemClickListener(new ThemeItemClickListener());
        imgback.setOnClickListener(new CloseClickListener());
    }


    /**
     * getting theme
     */
    private void getAppTheme() {
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it. It is
        // closed in the handler's onFinish, which runs after both success and failure.
        pd = ProgressDialog.show(this, "", "Loading...", true, false);
        AppThemeResponseHandler handler = new AppThemeResponseHandler();
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds: 60 * 1000 = 60000, one minute.
        client.setTimeout(60 * 1000);
        client.get(getString(R.string.app_theme), params, handler);
    }

    class AppThemeResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            pd.show();
            super.onStart();
        }

        @Override
        public void onFinish() {
            pd.dismiss();
            super.onFinish();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // Decodes the body with the platform default charset before Gson maps the JSON onto
            // Durachi_AppThemeInfo.
            String response = new String(bytes);
            appThemeInfo = new Gson().fromJson(response, Durachi_AppThemeInfo.class);
            // Items are appended in listdata order, so grid positions match listdata indexes,
            // which the click listener relies on.
            themeListAdapter.addAll(appThemeInfo.listdata);
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            // Only a message is shown; the grid stays empty and no retry is made.
            message.showCutomMessage("The themes could not be loaded. Please try again later.");
        }
    }

    class ThemeItemClickListener implements GridView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Appends the tapped item's Id to the Play Store details address and hands the result
            // to whichever app handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ appThemeInfo.listdata.get(position).Id)));
        }
    }
    class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Finishes without any other cleanup, returning to the previous screen.
            finish();
        }
    }

}
