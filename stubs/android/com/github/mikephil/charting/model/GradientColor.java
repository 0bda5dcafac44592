/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.model;

/** A bar's start and end colour, which the chart does not draw (bars take their set's colour). */
public class GradientColor {

    public GradientColor(int startColor, int endColor) {
    }
}
