// Stand-in for Google Play services' maps API (the Play services app that renders maps is missing here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
