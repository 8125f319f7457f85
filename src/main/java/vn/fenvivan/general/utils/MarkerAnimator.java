/*
 * Map marker motion: rotateMarker points a marker along its heading to a target, and animateMarker
 * slides it there over DURATION ms on the main looper. Calling rotateMarker before animateMarker
 * uses the old position as the heading's start.
 */
package vn.fenvivan.general.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MarkerAnimator {

    private static final long DURATION = 1000;

    /**
     * Turns the marker towards the new position; nothing happens when it is already there.
     */
    public static void rotateMarker(Marker marker, LatLng to) {
        // The same point has no heading, so the current rotation is kept.
        if (!marker.getPosition().equals(to)) {
            marker.setRotation(GeoHelper.getDirection(marker.getPosition(), to));
        }
    }

    /**
     * Moves the marker to the new position over one second.
     */
    public static void animateMarker(GoogleMap map, final Marker marker, final LatLng to) {
        // The start point is captured once; each frame interpolates between from and to, not from
        // the marker's current position.
        final LatLng from = marker.getPosition();
        final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        final long start = SystemClock.uptimeMillis();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // t is the elapsed fraction, capped at 1. For example, 500 ms in gives 0.5, and
                // 1200 ms in gives 1.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) DURATION);
                // The ease makes the marker speed up and slow down. At t = 1 the value is 1, so
                // the last frame puts the marker at to.
                marker.setPosition(latLngInterpolator.interpolate(interpolator.getInterpolation(t), from, to));
                if (t < 1f) {
                    // Repeats about every 16 ms, roughly 60 frames a second, and stops after the
                    // frame where t reaches 1.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
