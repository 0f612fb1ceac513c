/*
 * Gson mapping of a paged response holding status_code, msg and page_no, plus an "info" array of
 * url and auto_id pairs.
 */
package talretix.appthruster.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Durachi_BackgroundInfo {

    @SerializedName("status_code")
    public int status_code;

    @SerializedName("msg")
    public String msg;

    /**
     * page_no is read as a string here, while Durachi_ThemeInfo reads it as an int.
     */
    @SerializedName("page_no")
    public String page_no;

    @SerializedName("info")
    public List<Info> listdata;

    public class Info {

        @SerializedName("url")
        public String url;

        @SerializedName("auto_id")
        public String auto_id;

    }

}
