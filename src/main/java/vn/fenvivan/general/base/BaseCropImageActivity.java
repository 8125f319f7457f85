/*
 * Picks one image through the system chooser, crops a centred region to the crop type's ratio and
 * reports a JPEG written to the app cache. pickCropImage() stores the listener and starts the
 * pick. onActivityResult() then takes the listener back, clears it and calls crop(), which
 * decodes, cuts and saves. crop() reads the type only when the result arrives, and an unset type
 * is 0.
 */
package vn.fenvivan.general.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery and crops it to the shape of the crop type: 0 square (avatar),
 * 1 portrait 3:4, 2 landscape 4:3 (documents). The listener gets a file Uri of the cropped JPEG.
 */
public class BaseCropImageActivity extends BasePermissionActivity {

    /**
     * Lets onActivityResult() tell this pick's result apart; results with other request codes only
     * go to super.
     */
    private static final int REQUEST_PICK_IMAGE = 7002;

    private int cropType;
    private OnImageListener imageListener;

    protected void setCropType(int type) {
        cropType = type;
    }

    protected void pickCropImage(OnImageListener listener) {
        imageListener = listener;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || imageListener == null) {
            return;
        }
        // The listener is taken and cleared before it is called, so a repeated result is ignored
        // and the listener may start a new pick.
        OnImageListener listener = imageListener;
        imageListener = null;
        Uri cropped = resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? crop(data.getData()) : null;
        if (cropped != null) {
            listener.onImageResult(cropped);
        } else {
            listener.onFail();
        }
    }

    /** Cuts the largest centred part of the crop type's shape and saves it; null when it cannot be read. */
    private Uri crop(Uri source) {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        // The ratio is width over height, and any type other than 0 or 1 gives 4:3. For a 1000x600
        // image with type 1 (0.75), 1000 > 450, so width becomes 450 and x starts at (1000 - 450)
        // / 2 = 275.
        float ratio = cropType == 0 ? 1f : cropType == 1 ? 3f / 4f : 4f / 3f;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        // The timestamped name gives each crop its own file in the cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    public interface OnImageListener {
        void onImageResult(Uri uri);

        void onFail();
    }
}
