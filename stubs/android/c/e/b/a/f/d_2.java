/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.f;

/** IndexAxisValueFormatter: the label of each x index. */
public class d_2 {

    private final String[] values;

    public d_2(String[] values) {
        this.values = values;
    }

    public String[] getValues() {
        return values;
    }
}
