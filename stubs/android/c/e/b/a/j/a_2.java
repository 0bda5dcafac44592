/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.j;

/** GradientColor: a bar's start and end colour, which the chart does not draw (bars take their set's colour). */
public class a_2 {

    public a_2(int startColor, int endColor) {
    }
}
