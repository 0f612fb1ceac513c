/*
 * Holds one grid item, including a display name, a drawable, an online address string and several
 * integer fields; the wallpaper fragment fills only the drawable and the name.
 */
package talretix.appthruster.object;

import android.graphics.drawable.Drawable;

public class Durachi_AppData {

    /**
     * Although it is called url, this field stores a loaded Drawable, which getUrl and setUrl pass
     * through unchanged.
     */
    private Drawable url;
    public String name;
    public String onlineurl;
    public int wallpaper;
    public int icon;
    public int selectedicon;
    public String path;
    public int type;

    public int getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(int wallpaper) {
        this.wallpaper = wallpaper;
    }

    public Drawable getUrl() {
        return url;
    }

    public void setUrl(Drawable url) {
        this.url = url;
    }

    public String getOnlineUrl() {
        return onlineurl;
    }

    public void setOnlineUrl(String onlineurl) {
        this.onlineurl = onlineurl;
    }

}
