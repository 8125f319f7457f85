/*
 * Helpers that turn an image file into a Bitmap, shrink it and encode it as Base64 text. The usual
 * order is fromUri, then resizeBitmap, then encodeToBase64. Each step passes null through:
 * resizeBitmap and encodeToBase64 both accept a null bitmap.
 */
package vn.fenvivan.general.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * Reads the image of a file Uri.
     */
    public static Bitmap fromUri(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }

    /**
     * Scales down so that the longer side is at most maxSide, keeping the shape.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSide) {
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSide) {
            return bitmap;
        }
        // The longer side decides the scale. For example, 4000x3000 with maxSide 1000 gives a
        // scale of 0.25 and a result of 1000x750.
        float scale = maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Math.max(1, …) keeps a very thin side from rounding to zero. For example, 5000x2 with
        // maxSide 100 gives 2 × 0.02 = 0.04, which would round to 0 and is raised to 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static String encodeToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 has no alpha channel, so transparent pixels are lost. NO_WRAP keeps
        // the Base64 output on one line with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
