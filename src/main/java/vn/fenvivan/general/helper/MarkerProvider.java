/*
 * Builds Google Maps MarkerOptions from drawable resources: a flat, centered, rotated driver
 * marker, and plain pins for the start and end of a trip. Each call loads the drawable, casts it
 * to BitmapDrawable and scales it with createScaledBitmap, so the resource has to be a bitmap
 * image rather than a vector or shape drawable. The shorter makeDriver overloads pass nulls into
 * the full one, and makeFrom and makeTo pass fixed sizes into make.
 */
package vn.fenvivan.general.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import asia.covisoft.general.R;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import vn.fenvivan.general.utils.Randomer;

public class MarkerProvider {

    public static MarkerOptions makeDriver(Context context, LatLng latLng) {
        return makeDriver(context, null, latLng, null);
    }

    public static MarkerOptions makeDriver(Context context, String title, LatLng latLng) {
        return makeDriver(context, title, latLng, null);
    }

    public static MarkerOptions makeDriver(Context context, String title, LatLng latLng, Float rotation) {
        Bitmap iconBitmap;
        // The theme-aware getDrawable exists only from API 21, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_rider_160x160, context.getTheme())).getBitmap();
        } else {
            iconBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_rider_160x160)).getBitmap();
        }
        // The icon is forced to 100 by 100 pixels with filtering off, whatever its source size.
        Bitmap scaleBmp = Bitmap.createScaledBitmap(iconBitmap, 100, 100, false);
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(scaleBmp))
                .rotation(rotation != null ? rotation : (float) Randomer.doubleInRange(0, 360))
                .anchor(0.5f, 0.5f)
                .flat(true);

        if(title != null) {
            options = options.title(title);
        }

        return options;
    }

    public static MarkerOptions makeFrom(Context context, LatLng latLng) {
        // The from and to pins are 56 and 62 pixels wide at 100 high; make sets no anchor, so the
        // default bottom center sits on the point.
        return make(context, null, R.drawable.transport_marker_from, latLng, 56, 100);
    }

    public static MarkerOptions makeTo(Context context, LatLng latLng) {
        return make(context, null, R.drawable.transport_marker_to, latLng, 62, 100);
    }

    public static MarkerOptions make(Context context, String title, int markerId, LatLng latLng, int w, int h) {
        Bitmap iconBitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconBitmap = ((BitmapDrawable) context.getResources().getDrawable(markerId, context.getTheme())).getBitmap();
        } else {
            iconBitmap = ((BitmapDrawable) context.getResources().getDrawable(markerId)).getBitmap();
        }
        Bitmap scaleBmp = Bitmap.createScaledBitmap(iconBitmap, w, h, false);
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(scaleBmp))
                .position(latLng);

        return options;
    }
}
