/*
 * Holds the journal callback and the summary values taken from the last reply; the response
 * listener writes these fields and passes all of them except disclaimer to onSuccess.
 */
package app.appointment.api;

import app.appointment.model.JournalEntry;

import java.util.ArrayList;

public class JournalHolder {
    public JournalCallback callback;
    public String hba1c;
    public String bmi;
    public String inRange;
    public String outRange;
    public String title;
    public String disclaimer;

    public JournalHolder(JournalCallback callback) {
        this.callback = callback;
    }

    public interface JournalCallback {
        void onSuccess(ArrayList<JournalEntry> journal, String hba1c, String bmi, String in_range, String out_range, String title);
        void onFailure();
    }
}
