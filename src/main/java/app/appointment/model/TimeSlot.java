package app.appointment.model;

import java.util.ArrayList;

/**
 * Serves two uses.
 * <ul>
 * <li>A bookable slot: {@link #time} and {@link #selected}. The slot parsers fill these, and the
 * slot grids read them.</li>
 * <li>One day of the weekly schedule: {@link #day}, {@link #available}, {@link #fromTimes} and
 * {@link #toTimes}. Index i of fromTimes and toTimes is one from/to row. The schedule parser and
 * the uploader use the fields. The schedule screen uses the accessors, which read and write the
 * same fields.</li>
 * </ul>
 */
public class TimeSlot {

    /** Bookable slot: its time as the server sends it. */
    public String time;
    /** Bookable slot: whether the user has picked it. */
    public boolean selected;

    /** Schedule day: the English weekday name, for example "Monday". */
    public String day;
    /** Schedule day: whether the doctor works that day. */
    public boolean available;
    /** Schedule day: the start time of each row. */
    public ArrayList<String> fromTimes;
    /** Schedule day: the end time of each row. */
    public ArrayList<String> toTimes;

    /**
     * Left empty; the parsers set whichever group of fields they need.
     */
    public TimeSlot() {
    }

    public String getWeekDay() {
        return day;
    }

    public void setWeekDay(String weekDay) {
        this.day = weekDay;
    }

    /**
     * Reads available, the schedule-day flag; the bookable slot's selected flag is a separate
     * field.
     */
    public boolean isDaySelected() {
        return available;
    }

    public void setDaySelected(boolean daySelected) {
        this.available = daySelected;
    }

    /**
     * Returns the list itself, so edits through it change fromTimes.
     */
    public ArrayList<String> getTimeSlotsFrom() {
        return fromTimes;
    }

    /**
     * Replaces the list. fromTimes and toTimes must keep the same length, because rows pair up by
     * index.
     */
    public void setTimeSlotsFrom(ArrayList<String> timeSlotsFrom) {
        this.fromTimes = timeSlotsFrom;
    }

    public ArrayList<String> getTimeSlotsTo() {
        return toTimes;
    }

    public void setTimeSlotsTo(ArrayList<String> timeSlotsTo) {
        this.toTimes = timeSlotsTo;
    }
}
