/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;

/** Draws each entry as a bar from 0, its width the data's bar width (a share of one column). */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void draw(Canvas canvas, DataSet<?> set, float[] points, float column, float base, Paint paint) {
        float half = getData().getBarWidth() * column / 2;
        for (int i = 0; i < points.length; i += 2) {
            canvas.drawRect(points[i] - half, points[i + 1], points[i] + half, base, paint);
        }
    }
}
