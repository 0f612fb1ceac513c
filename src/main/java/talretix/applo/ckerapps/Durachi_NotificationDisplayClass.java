/*
 * Shows a grid of themes fetched from a remote endpoint and opens a store page for the item the
 * user taps. On creation, init attaches an empty adapter to the grid, checks connectivity once,
 * and then either starts an asynchronous GET or shows a message. The response handler parses the
 * JSON body with Gson into the shared appThemeInfo field and passes its listdata to the adapter.
 * The item click listener later reads that same field by grid position, so positions depend on the
 * adapter keeping listdata in its original order.
 */
package talretix.applo.ckerapps;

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
    GridView themegrid;
    Durachi_ConnectionDetector connectionDetector;

    Durachi_ThemeListAdapter1 themeListAdapter;
    Durachi_AlertMessages message;
    Boolean isInternetPresent = false;
    ProgressDialog progressDialog;
    Durachi_AppThemeInfo appThemeInfo;
    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.durachi_activity_notificationdisplay);

        init();
    }

    public void init() {
        message = new Durachi_AlertMessages(this);
        connectionDetector = new Durachi_ConnectionDetector(this);
        // Connectivity is sampled only here; getAppTheme is never called again, so a connection
        // that comes back later does not trigger a new request.
        isInternetPresent = connectionDetector.isConnectingToInternet();
        themegrid=(GridView)findViewById(R.id.themegrid);
        imgback=(ImageView) findViewById(R.id.imgback);
        themeListAdapter = new Durachi_ThemeListAdapter1(this);
        // The grid gets its adapter while it is still empty, and rows appear only once onSuccess
        // calls addAll.
        themegrid.setAdapter(themeListAdapter);

        if (isInternetPresent) {
            getAppTheme();
        } else {
            message.showCutomMessage("Please check your internet connection!");
        }
        // Both listeners are registered whether or not the request was started.
        themegrid.setOnItemClickListener(new ThemeItemClickListener());
        imgback.setOnClickListener(new BackClickListener());
    }

    class BackClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            finish();
        }
    }
    private void getAppTheme() {
        // The dialog is indeterminate and not cancelable, because the last argument is false, so
        // the back key cannot close it and it stays up until onFinish dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Loading...", true, false);

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 60000 gives the request 60 seconds.
        client.setTimeout(60000);
        // The endpoint URL comes from the app_theme string resource, and the empty params add
        // nothing to the query.
        client.get(getString(R.string.app_theme), params,
                new AppThemeResponseHandler());

    }
    class ThemeItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the selected theme's Play Store page
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" +
                            appThemeInfo.listdata.get(position).Id)));
        }
    }



    class AppThemeResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            progressDialog.show();
            super.onStart();
        }

        @Override
        public void onFinish() {
            // onFinish runs after either onSuccess or onFailure, so the dialog is dismissed on
            // both paths.
            progressDialog.dismiss();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // The body is decoded with the platform default charset, and the result replaces
            // appThemeInfo, which the click listener indexes into.
            appThemeInfo = (new Gson()).fromJson(new String(responseBody),

                    Durachi_AppThemeInfo.class);


            themeListAdapter.addAll(appThemeInfo.listdata);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                              Throwable error) {
            // A failure only shows a message and leaves appThemeInfo and the adapter unchanged.
            message.showCutomMessage("The themes could not be loaded. Please try again later.");
        }
    }
}
