/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.e;

import java.util.List;

/** ScatterDataSet. */
public class q extends f<j_2> implements c.e.b.a.h.b.i_2 {

    public q(List<j_2> values, String label) {
        super(values, label);
    }

    /** mShapeSize: a dot's width in dp. */
    public float C = 15f;

    /** setScatterShape: every point is drawn as a circle here. */
    public void a(com.github.mikephil.charting.charts.ScatterChart.ScatterShape shape) {
    }
}
