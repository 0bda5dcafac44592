package app.appointment.api;

/**
 * Wraps the callback that receives schedule request results.
 */
public class ScheduleHolder {
    public ScheduleCallback target;

    public ScheduleHolder(ScheduleCallback target) {
        this.target = target;
    }

    public interface ScheduleCallback {
    }
}
