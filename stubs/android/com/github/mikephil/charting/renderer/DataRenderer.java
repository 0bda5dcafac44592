/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

/** What draws a chart's data; c_4 is its paint. */
public class DataRenderer {

    public final Paint c_4 = new Paint(Paint.ANTI_ALIAS_FLAG);
}
