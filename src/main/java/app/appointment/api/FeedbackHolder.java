package app.appointment.api;

/**
 * Wraps the callback that receives feedback request results.
 */
public class FeedbackHolder {
    public FeedbackCallback target;

    public FeedbackHolder(FeedbackCallback target) {
        this.target = target;
    }

    public interface FeedbackCallback {
        void onRescheduleFailed();
    }
}
