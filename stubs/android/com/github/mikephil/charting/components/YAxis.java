/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.components;

/** A y axis. */
public class YAxis extends AxisBase {

    /** setAxisMaximum: a drawing setting only (the chart scales to its data). */
    public void setAxisMaximum(float maximum) {
    }

    /** setAxisMinimum: a drawing setting only. */
    public void setAxisMinimum(float minimum) {
    }
}
