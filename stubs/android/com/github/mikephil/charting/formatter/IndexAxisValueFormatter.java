/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.formatter;

/** The label of each x index, which the chart does not draw. */
public class IndexAxisValueFormatter {

    public IndexAxisValueFormatter(String[] values) {
    }
}
