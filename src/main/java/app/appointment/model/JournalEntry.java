package app.appointment.model;

import java.util.ArrayList;

/**
 * One day of a patient's journal: the day's steps and calories and its readings. A date of "-1"
 * or "-2" marks the list's footer or end-of-data row instead of a day.
 */
public class JournalEntry {

    /**
     * Footer and end rows use "-1" and "-2" here and carry no readings.
     */
    public String date;
    public int steps;
    public int calories;
    /**
     * These lists start empty, not null, so a reader can loop over them without a null check.
     */
    public ArrayList<ReadingEntry> glucoseReadings = new ArrayList<>();
    public ArrayList<WeightEntry> weightReadings = new ArrayList<>();
    public ArrayList<BloodPressureEntry> bpReadings = new ArrayList<>();
}
