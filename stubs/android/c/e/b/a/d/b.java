/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.d;

/** ComponentBase: a = enabled, b = x offset, f = text colour. */
public abstract class b {

    public boolean a = true;
    public float b = 5f;
    public int f = 0xFF000000;

    /** setTextSize: a drawing setting only. */
    public void a(float textSize) {
    }
}
