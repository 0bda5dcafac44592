/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.data;

/** One point, x and y. */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
