/*
 * Holds one constant string key, IS_FROM_TAB, that other classes can share.
 */
package jaltelin.appthruster.utils;

public class Durachi_Constans {
     public static final String IS_FROM_TAB = "isFromTab";
}
