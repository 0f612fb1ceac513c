package talretix.appthruster.utils;

/**
 * The Class Durachi_Constant.
 */
public class Durachi_Constant {

	/** The Position. */
	static public String Position, DeviceId = "";

	/** The image name, width, result and image message. */
	public static String imageName, width, result,image_message;

	/** The pos. */
	public static int screenWidth, screenHeight, pos,app_permission=1, totalClick;

	/** The list menu. */
	public static String[] listMenu = { "Download List", "About us" };
	
	/** The name. */
	public static String name="";
	
	/** The package_name. */
	public static String package_name="";
	
	/** The track_country. */
	public static String track_country="";

	/**
	 * These arrays start as null and must be assigned before any code indexes them.
	 */
	public static String[] IMAGES_POPULAR, IMAGES_NEWEST, IMAGES_MDOWNLOAD;

	/**
	 * Starts as an empty string rather than null, as name, package_name and track_country do.
	 */
	public static String email="";

	/**
	 * The Class Extra.
	 */
	public static class Extra {
		/** The Constant IMAGES. */
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		/** The Constant IMAGE_POSITION. */
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}
}
