package app.ui.view.style;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Gives a tab or button the background and text colour of its state, from resources. */
public class ButtonStyler {

    /**
     * The view must not be null. The drawable is resolved against the given context's theme.
     */
    public static void applyBackground(Context context, int drawableRes, TextView view) {
        view.setBackground(ContextCompat.getDrawable(context, drawableRes));
    }

    /**
     * colorRes must name a colour resource. ContextCompat resolves it for the context's theme.
     */
    public static void applyTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
