package app.home.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the image a picker returned.
 */
public class ImagePickerUtils {

    /** The picked image, or null when nothing was picked or it cannot be read as an image. */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        // A cancelled pick, or a reply without a URI, gives null.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        // try-with-resources closes the stream on every path.
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            // openInputStream may return null, and decodeStream returns null when the data is not
            // an image.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
