/*
 * Shared values for the app: backend host and endpoint URLs, socket and driver action names, int
 * codes such as METHOD_CASH, GXO_TB_ name strings, regular expressions, status strings, and map
 * and timing numbers. Every primitive and String field is a compile-time constant that javac
 * copies into each class that reads it, so changing one means recompiling those readers.
 * COST_TO_SUBTRACT is the exception because it is boxed. Several names share a value: three equal
 * "cancel" and two equal "inprocess", so a compared string cannot reveal which constant produced
 * it.
 */
package vn.fenvivan.general.prefs;

public final class Constant {
    public static final String TOKEN_ERROR = "error_token";

    private static final int PORT_DOMAIN_SOCKET = 5555;

    private static final String DEFAULT_HOST = "http://www.socket.backend.example";

    public static final boolean IS_SERVER_TEST_VERSION = false;
    public static final String MAIN_NODE = "beta/";

    public static final String NODE_JS_HOST = "http://www.njs.backend.example";
    /**
     * The API, note and history URLs are written out in full rather than built from NODE_JS_HOST,
     * so changing the host means editing each string.
     */
    public static final String NODE_JS_HOST_API = "http://www.njs.backend.example/api/";

    public static final String NODE_JS_NOTE = "http://www.njs.backend.example/api/note";

    public static final String NODE_JS_INSERT_HISTORY = "http://www.njs.backend.example/api/history/insert";

    public static final String SOCKET_HOST = DEFAULT_HOST + ":" + PORT_DOMAIN_SOCKET;

    /**
     * Ends in "/api/", so an appended path needs no leading slash, for example PHP_HOST + "x.php".
     */
    public static final String PHP_HOST = "http://www.backend.example/api/";

    public static final String PHP_HOST_ADMIN = "http://www.socket.backend.example/admin/";

    public static final int METHOD_CASH = 0;

    public static final int METHOD_MOMO = 1;

    public static final String SOCKET_CALL = "call";

    public static final String DRIVER_ACCEPT = "accept";
    public static final String DRIVER_SKIP = "skip";
    /**
     * Same value as BOOKING_CANCELLED and STATUS_CANCEL.
     */
    public static final String DRIVER_CANCEL = "cancel";
    public static final String DRIVER_COMPLETE = "finish";
    public static final String DRIVER_NOTIFY_DEBT = "notifyDebt";
    public static final String DRIVER_UPDATE_PAYMENT = "updatePayment";
    public static final String DRIVER_START = "start";
    public static final String DRIVER_PICKED_UP = "arriving";
    public static final String DRIVER_BOUGHT_AND_DELIVERING = "bought";
    public static final String DRIVER_ARRIVED = "arrived";
    public static final String DRIVER_SEARCHING = "searching";

    public static final String FIREBASE_TOPIC_RIDER = "GO-RIDER-A";
    public static final String FIREBASE_TOPIC_USER = "GO-USER-A";
    public static final String FIREBASE_TITLE = "FIREBASE_TITLE";
    public static final String FIREBASE_MSG = "FIREBASE_MSG";

    public static final String SOCKET_CALL_USER = "call_user";

    public static final String SOCKET_CALL_DRIVER = "call_driver";

    public static final String SUBTRACT_TYPE_TRANSPORT = "transport";
    public static final String SUBTRACT_TYPE_FOOD = "food";
    public static final String SUBTRACT_TYPE_SHOPPING = "shopping";
    public static final String SUBTRACT_TYPE_DELIVERY = "delivery";

    /** Data response **/
    public static final String DATA_RESPONSE = "data";

    /**
     * Page size of 10 items per load-more step.
     */
    public static final int LOAD_MORE_LIMIT = 10;

    public static final String GXO_CLIENT_TYPE = "goxeom_user";
    public static final String GXO_CLIENT_TYPE_DRIVER = "goxeom_driver";

    public static final int CONNECTION_TIMEOUT = 30;

