/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

/** The data sets of a scatter chart. */
public class ScatterData extends ChartData<IScatterDataSet> {

    public ScatterData(IScatterDataSet... sets) {
        super(sets);
    }

    public ScatterData(List<IScatterDataSet> sets) {
        super(sets);
    }
}
