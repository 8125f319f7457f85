/*
 * Fetches the server's current time and passes both its text form and its millisecond value to
 * TimeCallback, along with the time value HttpUtils2 reports. An empty body, unparsable JSON, a
 * missing key or a millisecond value that Long.parseLong rejects each end in onError, so
 * onTimeCallback fires only after both fields are read.
 */
package vn.fenvivan.general.helper;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import vn.fenvivan.general.utils.HttpUtils2;

public class ServerHelper {


    public interface TimeCallback {
        void onTimeCallback(String currentServerTime, long currentServerTimeMillis, long lastGettingTime);

        void onError();
    }

    public static void getServerTime(final TimeCallback callback) {
        HttpUtils2.executeHttpGET("https://www.rides.example/api/getServerTime", new HttpUtils2.ConnectionCallback() {
            @Override
            public void onPreConnect() {

            }

            @Override
            public void onResponse(String result, long time) {
                Log.d("sdb", "ServerTime: " + result);
                if (!result.equals("")) {
                    JSONObject jObj = null;
                    String serverTime = "";
                    long serverTimeMillis = 0;
                    try {
                        jObj = new JSONObject(result);
                        serverTime = jObj.getString(KEY_SERVER_DATETIME);
                        // The millisecond field is parsed as a long, so a value with a fraction or
                        // exponent throws NumberFormatException and ends in onError.
                        serverTimeMillis = Long.parseLong(jObj.getString(KEY_SERVER_DATETIME_MILLIS));

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        callback.onError();
                        return;
                    }
                    // Called outside the try, so an exception thrown inside the callback is not
                    // caught here and does not also trigger onError.
                    callback.onTimeCallback(serverTime, serverTimeMillis, time);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onConnectionFail(long time) {
                callback.onError();

            }

        });
    }


    private static final String KEY_SERVER_DATETIME = "server_datetime";
    public static final String KEY_SERVER_DATETIME_MILLIS = "server_datetime_milisecond";


}
