/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.d;

/** Description: the chart's corner text; a = whether it shows. */
public class c extends b {
}
