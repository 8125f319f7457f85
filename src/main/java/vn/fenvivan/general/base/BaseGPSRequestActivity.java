/*
 * Lets a subclass ask for GPS each time it starts: when isRequestingGPS returns true, onStart
 * shows GPSRequestDialog if the GPS provider is off, otherwise calls onGPSRequested, and both
 * happen before super.onStart.
 */
package vn.fenvivan.general.base;

import android.content.Context;
import android.location.LocationManager;

import vn.fenvivan.general.dialog.GPSRequestDialog;

public class BaseGPSRequestActivity extends BaseLoadingActivity {

    @Override
    protected void onStart() {
        if (isRequestingGPS()) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // A null LocationManager counts as GPS being on.
            if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                GPSRequestDialog.show(this);
            } else {
                onGPSRequested();
            }
        }

        super.onStart();
    }

    protected boolean isRequestingGPS() {
        return false;
    }

    protected void onGPSRequested() {}
}
