/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.renderer.DataRenderer;

/**
 * The base of the chart views: keeps the data, axes, legend and no-data text the app sets, so a
 * run can read them back. It draws nothing beyond a plain view; touch, zoom and offsets are
 * drawing settings only.
 */
public abstract class Chart<T extends c.e.b.a.e.h<?>> extends View {

    private final c.e.b.a.d.c description = new c.e.b.a.d.c();
    private final c.e.b.a.d.h_2 xAxis = new c.e.b.a.d.h_2();
    private final c.e.b.a.d.i_2 axisLeft = new c.e.b.a.d.i_2();
    private final c.e.b.a.d.i_2 axisRight = new c.e.b.a.d.i_2();
    private final c.e.b.a.d.e_2 legend = new c.e.b.a.d.e_2();
    private final DataRenderer renderer = new DataRenderer();
    private T data;
    private String noDataText = "No chart data available.";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public c.e.b.a.d.c getDescription() {
        return description;
    }

    public c.e.b.a.d.h_2 getXAxis() {
        return xAxis;
    }

    public c.e.b.a.d.i_2 getAxisLeft() {
        return axisLeft;
    }

    public c.e.b.a.d.i_2 getAxisRight() {
        return axisRight;
    }

    public c.e.b.a.d.e_2 getLegend() {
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
    }

    /** notifyDataSetChanged: the data is read as it is, so only a redraw is asked for. */
    public void k() {
        invalidate();
    }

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
