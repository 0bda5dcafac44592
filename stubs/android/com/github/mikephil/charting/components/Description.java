/* Stand-in for the chart library (MPAndroidChart 3.1, not served): the classes and members the app calls. */
package com.github.mikephil.charting.components;

/** The chart's corner text; whether it shows. */
public class Description extends ComponentBase {
}
