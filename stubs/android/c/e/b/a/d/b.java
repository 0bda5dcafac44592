/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.d;

/** ComponentBase: a = enabled, b = x offset, f = text colour, e = text size (set by a(float)). */
public abstract class b {

    public boolean a = true;
    public float b = 5f;
    public float e = 10f;
    public int f = 0xFF000000;

    public void a(float textSize) {
        e = textSize;
    }
}
