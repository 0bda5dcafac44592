/*
 * Holds the trend callback and a set of string fields for trend values. On success, the callback
 * receives the trend items together with hba1c, bmi, in-range, out-of-range and last-reading
 * strings.
 */
package app.appointment.api;

import app.home.model.TrendItem;

import java.util.ArrayList;

public class TrendHolder {
    public String hba1c, outRange, bmi, title, inRange, disclaimer;
    public interface TrendCallback {
        void onSuccess(ArrayList<TrendItem> trendItems, String hba1c, String bmi, String inrange, String outrange, String lastReading);
        void onError();
    }
    public TrendCallback callback;

    public TrendHolder(TrendCallback callback) {
        this.callback = callback;
    }
}
