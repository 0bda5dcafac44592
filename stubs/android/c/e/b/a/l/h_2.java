/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.l;

import android.content.res.Resources;

/** Utils: a(float) = convertDpToPixel. */
public final class h_2 {

    private h_2() {
    }

    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
