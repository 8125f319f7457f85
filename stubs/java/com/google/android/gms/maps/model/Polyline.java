// Stand-in for Google Play services' maps model classes.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Polyline {
    private final GoogleMap map;
    public final PolylineOptions options;
    /**
     * These start as null here, unlike Google Maps, where a polyline's caps default to ButtCap.
     */
    public Cap startCap, endCap;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.polylines.remove(this);
    }

    public void setStartCap(Cap cap) {
        startCap = cap;
    }

    public void setEndCap(Cap cap) {
        endCap = cap;
    }
}
