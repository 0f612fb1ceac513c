/*
 * Gson target for a JSON object whose data array holds items with id, title, icon and description.
 * SerializedName binds these keys, so the Java field names can change without changing the format.
 */
package jaltelin.appthruster.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Durachi_AppThemeInfo
{
    @SerializedName("data")
    public List<Data> listdata;
    public Durachi_AppThemeInfo()
    {
    }

    public class Data
    {
        @SerializedName("id")
        public String Id;
        @SerializedName("title")
        public String Title;
        @SerializedName("icon")
        public String Icon;
        @SerializedName("description")
        public String Description;

        public Data()
        {
        }
    }
}
