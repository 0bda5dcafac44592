/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.interfaces.datasets;

/** A scatter chart's data set. */
public interface IScatterDataSet {
}
