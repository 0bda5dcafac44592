package app.appointment.model;

/** One blood glucose reading of a journal day: the meal it was taken at, mg/dL, time and notes. */
public class ReadingEntry {

    /**
     * readingType holds the meal label; value stays the text as sent and is not parsed.
     */
    public String readingType;
    public String value;
    public String time;
    public String notes;
}
