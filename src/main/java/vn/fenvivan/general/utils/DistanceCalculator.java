package vn.fenvivan.general.utils;

import com.google.android.gms.maps.model.LatLng;

public class DistanceCalculator {

    /**
     * @return Distance in kilometers (km)
     */
    public static double calculate(LatLng position1, LatLng position2) {
        return calculate(position1.latitude, position1.longitude, position2.latitude, position2.longitude);
    }

    /**
     * @return Distance in kilometers (km)
     */
    public static double calculate(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        // Spherical law of cosines: the cosine of the central angle between the two points.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can take the cosine just past 1 for the same or nearly the same point.
        dist = Math.acos(Math.max(-1, Math.min(1, dist)));
        dist = rad2deg(dist);
        // Degrees of arc times 60 give nautical miles, 1.1515 turns them into statute miles, and
        // 1.609344 into kilometers. One degree is about 111.2 km.
        dist = dist * 60 * 1.1515;
        dist = dist * 1.609344;
        return (dist);
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
