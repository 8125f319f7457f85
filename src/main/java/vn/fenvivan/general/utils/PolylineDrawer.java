/*
 * Builds a driving-directions request URL for two points and turns the response into a map
 * polyline plus the first leg's address, distance and duration. makeURL gives the URL that
 * drawPath expects. drawPath fetches it through HttpUtils2 and reports to Callback exactly once,
 * either onPathDrawn or onFail.
 */
package vn.fenvivan.general.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the directions service for the route between two points and hands it back as a polyline,
 * on the main thread.
 */
public class PolylineDrawer {

    /**
     * Used when no color is given.
     */
    private static final int DEFAULT_COLOR = 0xFF2196F3;

    public interface Callback {
        void onPathDrawn(PolylineOptions options, String startAddress, long distance, String durationText, long duration);

        void onFail();
    }

    public static String makeURL(LatLng from, LatLng to) {
        // Coordinates are written with Double's default text, for example 10.7769,106.7009. The
        // URL carries no key parameter.
        return "https://maps.googleapis.com/maps/api/directions/json?origin=" + from.latitude + "," + from.longitude
                + "&destination=" + to.latitude + "," + to.longitude + "&sensor=false&mode=driving";
    }

    public static void drawPath(String url, Callback callback) {
        drawPath(url, DEFAULT_COLOR, callback);
    }

    /**
     * The callback gets the first leg's start address, distance (m) and duration (text and s).
     */
    public static void drawPath(String url, final int color, final Callback callback) {
        // The request goes through HttpUtils2's connection callback, so drawPath returns before
        // the result is known.
        HttpUtils2.executeHttpGET(url, new HttpUtils2.ConnectionCallback() {
            @Override
            public void onPreConnect() {
            }

            @Override
            public void onResponse(String response, long time) {
                try {
                    // Only the first route is used. An empty or missing routes array throws
                    // JSONException and ends in onFail.
                    JSONObject route = new JSONObject(response).getJSONArray("routes").getJSONObject(0);
                    JSONObject leg = route.getJSONArray("legs").getJSONObject(0);
                    PolylineOptions options = new PolylineOptions()
                            .addAll(PolyUtil.decode(route.getJSONObject("overview_polyline").getString("points")))
                            .color(color)
                            .width(12);
                    // A missing start_address gives an empty string, but a missing distance or
                    // duration throws and leads to onFail.
                    callback.onPathDrawn(options, leg.optString("start_address"), leg.getJSONObject("distance").getLong("value"),
                            leg.getJSONObject("duration").getString("text"), leg.getJSONObject("duration").getLong("value"));
                } catch (JSONException | NullPointerException e) {
                    callback.onFail();
                }
            }

            @Override
            public void onConnectionFail(long time) {
                callback.onFail();
            }
        });
    }
}
