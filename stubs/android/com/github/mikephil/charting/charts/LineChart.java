/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class LineChart extends Chart<c.e.b.a.e.k> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
