/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

/**
 * One data set: its entries, label and colour; whether icons are drawn, the highlight colour and
 * whether highlighting is on, the legend form's line width, dash and size, whether values are
 * drawn, and the gradient colours.
 */
public abstract class DataSet<T extends Entry> {

    private List<T> values;
    private boolean drawIcons = true;
    private int highLightColor;
    private boolean highlightEnabled = true;
    /**
     * Form width and size start at 0 here; MPAndroidChart starts them at NaN, meaning the
     * legend's.
     */
    private float formLineWidth;
    private DashPathEffect formLineDashEffect;
    private float formSize;
    private boolean drawValues = true;
    private List<GradientColor> gradientColors;
    private final String label;
    /**
     * The colour starts at 0, which is transparent, so an uncoloured set is invisible;
     * MPAndroidChart starts it light blue.
     */
    private int color;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public float getFormLineWidth() {
        return formLineWidth;
    }

    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public DashPathEffect getFormLineDashEffect() {
        return formLineDashEffect;
    }

    public void setFormLineDashEffect(DashPathEffect effect) {
        formLineDashEffect = effect;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public List<GradientColor> getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(List<GradientColor> colors) {
        gradientColors = colors;
    }

    /** setValueTextSize: a drawing setting only. */
    public void setValueTextSize(float size) {
    }

    /** The entries are read as they are: nothing to recompute. */
    public void notifyDataSetChanged() {
    }
}
