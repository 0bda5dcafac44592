/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.e;

import java.util.List;

/** BarData: j = bar width, a share of the width one x takes. */
public class a_2 extends h<c.e.b.a.h.b.a_2> {

    public float j = 0.85f;

    public a_2(List<c.e.b.a.h.b.a_2> sets) {
        super(sets);
    }
}
