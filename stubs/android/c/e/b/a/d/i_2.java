/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.d;

/** YAxis. */
public class i_2 extends a {

    /** setAxisMaximum: a drawing setting only (the chart scales to its data). */
    public void b(float maximum) {
    }

    /** setAxisMinimum: a drawing setting only. */
    public void c(float minimum) {
    }
}
