/*
 * Holds Firebase Realtime Database paths, child keys and one numeric default as static constants
 * with no behaviour. The string keys are grouped under data, booking-event, role and location
 * headings by blank lines alone.
 */
package vn.fenvivan.general.prefs;

public class FirebaseConstant {

    //data
    public static final String DATABASE_URL = "https://YOUR_PROJECT_ID.firebaseio.com/";

    /**
     * Both paths are relative and end with a slash, so a child key such as an id can be appended
     * directly.
     */
    public static final String DRIVERS_URL = "beta/drivers/";
    public static final String BOOKINGS_URL = "beta/bookings/";

    public static final String PAYMENT_CHANGED = "paymentChanged";
    public static final String DRIVER_COUNTDOWN = "driverCountdown";
    public static final String USER_RECEIVE_DATA = "userReceiveData";
    public static final String DRIVER_RECEIVE_DATA = "driverReceiveData";

    public static final String DRIVER = "driver";
    public static final String USER = "user";

    public static final String ONLINE = "online";
    public static final String LOCATION = "location";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String DIRECTION = "direction";
    public static final String DEBT = "debt";

    /**
     * The only non-String member: a long zero.
     */
    public static final long DEFAULT_ONLINE_VALUE = 0;
}
