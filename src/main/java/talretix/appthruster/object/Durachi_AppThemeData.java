/*
 * Plain holder of three public strings: title, desc and icon.
 */
package talretix.appthruster.object;

public class Durachi_AppThemeData {

    public String title;
    public String desc;
    public String icon;

}
