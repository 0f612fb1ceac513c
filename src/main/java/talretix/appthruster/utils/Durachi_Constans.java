/*
 * Holds one public string constant, isFromTab, for other classes to share.
 */
package talretix.appthruster.utils;

public class Durachi_Constans {

	public static final String IS_FROM_TAB = "isFromTab";
}
