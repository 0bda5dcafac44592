/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.d;

/** XAxis: P = where the labels sit. */
public class h_2 extends a {

    public enum a_2 { BOTTOM, BOTTOM_INSIDE }

    public a_2 P = a_2.BOTTOM;
}
