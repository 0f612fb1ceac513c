package jaltelin.appthruster.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Every callback here, including each failure-code branch, returns without doing anything, so
 * attaching this listener leaves ad loading and display unchanged.
 */
public class Durachi_ToastAdListener extends AdListener {
    private Context mContext;

    public Durachi_ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                break;

            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                break;

            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                break;

            case AdRequest.ERROR_CODE_NO_FILL:
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
    }

    @Override
    public void onAdClosed() {
        // Code to be executed when the user has done closing the ad
        // and is returning to the app.
    }

    @Override
    public void onAdLeftApplication() {
        // Code to be executed when the user has left the app.
    }
}
