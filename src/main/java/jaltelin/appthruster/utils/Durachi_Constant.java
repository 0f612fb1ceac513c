/*
 * Holds process-wide static fields that any class can read and overwrite, so they act as shared
 * global state with no locking. Most start as an empty string, zero or null, and only listMenu is
 * filled when the class loads.
 */
package jaltelin.appthruster.utils;

public class Durachi_Constant {

    public static String DeviceId = "";
    public static int app_permission = 1;

    public static String email = "";

    public static String[] listMenu;
    /**
     * These arrays stay null until some caller assigns them, so reading their length before that
     * throws NullPointerException.
     */
    public static String[] IMAGES_POPULAR;
    public static String[] IMAGES_NEWEST;
    public static String[] IMAGES_MDOWNLOAD;
    public static int pos;


    public static int screenWidth;
    public static int screenHeight;

    public static String result;

    public static String imageName;

    public static String Position;
    public static String width;

    public static String image_message;
    public static int totalClick;

    public static String name = "";
    public static String package_name = "";

    public static String track_country = "";



    static {
        // Runs once, when the class is first used, so listMenu holds these two entries until
        // something reassigns it.
        listMenu = new String[]{"Download List", "About us"};
    }

    public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }

}
