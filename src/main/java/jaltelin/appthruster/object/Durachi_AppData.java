/*
 * Mutable holder for one list or grid item. Only url is private and goes through accessors; the
 * other fields are public.
 */
package jaltelin.appthruster.object;

import android.graphics.drawable.Drawable;

public class Durachi_AppData
{
    /**
     * Holds a Drawable, not an address; the wallpaper grid stores the bundled image here, while a
     * remote address goes in onlineurl.
     */
    private Drawable url;
    public String path;
    public String name;
    public int icon;
    public int selectedicon;
    public int type;
    public int wallpaper;

    public String onlineurl;

    public Durachi_AppData()
    {

    }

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

    public String getOnlineUrl()
    {
        return onlineurl;
    }

    public void setOnlineUrl(String onlineurl) {
        this.onlineurl = onlineurl;
    }
}
