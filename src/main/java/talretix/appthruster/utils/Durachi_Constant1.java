package talretix.appthruster.utils;

/**
 * The Class Durachi_Constant1.
 */
public class Durachi_Constant1 {
	
	/** The Constant SHARED_PREFS. */
	public static final String SHARED_PREFS = "ApplockPreferences";
	
	/** The Constant PHOTO_HIDE. */
	public static final String PHOTO_HIDE = "photo_hide";
	
	/** The Constant VIDEOS_HIDE. */
	public static final String VIDEOS_HIDE = "videos_hide";
	
	/** The Constant PHOTO_COUNT. */
	public static final String PHOTO_COUNT = "photo_count";
	
	/** The Constant VIDEOS_COUNT. */
	public static final String VIDEOS_COUNT = "videos_count";
	
	/** The Constant OPEN_DOT. */
	public static final String OPEN_DOT = "open_dot";
	
	/** The Constant FEEL_DOT. */
	public static final String FEEL_DOT = "feel_dot";
	
	/** The Constant PIN. */
	public static final String PIN = "pin";
	
	/** The Constant PATTERN_NORMAL. */
	public static final String PATTERN_NORMAL = "pattern_normal";
	
	/** The Constant PATTERN_ACTIVE. */
	public static final String PATTERN_ACTIVE = "pattern_active";
	
	/** The Constant PATTERN_BG. */
	public static final String PATTERN_BG = "pattern_bg";
	

	/** The Constant SECURITY_QUESTION. */
	public static final String SECURITY_QUESTION = "security_question";
	
	/** The Constant SECURITY_ANSWER. */
	public static final String SECURITY_ANSWER = "security_answer";
	
	/** The Constant IS_FIRST. */
	public static final String IS_FIRST = "is_first";
	
	/** The Constant IMG_0. */
	public static final String IMG_0 = "image_0";
	
	/** The Constant IMG_1. */
	public static final String IMG_1 = "image_1";
	
	/** The Constant IMG_2. */
	public static final String IMG_2 = "image_2";
	
	/** The Constant IMG_3. */
	public static final String IMG_3 = "image_3";
	
	/** The Constant IMG_4. */
	public static final String IMG_4 = "image_4";
	
	/** The Constant IMG_5. */
	public static final String IMG_5 = "image_5";
	
	/** The Constant IMG_6. */
	public static final String IMG_6 = "image_6";
	
	/** The Constant IMG_7. */
	public static final String IMG_7 = "image_7";
	
	/** The Constant IMG_8. */
	public static final String IMG_8 = "image_8";
	
	/** The Constant IMG_9. */
	public static final String IMG_9 = "image_9";
	
	/** The Constant IMG_0_PRESS. */
	public static final String IMG_0_PRESS = "image_0_press";
	
	/** The Constant IMG_1_PRESS. */
	public static final String IMG_1_PRESS = "image_1_press";
	
	/** The Constant IMG_2_PRESS. */
	public static final String IMG_2_PRESS = "image_2_press";
	
	/** The Constant IMG_3_PRESS. */
	public static final String IMG_3_PRESS = "image_3_press";
	
	/** The Constant IMG_4_PRESS. */
	public static final String IMG_4_PRESS = "image_4_press";
	
	/** The Constant IMG_5_PRESS. */
	public static final String IMG_5_PRESS = "image_5_press";
	
	/** The Constant IMG_6_PRESS. */
	public static final String IMG_6_PRESS = "image_6_press";
	
	/** The Constant IMG_7_PRESS. */
	public static final String IMG_7_PRESS = "image_7_press";
	
	/** The Constant IMG_8_PRESS. */
	public static final String IMG_8_PRESS = "image_8_press";
	
	/** The Constant IMG_9_PRESS. */
	public static final String IMG_9_PRESS = "image_9_press";
	
	/** The Constant THEME_TYPE. */
	public static final String THEME_TYPE = "theme_type";
	
	/** The Constant CLEAR. */
	public static final String CLEAR = "clear";
	
	/** The Constant NOT_NOW. */
	public static final String NOT_NOW = "is_not_now";
	
	/** The Constant GALLARY_IMAGE. */
	public static final String GALLARY_IMAGE = "gallary_image";
	
