/* Stand-in for the chart library (MPAndroidChart 3.1, not served), under the names the app calls. */
package c.e.b.a.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ChartData: the data sets of one chart. b() = count, a(int) = one set, a() = notifyDataChanged, a(boolean) = setDrawValues. */
public abstract class h<T> {

    private final List<T> sets;

    public h(List<T> sets) {
        this.sets = new ArrayList<>(sets);
    }

    @SafeVarargs
    public h(T... sets) {
        this(Arrays.asList(sets));
    }

    public int b() {
        return sets.size();
    }

    public T a(int index) {
        return sets.get(index);
    }

    public void a() {
    }

    public void a(boolean drawValues) {
        for (T set : sets) {
            ((f<?>) set).n = drawValues;
        }
    }
}
