// Stand-in for Google Play services' maps model classes.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    public final TileProvider tileProvider;

    public TileOverlay(TileOverlayOptions options) {
        tileProvider = options.tileProvider;
    }
}
