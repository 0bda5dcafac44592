/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.e;

/** BarEntry. */
public class c_2 extends j_2 {

    public c_2(float x, float y) {
        super(x, y);
    }
}
