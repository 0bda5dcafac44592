/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.e;

/** LineData. */
public class k extends h<l> {

    public k(l... sets) {
        super(sets);
    }
}
