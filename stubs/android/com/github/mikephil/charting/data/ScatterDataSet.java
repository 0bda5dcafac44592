/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

/** One set of dots, with their width in dp. */
public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {

    public ScatterDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    private float shapeSize = 15f;

    public float getScatterShapeSize() {
        return shapeSize;
    }

    public void setScatterShapeSize(float size) {
        shapeSize = size;
    }

    /** setScatterShape: every point is drawn as a circle here. */
    public void setScatterShape(ScatterChart.ScatterShape shape) {
    }
}
