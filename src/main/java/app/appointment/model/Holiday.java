package app.appointment.model;

/**
 * One holiday of the doctor's schedule: its start and end, as text such as "5 Mar 2024 9:00 AM".
 * The schedule parser and the uploader use the fields; the schedule screen uses the accessors.
 */
public class Holiday {

    /**
     * Kept as the text given. Nothing here parses these values or checks that from comes before
     * to.
     */
    public String from;
    public String to;

    /**
     * Left empty for the parser, which sets the fields afterwards.
     */
    public Holiday() {
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
