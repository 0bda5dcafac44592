package app.appointment.model;

/** One blood pressure reading (mmHg) of a journal day, with its time. */
public class BloodPressureEntry {

    /**
     * Whole mmHg; both are 0 until set.
     */
    public int systolic;
    public int diastolic;
    public String time;
}
