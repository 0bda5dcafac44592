package app.ui.text.font.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Sets the app's asset fonts on text views; a null view is left alone. */
public class FontUtils {

    public static void applyBoldFont(Context context, TextView view) {
        apply(context, view, "fonts/poppins_bold.ttf");
    }

    public static void applyRegularFont(Context context, TextView view) {
        apply(context, view, "fonts/poppins_regular.ttf");
    }

    /**
     * Builds a new Typeface from the asset on every call. The context is only read when the view
     * is non-null, so a null view needs no valid context.
     */
    private static void apply(Context context, TextView view, String font) {
        if (view != null) {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
        }
    }
}
