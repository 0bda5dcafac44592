/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Utils;

/** Draws each data set as a line through its entries. */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void draw(Canvas canvas, DataSet<?> set, float[] points, float column, float base, Paint paint) {
        // the line starts with a step of no length, which the round cap shows as a dot when it is the only point
        Path line = new Path();
        line.moveTo(points[0], points[1]);
        for (int i = 0; i < points.length; i += 2) {
            line.lineTo(points[i], points[i + 1]);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is fixed at 3dp here; MPAndroidChart uses each set's line width, which is 1dp
        // by default.
        paint.setStrokeWidth(Utils.convertDpToPixel(3f));
        canvas.drawPath(line, paint);
    }
}
