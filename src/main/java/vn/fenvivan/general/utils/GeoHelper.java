package vn.fenvivan.general.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

public class GeoHelper {

    /**
     * The heading from one point to the other, in degrees clockwise from north.
     */
    public static float getDirection(LatLng from, LatLng to) {
        return (float) SphericalUtil.computeHeading(from, to);
    }
}
