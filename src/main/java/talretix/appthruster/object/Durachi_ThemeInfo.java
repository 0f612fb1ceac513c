/*
 * Gson mapping of a paged theme response: page_no, msg, limit, status_code, and an "info" array of
 * Info entries. Each Info holds theme_id, t_name, t_packagename, t_icon, t_banner and t_c_code,
 * plus several numbered families of string fields.
 */
package talretix.appthruster.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Durachi_ThemeInfo {

    /**
     * page_no and limit are ints here, unlike the string page_no in Durachi_WallpaperInfo and
     * Durachi_BackgroundInfo.
     */
    @SerializedName("page_no")
    public int page_no;

    @SerializedName("msg")
    public String msg;

    @SerializedName("limit")
    public int limit;

    @SerializedName("status_code")
    public int status_code;

    @SerializedName("info")
    public List<Info> listInfo;

    public class Info {

        /**
         * The fields form numbered families: t_w_1 to t_w_6, t_p_1 to t_p_10, t_n_1 to t_n_10,
         * t_pri_1 and t_pri_2, and t_pt_1 and t_pt_2. They are declared out of order, but Gson
         * matches by key name, so declaration order has no effect. A new key must be added with
         * the same name pattern to be read.
         */
        @SerializedName("t_w_6")
        public String t_w_6;

        @SerializedName("t_p_7")
        public String t_p_7;

        @SerializedName("t_n_9")
        public String t_n_9;

        @SerializedName("t_name")
        public String t_name;

        @SerializedName("t_p_10")
        public String t_p_10;

        @SerializedName("t_w_4")
        public String t_w_4;

        @SerializedName("t_n_2")
        public String t_n_2;

        @SerializedName("t_n_3")
        public String t_n_3;

        @SerializedName("t_p_8")
        public String t_p_8;

        @SerializedName("t_n_1")
        public String t_n_1;

        @SerializedName("t_c_code")
        public String t_c_code;

        @SerializedName("t_w_3")
        public String t_w_3;

        @SerializedName("t_p_4")
        public String t_p_4;

        @SerializedName("t_p_3")
        public String t_p_3;

        @SerializedName("t_pri_2")
        public String t_pri_2;

        @SerializedName("t_p_6")
        public String t_p_6;

        @SerializedName("t_pri_1")
        public String t_pri_1;

        @SerializedName("t_w_2")
        public String t_w_2;

        @SerializedName("t_n_7")
        public String t_n_7;

        @SerializedName("t_n_10")
        public String t_n_10;

        @SerializedName("t_p_1")
        public String t_p_1;

        @SerializedName("t_p_2")
        public String t_p_2;

        @SerializedName("t_p_9")
        public String t_p_9;

        @SerializedName("t_n_6")
        public String t_n_6;

        @SerializedName("theme_id")
        public String theme_id;

        @SerializedName("t_pt_1")
        public String t_pt_1;

        @SerializedName("t_w_1")
        public String t_w_1;

        @SerializedName("t_n_4")
        public String t_n_4;

        @SerializedName("t_pt_2")
        public String t_pt_2;

        @SerializedName("t_n_8")
        public String t_n_8;

        @SerializedName("t_icon")
        public String t_icon;

        @SerializedName("t_p_5")
        public String t_p_5;

        @SerializedName("t_n_5")
        public String t_n_5;

        @SerializedName("t_banner")
        public String t_banner;

        @SerializedName("t_packagename")
        public String t_packagename;

        @SerializedName("t_w_5")
        public String t_w_5;

        /**
         * Empty constructor; every field stays null until Gson assigns it.
         */
        public Info() {}

    }
}
