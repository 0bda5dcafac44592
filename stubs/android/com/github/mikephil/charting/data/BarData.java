/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The data sets of a bar chart, and the bar width: a share of the width one x takes. */
public class BarData extends ChartData<IBarDataSet> {

    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> sets) {
        super(sets);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }
}
