// Stand-in for Google Play services' maps model classes.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
