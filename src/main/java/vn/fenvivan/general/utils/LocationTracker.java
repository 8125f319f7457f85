/*
 * Gets one location, trying three sources in order: cached fixes from enabled providers, then a
 * single new fix from GPS or the network, and otherwise a failure. A cached fix and a fresh fix
 * both reach Callback on the main looper. The failure paths run onFail at once, on the caller's
 * thread.
 */
package vn.fenvivan.general.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gives one location: the newest one the device knows, else the next fix. The callback runs on
 * the main thread.
 */
public class LocationTracker {

    /**
     * For each track call, at most one method is called, and only once.
     */
    public interface Callback {
        void onLocationProvided(Location location, LatLng latLng);

        void onFail();
    }

    private final Context context;

    public LocationTracker(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public void track(final Callback callback) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without the location service or the fine-location permission, onFail runs at once,
        // inside track.
        if (manager == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onFail();
            return;
        }
        Location best = null;
        // Only enabled providers are asked; a provider with no cached fix returns null and is
        // skipped.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // The fix with the largest timestamp wins, whatever its accuracy. For example, a GPS
            // fix at time 1000 loses to a network fix at time 5000.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            final Location found = best;
            // The result is posted even from the main thread, so the callback always runs after
            // track has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onLocationProvided(found, new LatLng(found.getLatitude(), found.getLongitude()));
                }
            });
            return;
        }
        // GPS is preferred over the network provider. If neither is enabled, track fails.
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            callback.onFail();
            return;
        }
        // Asks for exactly one fix, delivered on the main looper. Only onLocationChanged reports
        // anything, so neither callback runs until a fix arrives.
        manager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationProvided(location, new LatLng(location.getLatitude(), location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }
}
