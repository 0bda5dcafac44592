/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.e;

import java.util.List;

/** LineDataSet. */
public class l extends f<j_2> {

    public l(List<j_2> values, String label) {
        super(values, label);
    }
}
