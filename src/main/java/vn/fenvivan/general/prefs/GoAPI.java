/*
 * Collects server endpoints as static String constants, grouped into customer and driver sections
 * by the banner comments. Most are absolute https addresses on a single host. Six values carry no
 * scheme or host of their own: the five .php file names and the bare SEARCH_NEARME segment. The
 * class is final and declares only static fields, so nothing here holds state or runs logic.
 */
package vn.fenvivan.general.prefs;

public final class GoAPI {
    /****************************/
    /*CUSTOMER APIs
    /****************************/
    public static final String USER_UPDATE_STATUS = "userupdatestatus.php";

    public static final String SERVER_CONFIGURATION = "https://www.service.example/app/configuration";

    /**
     * A bare .php file name rather than a full address, like the other .php entries in this class.
     */
    public static final String LOAD_NEARBY_RESTAURANT = "loadnearbyrestaurant.php";
    /**
     * Ends with a slash, unlike most entries, so a further path segment can be appended.
     */
    public static final String SORT_RESTAURANT = "https://www.service.example/api/restaurant/";
    /**
     * Has no scheme, host or slash: a single path segment, not a complete address.
     */
    public static final String SEARCH_NEARME = "search_nearme";
    public static final String GET_MENU = "https://www.service.example/api/restaurant/foodlist_promo";
    public static final String INSERT_FOOD_ITEMS = "https://www.service.example/api/user/add/foodItems";
    public static final String EDIT_FOOD = "https://www.service.example/api/food/edit_food_item";
    public static final String INSERT_SHOPPING_ITEMS = "https://www.service.example/api/user/add/shoppingItems";
    public static final String EDIT_SHOPPING = "https://www.service.example/api/shopping/edit_shop_item";
    /**
     * Ends with a slash like GET_COST_COMPANY below, which differs only by the extra private
     * segment before costbooking.
     */
    public static final String GET_COST = "https://www.service.example/api/costbooking/";
    public static final String GET_COST_COMPANY = "https://www.service.example/api/private/costbooking/";
    public static final String START_BOOKING = "https://www.service.example/api/user/start_booking";
    public static final String GET_DRIVER_RATE = "https://www.service.example/api/driver/rateBooking";
    public static final String FEEDBACK_RIDER = "https://www.service.example/api/mail/feedback/rider";

    /****************************/
    /*DRIVER APIs
    /****************************/
    public static final String DRIVER_ACCEPT_BOOKING = "driverupdatestatusaccept.php";
    /**
     * The path is endbooking, not a cost or subtraction route, so the constant name and the server
     * route do not match word for word.
     */
    public static final String DRIVER_SUBTRACT_COST = "https://www.service.example/api/endbooking";
    public static final String DRIVER_UPDATE_STATUS = "driverupdatestatus.php";
    public static final String FOOD_TYPE_DESCRIPTION = "https://www.service.example/food_type/get/description";
    public static final String LOAD_RIDER_HISTORY_DETAILS = "https://www.service.example/api/history/loadRiderHistory";
    public static final String DRIVER_CHANGE_PASSWORD = "https://www.service.example/api/driver/change/password";
    public static final String DRIVER_LOGIN = "https://www.service.example/api/rider/authentication/login";
    public static final String UPDATE_WALLET = "https://www.service.example/api/rider/updateWallet";

    /**
     * Sits under api/phone, beside REQUEST_VALIDATION_CODE, which has no phone segment.
     */
    public static final String VERIFY_2 = "https://www.service.example/api/phone/verify2";
    public static final String REQUEST_VALIDATION_CODE = "https://www.service.example/api/requestCodeValidate";
    public static final String PROVIDER_AUTHENTICATION = "https://www.service.example/api/providerAuthentication";
    public static final String FEEDBACK_USER = "https://www.service.example/api/mail/feedback/user";
    /**
     * The path sits under api/pay, beside PAY_DEBT, not under a booking route.
     */
    public static final String CREATE_BOOKING = "https://www.service.example/api/pay/create";
    public static final String DRIVER_CHANGE_PAYMENT = "https://www.service.example/api/service/payment_change";

    /*Check version*/
    public static final String CHECK_VERSION = "https://www.service.example/app/version/android";
    public static final String UPDATE_NOTE = "https://www.service.example/api/rider/updateNote";
    /**
     * Points to queryBookingStatus under api/booking, not to a debt-named route.
     */
    public static final String CHECK_DEBT = "https://www.service.example/api/booking/queryBookingStatus";
    public static final String PAY_DEBT = "https://www.service.example/api/pay/debtPay";
    public static final String VOTE_COMPLETE = "https://www.service.example/api/rider/vote_complete";
    /**
     * Another relative .php name, with no host like the other .php entries.
     */
    public static final String FORGOT_PASSWORD = "forgotpassword.php";

    public static final String GET_INTRODUCTION = "https://www.service.example/app/introduce";
    public static final String GET_TERMS = "https://www.service.example/app/dieu-khoan";
    public static final String GET_PRIVACY = "https://www.service.example/app/quy-che";

}
