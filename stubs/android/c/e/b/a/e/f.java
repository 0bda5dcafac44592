/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.e;

import android.graphics.DashPathEffect;

import java.util.List;

/**
 * DataSet: s = the entries, c(int) sets the colour; o = icons, x = highlight colour, g =
 * highlight on, l_2/m/k = legend line width, dash and size, n = values drawn, c_4 = gradient
 * colours. e() = notifyDataSetChanged.
 */
public abstract class f<T extends j_2> {

    public List<T> s;
    public boolean o = true;
    public int x;
    public boolean g = true;
    public float l_2;
    public DashPathEffect m;
    public float k;
    public boolean n = true;
    public List<c.e.b.a.j.a_2> c_4;
    private final String label;
    private int color;

    public f(List<T> values, String label) {
        this.s = values;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void c(int color) {
        this.color = color;
    }

    /** setValueTextSize: a drawing setting only. */
    public void a(float size) {
    }

    /** The entries are read as they are: nothing to recompute. */
    public void e() {
    }
}
