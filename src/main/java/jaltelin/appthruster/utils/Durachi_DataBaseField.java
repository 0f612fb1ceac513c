/*
 * Holds constant string names whose values are each field's own name in lower case; for example,
 * ID is "id" and packagename is "packagename".
 */
package jaltelin.appthruster.utils;

public class Durachi_DataBaseField {


    public static final String ID = "id";
    public static final String appname = "appname";
    public static final String packagename = "packagename";
    public static final String packageid = "packageid";
    public static final String desc = "desc";
    public static final String icon = "icon";
    public static final String appicon = "appicon";
    public static final String flag = "flag";

}
