/*
 * Plain holder for the icon, title and description strings of a theme entry.
 */
package jaltelin.appthruster.object;

public class Durachi_AppThemeData
{
    public String icon;
    public String title;
    public String desc;

    public Durachi_AppThemeData()
    {
    }
}
