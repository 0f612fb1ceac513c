// Stand-in for the Facebook Audience Network ad SDK (no ad loads), written for this project.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    /**
     * Ignores both arguments and shows nothing.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
