/*
 * Keeps two booking URL strings, one for a user and one for a driver, in a private
 * shared-preferences file so they survive restarts. Each setter applies its edit and returns this
 * so calls can be chained, and each getter returns an empty string when nothing has been stored.
 */
package vn.fenvivan.general.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class FirebasePreferences {

    private final String PREFERENCE_FIREBASE = "PREFERENCE_FIREBASE";
    private final String USER_CURRENT_BOOKING_DATA = "USER_CURRENT_BOOKING_DATA";

    private final String USER_CURRENT_BOOKING = "USER_CURRENT_BOOKING";
    private final String DRIVER_CURRENT_BOOKING = "DRIVER_CURRENT_BOOKING";

    private SharedPreferences preferences;

    public FirebasePreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_FIREBASE, Context.MODE_PRIVATE);
    }

    public String getUserBookingUrl() {
        return preferences.getString(USER_CURRENT_BOOKING, "");
    }

    public FirebasePreferences setUserBookingUrl(String url) {
        // apply() writes to disk in the background, but a getter called right after already sees
        // the new value in memory.
        preferences.edit().putString(USER_CURRENT_BOOKING, url).apply();
        return this;
    }

    public String getDriverBookingUrl() {
        return preferences.getString(DRIVER_CURRENT_BOOKING, "");
    }

    public FirebasePreferences setDriverBookingUrl(String url) {
        preferences.edit().putString(DRIVER_CURRENT_BOOKING, url).apply();
        return this;
    }
}
