package app.appointment.api;

/**
 * Wraps the callback that receives the reschedule request results.
 */
public class RescheduleHolder {
    public RescheduleCallback callback;

    public RescheduleHolder(RescheduleCallback callback) {
        this.callback = callback;
    }

    /**
     * Only failure is reported here; there is no success method.
     */
    public interface RescheduleCallback {
        void onRescheduleFailed();
    }
}
