/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/** What the x and y axes share: the label formatter, and whether grid lines, the axis line and labels show. */
public abstract class AxisBase extends ComponentBase {

    private IndexAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;

    /**
     * This gives null until a formatter is set, while MPAndroidChart gives a default formatter.
     */
    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** enableGridDashedLine: a drawing setting only. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    /** setGranularity: a drawing setting only. */
    public void setGranularity(float granularity) {
    }
}
