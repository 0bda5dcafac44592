package app.appointment.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's schedule as the server sends it: the seven days, the holidays, the slot
 * durations, the three consultation fees and the one extra dated slot. The schedule parser
 * fills the fields; the schedule screen reads them through the getters.
 */
public class ScheduleData {

    /**
     * The one extra dated slot: date, start and end, all as text.
     */
    public String extraDate;
    public String extraStart;
    public String extraEnd;
    /** Monday first, seven days. */
    public ArrayList<TimeSlot> days;
    /** Null when the reply has none. */
    public ArrayList<Holiday> holidays;
    /** Null when the reply has none. */
    public String[] slotDurations;
    /**
     * The three consultation fees; the third is read through getDoc4.
     */
    public String consultation1;
    public String consultation2;
    public String consultation3;
    /** The chosen slot duration. */
    public String activeSlot;

    public ScheduleData() {
    }

    /**
     * Returns the list itself, not a copy. Edits made by the screen show up in the fields the
     * uploader reads.
     */
    public List<TimeSlot> getTimeSlots() {
        return days;
    }

    public ArrayList<Holiday> getHolidays() {
        return holidays;
    }

    /**
     * May be null when the reply had no durations.
     */
    public String[] getSlotDurationOptions() {
        return slotDurations;
    }

    public String getSlotDuration() {
        return activeSlot;
    }

    public String getDoc1() {
        return consultation1;
    }

    public String getDoc2() {
        return consultation2;
    }

    /**
     * Returns consultation3, the third fee.
     */
    public String getDoc4() {
        return consultation3;
    }

    public String getAdtnlSlot_date() {
        return extraDate;
    }

    public String getAdtnlSlot_from() {
        return extraStart;
    }

    public String getAdtnlSlot_to() {
        return extraEnd;
    }
}
