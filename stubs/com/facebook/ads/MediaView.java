// Stand-in for the Facebook Audience Network ad SDK (no ad loads), written for this project.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A blank view; the real one shows the ad's media.
 */
public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
