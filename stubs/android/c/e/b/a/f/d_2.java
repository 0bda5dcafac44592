/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.f;

/** IndexAxisValueFormatter: the label of each x index, which the chart does not draw. */
public class d_2 {

    public d_2(String[] values) {
    }
}
