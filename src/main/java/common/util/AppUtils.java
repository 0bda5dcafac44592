package common.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The app's small static helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** True when the text is missing or empty. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Stores a string in the app's preferences. */
    public static void savePreference(Context context, String key, String value) {
        context.getSharedPreferences("beato_doc", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Scales the bitmap to fit within height by width, keeping its proportions. */
    public static Bitmap scaleToFit(Bitmap bitmap, int height, int width) {
        // Fits 2000×1000 into height 500, width 500: scale = min(0.25, 0.5) = 0.25, giving
        // 500×250.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Never enlarges. A bitmap that already fits is returned as it is.
        if (scale >= 1f) {
            return bitmap;
        }
        // Each side is kept at least 1 px, however small the scale.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
