/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.e;

import java.util.List;

/** BarDataSet. */
public class b_2 extends f<c_2> implements c.e.b.a.h.b.a_2 {

    public b_2(List<c_2> values, String label) {
        super(values, label);
    }
}
