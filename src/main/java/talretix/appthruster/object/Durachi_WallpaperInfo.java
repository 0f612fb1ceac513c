/*
 * Gson mapping of a paged wallpaper response with the same shape as Durachi_BackgroundInfo:
 * status_code, msg, a string page_no, and an "info" array of url and auto_id pairs kept in
 * wallpaperList.
 */
package talretix.appthruster.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Durachi_WallpaperInfo {

    @SerializedName("status_code")
    public int status_code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("page_no")
    public String page_no;

    @SerializedName("info")
    public List<Info> wallpaperList;

    public class Info {

        @SerializedName("url")
        public String url;

        @SerializedName("auto_id")
        public String auto_id;

    }

}
