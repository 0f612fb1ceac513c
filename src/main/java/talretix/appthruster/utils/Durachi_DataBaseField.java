package talretix.appthruster.utils;

//This file is the Database Field class.

public class Durachi_DataBaseField {
	
	/**
	 * These are column key strings. Code built on them reads and writes the column named by the
	 * exact value, so changing a value moves that data to a different column.
	 */
	public final static String ID = "id";
	public final static String appname = "appname"; // application name
	public final static String flag = "flag";
	public final static String packageid = "packageid";
	public final static String packagename = "packagename"; // package name
	public final static String appicon = "appicon"; // application icon
	public final static String desc = "desc";
	public final static String icon = "icon";// preview image icon
}
