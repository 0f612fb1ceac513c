/*
 * Gson mapping of a JSON object whose "data" array holds entries with id, title, description and
 * icon strings.
 */
package talretix.appthruster.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Durachi_AppThemeInfo {

    @SerializedName("data")
    public List<Data> listdata;

    /**
     * Each element maps one object in the "data" array; keys missing from the JSON leave the
     * matching field null.
     */
    public class Data {

        @SerializedName("id")
        public String Id;

        @SerializedName("title")
        public String Title;

        @SerializedName("description")
        public String Description;

        @SerializedName("icon")
        public String Icon;

    }

}
