// Stand-in for the Facebook Audience Network ad SDK (no ad loads), written for this project.
package com.facebook.ads;

public final class AdSize {

    /**
     * Only one of the real sizes exists here.
     */
    public static final AdSize BANNER_320_50 = new AdSize();

    private AdSize() {
    }
}
