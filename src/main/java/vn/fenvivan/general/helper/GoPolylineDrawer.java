/*
 * Picks a translucent route color from the booking type and hands the path, that color and the
 * callback on to PolylineDrawer.drawPath.
 */
package vn.fenvivan.general.helper;

import android.graphics.Color;

import vn.fenvivan.general.prefs.Constant;
import vn.fenvivan.general.utils.PolylineDrawer;

public class GoPolylineDrawer {

    public static void drawPath(String path,
                                String type,
                                PolylineDrawer.Callback callback) {
        // A type matching none of the four cases leaves color at 0, an ARGB value with zero alpha,
        // and the path is still passed on.
        int color = 0;
        switch(type){
            case Constant.BOOK_TYPE_COURIER:
                // Each color string uses the #AARRGGBB form; the leading 77 gives every route type
                // the same alpha of 0x77, about 47% opacity.
                color = Color.parseColor("#77F48E32");
                break;

            case Constant.BOOK_TYPE_TRANSPORT:
                color = Color.parseColor("#77296E3A");
                break;

            case Constant.BOOK_TYPE_FOODING:
                color = Color.parseColor("#77E2272F");
                break;

            case Constant.BOOK_TYPE_SHOPPING:
                color = Color.parseColor("#770B5C96");
                break;
        }

        PolylineDrawer.drawPath(path, color, callback);
    }
}
