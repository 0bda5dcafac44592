/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.d;

/** YAxis: b(float) sets its maximum, c(float) its minimum. */
public class i_2 extends a {

    private float maximum;
    private float minimum;

    public void b(float maximum) {
        this.maximum = maximum;
    }

    public void c(float minimum) {
        this.minimum = minimum;
    }

    public float getAxisMaximum() {
        return maximum;
    }

    public float getAxisMinimum() {
        return minimum;
    }
}
