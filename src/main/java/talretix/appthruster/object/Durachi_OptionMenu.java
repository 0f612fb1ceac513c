/*
 * Holds one menu entry: a title string and an integer resource value.
 */
package talretix.appthruster.object;

public class Durachi_OptionMenu {

    public String title;
    public int resource;

}
