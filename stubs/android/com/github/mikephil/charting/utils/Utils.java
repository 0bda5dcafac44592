/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/** Unit conversion. */
public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        // This uses the system density at once, while MPAndroidChart returns dp unchanged until
        // Utils.init has run.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
