package app.appointment.api;

import app.appointment.model.JournalEntry;

import java.util.ArrayList;

public class TrendsHolder {
    public TrendsCallback callback;
    public String hba1c;
    public String bmi;
    public String inRange;
    public String outRange;
    public String title;
    public String disclaimer;

    public TrendsHolder(TrendsCallback callback) {
        this.callback = callback;
    }

    public interface TrendsCallback {
        void onSuccess(ArrayList<JournalEntry> journal, String hba1c, String bmi, String in_range, String out_range, String title);
        void onFailure();
    }
}
