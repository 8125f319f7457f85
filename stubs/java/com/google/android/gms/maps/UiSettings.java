// Stand-in for Google Play services' maps API.
package com.google.android.gms.maps;

/**
 * Flags are only stored, not applied.
 */
public class UiSettings {
    public boolean myLocationButtonEnabled = true;
    public boolean allGesturesEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
