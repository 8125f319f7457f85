// Stand-in for Google Play services' maps model classes.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private float rotation;
    public final String title;
    public final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        rotation = options.rotation;
        title = options.title;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Only stores the point, unlike Google Maps, whose setPosition also moves the drawn marker.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
