/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.h.b;

/** IScatterDataSet. */
public interface i_2 {
}
