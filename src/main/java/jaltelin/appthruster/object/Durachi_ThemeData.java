/*
 * Data object for one stored theme entry, with an accessor pair for each field and equality keyed
 * on the package name alone.
 */
package jaltelin.appthruster.object;

/**
 * One entry of the stored theme list (a Gson list under pref_theme_list). Entries are equal when
 * their package names are, so a list finds a theme by its package alone.
 */
public class Durachi_ThemeData {
    /**
     * Public and also behind accessors. equals and hashCode read it, so changing it while the
     * entry sits in a hash set makes the entry unfindable.
     */
    public String packagename;
    private String theme_id;
    private String banner_name;
    private String banner_img;
    private boolean is_download;

    public Durachi_ThemeData() {
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public boolean getIs_download() {
        return is_download;
    }

    public void setIs_download(boolean is_download) {
        this.is_download = is_download;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Durachi_ThemeData)) {
            return false;
        }
        String other = ((Durachi_ThemeData) o).packagename;
        // Two entries with null package names are equal. theme_id, the banner fields and
        // is_download never affect equality.
        return packagename == null ? other == null : packagename.equals(other);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal package names give equal hashes, and a null name gives 0.
        return packagename == null ? 0 : packagename.hashCode();
    }
}
