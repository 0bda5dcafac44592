/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.d;

import c.e.b.a.f.d_2;

/** AxisBase: g = label formatter, t = grid lines, u = axis line, v = labels shown. */
public abstract class a extends b {

    public d_2 g;
    public boolean t = true;
    public boolean u = true;
    public boolean v = true;

    /** enableGridDashedLine: a drawing setting only. */
    public void a(float lineLength, float spaceLength, float phase) {
    }

    /** setGranularity: a drawing setting only. */
    public void d(float granularity) {
    }
}
