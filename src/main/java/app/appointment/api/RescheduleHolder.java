package app.appointment.api;

/**
 * Wraps the callback that receives the reschedule request results.
 */
public class RescheduleHolder {
    public RescheduleCallback target;

    public RescheduleHolder(RescheduleCallback target) {
        this.target = target;
    }

    public interface RescheduleCallback {
        void onRescheduleFailed();
    }
}
