/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;

/**
 * The base of the chart views: keeps the data, axes, legend and no-data text the app sets, so a
 * run can read them back, and draws the data plainly: each data set's entries scaled into the view
 * (one column per x, y from 0 up to the largest value) in the set's colour, each kind of chart in
 * its own shape, or the no-data text when there is no data. Axes, legend, touch, zoom and offsets
 * are settings only.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final DataRenderer renderer = new DataRenderer();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;
    private String noDataText = "No chart data available.";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The no-data text is dark grey here, while MPAndroidChart draws it in orange.
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public DataRenderer getRenderer() {
        return renderer;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    /** notifyDataSetChanged: the data is read as it is, so only a redraw is asked for. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        // The y range starts at 0 here, so negative values fall below the base; MPAndroidChart
        // lowers the axis to fit them.
        float maxY = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry entry : ((DataSet<?>) data.getDataSetByIndex(i)).getValues()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        float margin = Utils.convertDpToPixel(8f);
        float column = getWidth() / (maxX - minX + 1);
        float base = getHeight() - margin;
        float scale = (base - margin) / (maxY > 0 ? maxY : 1);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = (DataSet<?>) data.getDataSetByIndex(i);
            if (set.getValues().isEmpty()) {
                continue;
            }
            float[] points = new float[set.getValues().size() * 2];
            for (int j = 0; j < set.getValues().size(); j++) {
                points[2 * j] = (set.getValues().get(j).getX() - minX + 0.5f) * column;
                points[2 * j + 1] = base - set.getValues().get(j).getY() * scale;
            }
            Paint paint = new Paint(renderer.getPaintRender());
            paint.setColor(set.getColor());
            draw(canvas, set, points, column, base, paint);
        }
    }

    /**
     * Draws one data set whose entries sit at the points (x, y pairs) of the view; column is the
     * width one x takes and base the y of 0. The paint is the renderer's, in the set's colour.
     */
    protected abstract void draw(Canvas canvas, DataSet<?> set, float[] points, float column, float base, Paint paint);

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setExtraBottomOffset(float offset) {
    }
}
