/*
 * Mutable static settings read across the app; a change to them lasts only as long as the process.
 */
package jaltelin.applo.ckerapps;

/**
 * App-wide switches. isShow turns the ad requests on; MoreApp is the store page of the maker's
 * other apps (the same link as R.string.more_from_us).
 */
public class Const {
    public static boolean isShow = true;
    public static String MoreApp = "https://play.google.com/store/apps/developer?id=Durachi";
}
