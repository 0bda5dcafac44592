/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/** What the axes, legend and description share: whether they show, their x offset and text colour. */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float xOffset = 5f;
    private int textColor = 0xFF000000;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getXOffset() {
        return xOffset;
    }

    /** The offset is given in dp and kept in pixels. */
    public void setXOffset(float xOffset) {
        this.xOffset = Utils.convertDpToPixel(xOffset);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** setTextSize: a drawing setting only. */
    public void setTextSize(float textSize) {
    }
}
