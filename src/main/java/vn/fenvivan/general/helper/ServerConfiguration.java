/*
 * Stores server-provided limits and timings in a private preferences file, read back with 0 as the
 * default for each. The static get fetches the configuration endpoint, parses it with Gson into
 * the nested response classes and saves only the food cost limit, while GoVersionChecker uses the
 * same key constants to save all five values. Setters apply each edit separately and return this
 * for chaining, and both callbacks receive the time value passed by HttpUtils2.
 */
package vn.fenvivan.general.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vn.fenvivan.general.utils.HttpUtils2;

public final class ServerConfiguration {

    /**
     * Each name is both a preference key and the JSON field GoVersionChecker reads from its
     * response, so renaming one changes both.
     */
    public static final String FOOD_LIMIT = "food_cost_limit";
    public static final String USER_COUNTDOWN = "user_countdown";
    public static final String RIDER_COUNTDOWN = "rider_countdown";
    public static final String USER_WAIT = "user_wait";
    public static final String RIDER_WAIT = "rider_wait";

    public interface Callback {
        void onSuccess(long lastGettingTime);

        void onFail(long lastGettingTime);
    }

    public static void get(final Context context, final Callback callback) {
        Log.d("sdb","url: "+ "https://www.rides.example/app/configuration");
        HttpUtils2.executeHttpGET("https://www.rides.example/app/configuration", new HttpUtils2.ConnectionCallback() {
            @Override
            public void onPreConnect() {

            }

            @Override
            public void onResponse(String result, long time) {
                try {
                    ConfigurationResponse response = new Gson().fromJson(result, ConfigurationResponse.class);
                    // Gson returns null for an empty body, and a body without a data object leaves
                    // data null; either case falls through to onFail.
                    ConfigurationResponse.Data data = response != null ? response.getData() : null;
                    if (data != null) {
                        // Only the food cost limit is written here; countdown and wait values
                        // stored earlier stay as they were.
                        new ServerConfiguration(context).setFoodLimit(data.getFoodLimit());
                        callback.onSuccess(time);
                        return;
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                callback.onFail(time);
            }

            @Override
            public void onConnectionFail(long time) {
                callback.onFail(time);
            }
        });
    }

    private SharedPreferences preferences;

    public ServerConfiguration(Context context) {
        preferences = context.getSharedPreferences("PREFERENCE_SERVER_CONFIGURATION", Context.MODE_PRIVATE);
    }

    public long getFoodLimit() {
        // Returns 0 until a value has been saved, so callers cannot tell an unset limit from a
        // stored 0.
        return preferences.getLong(FOOD_LIMIT, 0);
    }

    public ServerConfiguration setFoodLimit(long foodLimit) {
        preferences.edit().putLong(FOOD_LIMIT, foodLimit).apply();
        return this;
    }

    public int getUserCountdown() {
        return preferences.getInt(USER_COUNTDOWN, 0);
    }

    public ServerConfiguration setUserCountdown(int userCountdown) {
        preferences.edit().putInt(USER_COUNTDOWN, userCountdown).apply();
        return this;
    }

    public int getRiderCountdown() {
        return preferences.getInt(RIDER_COUNTDOWN, 0);
    }

    public ServerConfiguration setRiderCountdown(int riderCountdown) {
        preferences.edit().putInt(RIDER_COUNTDOWN, riderCountdown).apply();
        return this;
    }

    public int getUserWait() {
        return preferences.getInt(USER_WAIT, 0);
    }

    public ServerConfiguration setUserWait(int userWait) {
        preferences.edit().putInt(USER_WAIT, userWait).apply();
        return this;
    }

    public int getRiderWait() {
        return preferences.getInt(RIDER_WAIT, 0);
    }

    public ServerConfiguration setRiderWait(int riderWait) {
        preferences.edit().putInt(RIDER_WAIT, riderWait).apply();
        return this;
    }

    /**
     * Mirrors the response body as a message and a data object; get reads only data.
     */
    private class ConfigurationResponse {
        private String message;

        private Data data;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public class Data {
            @Expose
            @SerializedName("food_cost_limit")
            private long foodLimit;

            public long getFoodLimit() {
                return foodLimit;
            }

            public void setFoodLimit(long foodLimit) {
                this.foodLimit = foodLimit;
            }
        }
    }
}
