/*
 * Gives a point between two map coordinates for a fraction, where 0 yields a and 1 yields b.
 * Linear blends degrees directly. LinearFixed does the same but takes the shorter way around in
 * longitude. Spherical follows the great circle between the points.
 */
package vn.fenvivan.general.utils;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    class LinearFixed implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;

            // Example: a at 170 and b at -170 give a delta of -340, which becomes 20. Halfway is
            // then 180 instead of 0, and LatLng brings values past 180 back into range.
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + a.longitude;

            return new LatLng(lat, lng);
        }
    }

    /**
     * There is no wrap handling, so going from 170 to -170 passes through longitude 0.
     */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;

            return new LatLng(lat, lng);
        }
    }

    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double fromLat = Math.toRadians(a.latitude);
            double fromLng = Math.toRadians(a.longitude);
            double toLat = Math.toRadians(b.latitude);
            double toLng = Math.toRadians(b.longitude);

            double cosFromLat = Math.cos(fromLat);
            double cosToLat = Math.cos(toLat);
            // The central angle in radians comes from the haversine formula in
            // computeAngleBetween.
            double angle = this.computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = Math.sin(angle);

            // When the points coincide or are antipodal, sinAngle is near zero, and dividing by it
            // would blow up, so a is returned instead.
            if (sinAngle < 1e-6) {
                return a;
            }

            // These are spherical linear interpolation weights: a fraction of 0 gives a1=1 and
            // b1=0.
            double a1 = Math.sin((1 - fraction) * angle) / sinAngle;
            double b1 = Math.sin(fraction * angle) / sinAngle;

            // Both points become 3D unit vectors, are blended by the weights, and are turned back
            // into latitude and longitude with atan2.
            double x = a1 * cosFromLat * Math.cos(fromLng) + b1 * cosToLat * Math.cos(toLng);
            double y = a1 * cosFromLat * Math.sin(fromLng) + b1 * cosToLat * Math.sin(toLng);
            double z = a1 * Math.sin(fromLat) + b1 * Math.sin(toLat);

            double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
            double lng = Math.atan2(y, x);

            return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
        }

        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;

            return 2 * Math.asin(
                    Math.sqrt(
                        Math.pow(Math.sin(dLat / 2), 2) +
                        Math.cos(fromLat) * Math.cos(toLat) * Math.pow(Math.sin(dLng / 2), 2)));
        }
    }
}
