/*
 * Gathers string keys and a few shared counters in one holder class. The static final String
 * fields are compile-time constants, so Java copies their values into each class that reads them,
 * and changing a value means recompiling those classes too. The non-final static fields are
 * instead single shared variables that any code may change at run time, with no synchronization.
 */
package jaltelin.appthruster.utils;

public class Durachi_Constant1 {

    public static final String SHARED_PREFS = "ApplockPreferences";
    public static final String IS_FIRST = "is_first";
    public static final String PARAM_VALID_EMAIL = "valid_email";
    public static final String CLEAR = "clear";
    public static final String CLEAR_SELECTED = "clear_selected";
    public static final String PARAM_VALID_SOUND = "param_valid_sound";
    public static final String PARAM_VALID_EDAPPLOCK = "valid_edapplock";
    public static final String PARAM_VALID_BACKGROUND = "valid_background";
    public static final String PARAM_VALID_PASSWORD = "valid_password";
    public static final String NEW_APP_REMINDER = "new_app_reminder";
    public static final String CLEANUP_REMINDER = "cleanup_reminder";
    public static final String APP_INSTALL_ALERT = "app_install_alert";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_NAME_TEMP = "file_name_temp";
    public static final String RATE_TIME = "rate_time";
    public static final String NOT_NOW = "is_not_now";
    public static final String App_Open_FirstTime = "app_open_firsttime";
    public static final String IS_SERVICE_FIRSTTIME = "is_service_firsttime";
    public static final String SEND_EMAIL = "send_email";
    public static final String PARAM_VALID_THEME = "valid_teme";
    public static final String APP_NAME = "app_name";
    public static final String SECURITY_ANSWER = "security_answer";
    public static final String SECURITY_QUESTION = "security_question";
    public static final String COMAPRE_DATE = "compare_date";
    public static final String LOGIN_TYPE = "login_type";
    public static final String THEME_TYPE = "theme_type";

    public static final String PARAM_VALID_IVDONE = "param_valid_doneimage";
    public static final String PARAM_VALID_IVDONETHEME = "param_valid_doneimagetheme";


    /**
     * These counters start at 0 and change only when some caller assigns them; nothing in this
     * class resets them or limits their range.
     */
    public static int ADDLOADEDCOUNTER = 0;
    /**
     * APP_ID and CLEAN_SIZE are plain static Strings, not final, so unlike the keys around them
     * they are not inlined into callers. They can be reassigned at run time, and code reading them
     * sees whatever value is current.
     */
    public static String APP_ID = "app_id";
    public static int LIST_HEADER_ADDED = 0;

    /**
     * This is a separate field from Durachi_Constant.app_permission. Both start at 1, but
     * assigning one leaves the other unchanged.
     */
    public static int app_permission = 1;


    public static String CLEAN_SIZE = "CLEAN_SIZE";

    public static final String WAllPAPAER_NAME = "wallpapaer_name";

    /*for in app billing*/
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * Matching against these values with equals is case-sensitive, so the literal text must match
     * exactly, including camelCase such as "productId"; the field name plays no part.
     */
    public static final String RESPONSE_PRODUCT_ID = "productId";
    public static final String RESPONSE_TYPE = "type";
    public static final String RESPONSE_PRICE = "price";
    public static final String RESPONSE_PRICE_MICROS = "price_amount_micros";
    public static final String RESPONSE_PRICE_CURRENCY = "price_currency_code";
    public static final String RESPONSE_TITLE = "title";
    public static final String RESPONSE_DESCRIPTION = "description";
    public static final String RESPONSE_PURCHASE_TIME = "purchaseTime";
    public static final String RESPONSE_PURCHASE_TOKEN = "purchaseToken";
    public static final String RESPONSE_ORDER_ID = "orderId";
    public static final String RESPONSE_PAYLOAD = "developerPayload";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String PRODUCTS_LIST = "ITEM_ID_LIST";
    /**
     * DIGIT_BG_n and DIGIT_NAME_n follow a prefix plus an index from 0 to 5, so "digit_bg_" + 2
     * gives the same text as DIGIT_BG_2. An index of 6 or more builds a string that matches none
     * of these keys.
     */
    public static final String DIGIT_BG = "digit_bg";
    public static final String DIGIT_BG_0 = "digit_bg_0";
    public static final String DIGIT_BG_1 = "digit_bg_1";
    public static final String DIGIT_BG_2 = "digit_bg_2";
    public static final String DIGIT_BG_3 = "digit_bg_3";
    public static final String DIGIT_BG_4 = "digit_bg_4";
    public static final String DIGIT_BG_5 = "digit_bg_5";
    public static final String GALLARY_IMAGE = "gallary_image";
    public static final String DIGIT_NAME_0 = "digit_name_0";
    public static final String DIGIT_NAME_1 = "digit_name_1";
    public static final String DIGIT_NAME_2 = "digit_name_2";
    public static final String DIGIT_NAME_3 = "digit_name_3";
    public static final String DIGIT_NAME_4 = "digit_name_4";
    public static final String DIGIT_NAME_5 = "digit_name_5";


    public static final String PIN = "pin";
    public static final String PATTERN_ACTIVE = "pattern_active";
    public static final String PATTERN_NORMAL = "pattern_normal";
    public static final String FEEL_DOT = "feel_dot";
    public static final String OPEN_DOT = "open_dot";
    public static final String PATTERN_BG = "pattern_bg";
    public static final String VIDEOS_COUNT = "videos_count";
    public static final String VIDEOS_HIDE = "videos_hide";
    public static final String PHOTO_COUNT = "photo_count";
    public static final String PHOTO_HIDE = "photo_hide";
    /**
     * IMG_n equals "image_" + n for n from 0 to 9. A key built from an int variable holding 7
     * equals IMG_7 by equals, though not necessarily by ==, because concatenation at run time
     * makes a new String.
     */
    public static final String IMG_0 = "image_0";
    public static final String IMG_1 = "image_1";
    public static final String IMG_2 = "image_2";
    public static final String IMG_3 = "image_3";
    public static final String IMG_4 = "image_4";
    public static final String IMG_5 = "image_5";
    public static final String IMG_6 = "image_6";
    public static final String IMG_7 = "image_7";
    public static final String IMG_8 = "image_8";
    public static final String IMG_9 = "image_9";
    /**
     * Each _PRESS key is its IMG_n value with "_press" appended; for example, IMG_4's "image_4"
     * becomes "image_4_press".
     */
    public static final String IMG_0_PRESS = "image_0_press";
    public static final String IMG_1_PRESS = "image_1_press";
    public static final String IMG_2_PRESS = "image_2_press";
    public static final String IMG_3_PRESS = "image_3_press";
    public static final String IMG_4_PRESS = "image_4_press";
    public static final String IMG_5_PRESS = "image_5_press";
    public static final String IMG_6_PRESS = "image_6_press";
    public static final String IMG_7_PRESS = "image_7_press";
    public static final String IMG_8_PRESS = "image_8_press";
    public static final String IMG_9_PRESS = "image_9_press";
    /**
     * "inapp" and "subs" are the two product-type strings kept here; any other text matches
     * neither constant.
     */
    public static final String PRODUCT_TYPE_MANAGED = "inapp";
    public static final String PRODUCT_TYPE_SUBSCRIPTION = "subs";
}