    public static final String GXO_TB_GOXEOM_DRIVER = "goxeom_driver";
    public static final String GXO_TB_GOXEOM_COURIER = "goxeom_courier";
    public static final String GXO_TB_GOXEOM_TRANSPORT = "goxeom_transport";
    public static final String GXO_TB_GOXEOM_FOODING = "goxeom_fooding";
    public static final String GXO_TB_GOXEOM_SHOPPING = "goxeom_shopping";
    public static final String GXO_TB_GOXEOM_NOTE = "goxeom_note";
    public static final String GXO_TB_GOXEOM_HISTORY_TRADING = "goxeom_history_trading";
    public static final String GXO_TB_GOXEOM_DRIVER_SKIP = "goxeom_driver_statistics_skip";
    public static final String GXO_TB_FOOD_LIST = "goxeom_food_list";
    public static final String GXO_TB_GOOD_LIST = "goxeom_good_list";
    public static final String GXO_TB_DRIVER_VOTE = "goxeom_driver_vote";

    public static final String EMAIL_PATTERN = "^[_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@([a-zA-Z0-9-])+(\\.[a-zA-Z0-9-]+)*\\.(([0-9]{1,3})|([a-zA-Z]{2,5})|(aero|coop|info|museum|name))$";

    /**
     * Only ASCII letters and whitespace are in the class, so accented letters do not match. With
     * no trailing $, whether trailing characters are accepted depends on whether the caller uses
     * matches() or find().
     */
    public static final String FULLNAME_PATTERN = "^[a-zA-Z\\s]+";

    /**
     * A first letter or underscore followed by 2 to 20 word characters gives a total length of 3
     * to 21. "ab" fails, "a_1" passes, and "1ab" fails on its first character.
     */
    public static final String USERNAME_PATTERN = "^[A-Za-z_][A-Za-z0-9_]{2,20}$";


    public static final String BOOKING_WAIT = "wait";
    public static final String BOOKING_CANCELLED = "cancel";

    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_CANCEL = "cancel";
    public static final String STATUS_INPROCESS = "inprocess";

    public static final String DRIVER_STATUS_INPROCESS = "inprocess";
    public static final String DRIVER_STATUS_OFFLINE = "offline";
    public static final String DRIVER_STATUS_ONLINE = "online";

    public static final int WARNING_MIN_COST = 30000;
    public static final int WARNING_MAX_COST = 50000;

    public static final int MAPS_CAMERA_PADDING_USER = 100;

    public static final int ANIMATE_MAPS_CAMERA_PADDING = 180;

    public static final String BOOK_TYPE_COURIER = "C";
    public static final String BOOK_TYPE_TRANSPORT = "T";
    public static final String BOOK_TYPE_FOODING = "F";
    public static final String BOOK_TYPE_SHOPPING = "S";
    public static final String BOOK_TYPE_SHOPPING_1 = "S1";

    public static final String SEND_TO_USER = "user_";
    /**
     * Both prefixes end in an underscore, so appending an id gives strings such as "user_42" and
     * "driver_42".
     */
    public static final String SEND_TO_DRIVER = "driver_";

    public static final String LOCALE_VIETNAMESE = "en_GB";
    public static final String LOCALE_ENGLISH = "en_US";
    public static final String DRIVER_LOCALE_VIETNAMESE = "vi_VN";

    public static final String UPDATE_DRIVER_LOCATION= "UPDATE_DRIVER_LOCATION";

    public static final String UPDATE_BOOKING_STATUS= "UPDATE_BOOKING_STATUS";

    public static final boolean GET_COST_COMPANY = false;

    /**
     * Both folder names start with a slash, so they append directly to a directory path without a
     * separator.
     */
    public static final String GO_FOLDER_NAME = "/GO";

    public static final String TERM_AND_PRIVACY_FOLDER = "/GOTermAndPrivacy";

    public static final boolean GET_RIDER_COMPANY = false;

    public static final int COUNT_DOWN_TIME_START = 30;

    public static final int RESTAURANT_RADIUS = 10;

    public static final double AUTO_DISTANCE = 0.1;

    public static final int MAPS_CAMERA_PADDING = 120;

    public static final String MIN_RIDER_IOS_VERSION = "1.7.5.4";
    public static final String MIN_RIDER_ANDROID_VERSION = "1.9.3";

    public static final int TAB_POS_MAIN = 0;

    /**
     * Boxed Integer, so it is set at class initialization and not inlined by javac. 5000 lies
     * outside the small-integer cache, so compare it with equals or unbox it instead of using ==.
     */
    public static final Integer COST_TO_SUBTRACT = 5000;

    /**
     * Folded at compile time to the long value 10000.
     */
    public static final long MOMO_PAYMENT_LIMIT = 10 * 1000;

    public static final int MOMO_ERROR_OVER_LIMIT = 1004;

}
