/*
 * Ad listener whose five overridden callbacks all have empty bodies, so load, failure (for any
 * error code), open, close and leave events are received and ignored; the stored context is never
 * read.
 */
package talretix.appthruster.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class Durachi_ToastAdListener extends AdListener {

  private Context mContext;

  public Durachi_ToastAdListener(Context context) {
    mContext = context;
  }

  @Override
  public void onAdLoaded() {
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    switch (errorCode) {
    default:
      return;
    }
  }

  @Override
  public void onAdOpened() {
  }

  @Override
  public void onAdClosed() {
  }

  @Override
  public void onAdLeftApplication() {
  }
}
