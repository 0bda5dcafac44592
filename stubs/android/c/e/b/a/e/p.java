/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.e;

import java.util.List;

/** ScatterData. */
public class p extends h<c.e.b.a.h.b.i_2> {

    public p(c.e.b.a.h.b.i_2... sets) {
        super(sets);
    }

    public p(List<c.e.b.a.h.b.i_2> sets) {
        super(sets);
    }
}
