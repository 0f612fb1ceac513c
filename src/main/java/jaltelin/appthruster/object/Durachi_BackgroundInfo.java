/*
 * Gson target for a paged response made of status_code, msg, page_no and an info array of url and
 * auto_id items. Here page_no is a String, while Durachi_ThemeInfo declares it as an int.
 */
package jaltelin.appthruster.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Durachi_BackgroundInfo
{
    @SerializedName("status_code")
    public int status_code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("page_no")
    public String page_no;
    @SerializedName("info")
    public List<Info> listdata;

    public Durachi_BackgroundInfo()
    {
    }

    public class Info
    {
        @SerializedName("url")
        public String url;
        @SerializedName("auto_id")
        public String auto_id;

        public Info()
        {
        }
    }
}
