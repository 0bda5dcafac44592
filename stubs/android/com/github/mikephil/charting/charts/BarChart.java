/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class BarChart extends Chart<c.e.b.a.e.a_2> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
