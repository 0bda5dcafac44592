/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of one chart. */
public abstract class ChartData<T> {

    private final List<T> sets;

    public ChartData(List<T> sets) {
        // This copies the list, while MPAndroidChart keeps the list it is given.
        this.sets = new ArrayList<>(sets);
    }

    @SafeVarargs
    public ChartData(T... sets) {
        this(Arrays.asList(sets));
    }

    public int getDataSetCount() {
        return sets.size();
    }

    public T getDataSetByIndex(int index) {
        return sets.get(index);
    }

    /** The sets are read as they are: nothing to recompute. */
    public void notifyDataChanged() {
    }

    public void setDrawValues(boolean drawValues) {
        for (T set : sets) {
            ((DataSet<?>) set).setDrawValues(drawValues);
        }
    }
}
