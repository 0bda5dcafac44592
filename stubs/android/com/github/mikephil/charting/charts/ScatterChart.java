/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.utils.Utils;

/** Draws each entry as a dot of the set's shape size (in dp). */
public class ScatterChart extends Chart<ScatterData> {

    /**
     * Only CIRCLE exists here; MPAndroidChart also has SQUARE, TRIANGLE and other shapes.
     */
    public enum ScatterShape { CIRCLE }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void draw(Canvas canvas, DataSet<?> set, float[] points, float column, float base, Paint paint) {
        float radius = Utils.convertDpToPixel(((ScatterDataSet) set).getScatterShapeSize()) / 2;
        for (int i = 0; i < points.length; i += 2) {
            canvas.drawCircle(points[i], points[i + 1], radius, paint);
        }
    }
}