	/** The Constant WAllPAPAER_NAME. */
	public static final String WAllPAPAER_NAME = "wallpapaer_name";
	
	/** The Constant DIGIT_NAME_0. */
	public static final String DIGIT_NAME_0 = "digit_name_0", DIGIT_NAME_1 = "digit_name_1",
			DIGIT_NAME_2 = "digit_name_2", DIGIT_NAME_3 = "digit_name_3",
			DIGIT_NAME_4 = "digit_name_4", DIGIT_NAME_5 = "digit_name_5";
	
	/** The Constant DIGIT_BG_0. */
	public static final String DIGIT_BG_0 = "digit_bg_0", DIGIT_BG_1 = "digit_bg_1",
			DIGIT_BG_2 = "digit_bg_2", DIGIT_BG_3 = "digit_bg_3",
			DIGIT_BG_4 = "digit_bg_4", DIGIT_BG_5 = "digit_bg_5";
	
	/** The Constant DIGIT_BG. */
	public static final String DIGIT_BG = "digit_bg";
	
	/** The Constant PARAM_VALID_EMAIL. */
	public static final String PARAM_VALID_EMAIL = "valid_email";

	/** The Constant PARAM_VALID_PASSWORD. */
	public static final String PARAM_VALID_PASSWORD = "valid_password";
	
	/** The Constant PARAM_VALID_THEME. */
	public static final String PARAM_VALID_THEME = "valid_teme";
	
	/** The Constant PARAM_VALID_BACKGROUND. */
	public static final String PARAM_VALID_BACKGROUND = "valid_background";
	
	/** The Constant PARAM_VALID_SOUND. */
	public static final String PARAM_VALID_SOUND = "param_valid_sound";
	
	/** The Constant PARAM_VALID_IVDONE. */
	public static final String PARAM_VALID_IVDONE = "param_valid_doneimage";
	
	/** The Constant PARAM_VALID_IVDONETHEME. */
	public static final String PARAM_VALID_IVDONETHEME = "param_valid_doneimagetheme";

	/** The Constant CLEAR_SELECTED. */
	public static final String CLEAR_SELECTED = "clear_selected";
	
	/** The Constant LOGIN_TYPE. */
	public static final String LOGIN_TYPE = "login_type";
	
	/** The Constants FILE_NAME and FILE_NAME_TEMP. */
	public static final String FILE_NAME = "file_name", FILE_NAME_TEMP = "file_name_temp";
	
	/** The Constant APP_NAME. */
	public static final String APP_NAME = "app_name";
	
	  /** The ad Coounter. */
	 public static int ADDLOADEDCOUNTER=0;
	 
	 /** The App id. */
	 public static String APP_ID="app_id";
	 
	 
	/** The Constant APP_INSTALL_ALERT. */
	public static final String APP_INSTALL_ALERT = "app_install_alert";
	
	/** The Constant CLEANUP_REMINDER. */
	public static final String CLEANUP_REMINDER = "cleanup_reminder";
	
	/** The Constant NEW_APP_REMINDER. */
	public static final String NEW_APP_REMINDER = "new_app_reminder";
	
	/** The Constant RATE_TIME. */
	public static final String RATE_TIME = "rate_time";
	
	/** The Constant COMAPRE_DATE. */
	public static final String COMAPRE_DATE = "compare_date";
	
	/** The Constant App_Open_FirstTime. */
	public static final String App_Open_FirstTime = "app_open_firsttime";
	
	
	/** The Constant IS_SERVICE_FIRSTTIME. */
	public static final String IS_SERVICE_FIRSTTIME = "is_service_firsttime";
	
	/** The Constant SEND_EMAIL. */
	public static final String SEND_EMAIL = "send_email";
	
	/** The list header added flag. */
	public static int LIST_HEADER_ADDED = 0;
	
	/**
	 * This field is separate from Durachi_Constant.app_permission, although both start at 1, so
	 * writing one never changes the other.
	 */
	public static int app_permission=1;
	
	/**
	 * This field is not final, so code can reassign it at runtime, unlike the fixed keys above.
	 * Its value is upper case, while the other keys are lower case.
	 */
	public static String CLEAN_SIZE="CLEAN_SIZE";
	
}
