/*
 * Holds the title text of a menu entry and an int resource.
 */
package jaltelin.appthruster.object;

public class Durachi_OptionMenu
{
    public String title;
    public int resource;

    public Durachi_OptionMenu()
    {
    }
}
