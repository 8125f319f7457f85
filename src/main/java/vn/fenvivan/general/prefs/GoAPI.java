package vn.fenvivan.general.prefs;

public final class GoAPI {
    /****************************/
    /*CUSTOMER APIs
    /****************************/
    public static final String USER_UPDATE_STATUS = "userupdatestatus.php";

    public static final String SERVER_CONFIGURATION = "http://www.service.example/app/configuration";

    public static final String LOAD_NEARBY_RESTAURANT = "loadnearbyrestaurant.php";
    public static final String SORT_RESTAURANT = "http://www.service.example/api/restaurant/";
    public static final String SEARCH_NEARME = "search_nearme";
    public static final String GET_MENU = "http://www.service.example/api/restaurant/foodlist_promo";
    public static final String INSERT_FOOD_ITEMS = "http://www.service.example/api/user/add/foodItems";
    public static final String EDIT_FOOD = "http://www.service.example/api/food/edit_food_item";
    public static final String INSERT_SHOPPING_ITEMS = "http://www.service.example/api/user/add/shoppingItems";
    public static final String EDIT_SHOPPING = "http://www.service.example/api/shopping/edit_shop_item";
    public static final String GET_COST = "http://www.service.example/api/costbooking/";
    public static final String GET_COST_COMPANY = "http://www.service.example/api/private/costbooking/";
    public static final String START_BOOKING = "http://www.service.example/api/user/start_booking";
    public static final String GET_DRIVER_RATE = "http://www.service.example/api/driver/rateBooking";
    public static final String FEEDBACK_RIDER = "http://www.service.example/api/mail/feedback/rider";

    /****************************/
    /*DRIVER APIs
    /****************************/
    public static final String DRIVER_ACCEPT_BOOKING = "driverupdatestatusaccept.php";
    public static final String DRIVER_SUBTRACT_COST = "http://www.service.example/api/endbooking";
    public static final String DRIVER_UPDATE_STATUS = "driverupdatestatus.php";
    public static final String FOOD_TYPE_DESCRIPTION = "http://www.service.example/food_type/get/description";
    public static final String LOAD_RIDER_HISTORY_DETAILS = "http://www.service.example/api/history/loadRiderHistory";
    public static final String DRIVER_CHANGE_PASSWORD = "http://www.service.example/api/driver/change/password";
    public static final String DRIVER_LOGIN = "http://www.service.example/api/rider/authentication/login";
    public static final String UPDATE_WALLET = "http://www.service.example/api/rider/updateWallet";

    public static final String VERIFY_2 = "http://www.service.example/api/phone/verify2";
    public static final String REQUEST_VALIDATION_CODE = "http://www.service.example/api/requestCodeValidate";
    public static final String PROVIDER_AUTHENTICATION = "http://www.service.example/api/providerAuthentication";
    public static final String FEEDBACK_USER = "http://www.service.example/api/mail/feedback/user";
    public static final String CREATE_BOOKING = "http://www.service.example/api/pay/create";
    public static final String DRIVER_CHANGE_PAYMENT = "http://www.service.example/api/service/payment_change";

    /*Check version*/
    public static final String CHECK_VERSION = "http://www.service.example/app/version/android";
    public static final String UPDATE_NOTE = "http://www.service.example/api/rider/updateNote";
    public static final String CHECK_DEBT = "http://www.service.example/api/booking/queryBookingStatus";
    public static final String PAY_DEBT = "http://www.service.example/api/pay/debtPay";
    public static final String VOTE_COMPLETE = "http://www.service.example/api/rider/vote_complete";
    public static final String FORGOT_PASSWORD = "forgotpassword.php";

    public static final String GET_INTRODUCTION = "http://www.service.example/app/introduce";
    public static final String GET_TERMS = "http://www.service.example/app/dieu-khoan";
    public static final String GET_PRIVACY = "http://www.service.example/app/quy-che";

}
