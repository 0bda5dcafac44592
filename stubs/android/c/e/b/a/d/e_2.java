/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.d;

/**
 * Legend: o = form, p = form size, w = largest share of the chart, z = word wrap, j/k/l =
 * horizontal and vertical alignment and orientation, m = drawn inside the chart.
 */
public class e_2 extends b {

    public enum b_2 { CIRCLE, LINE, SQUARE }

    public enum c_2 { LEFT }

    public enum d_2 { HORIZONTAL }

    public enum e_3 { BOTTOM }

    public b_2 o = b_2.SQUARE;
    public float p = 8f;
    public float w = 0.95f;
    public boolean z;
    public c_2 j = c_2.LEFT;
    public e_3 k = e_3.BOTTOM;
    public d_2 l = d_2.HORIZONTAL;
    public boolean m;
}
