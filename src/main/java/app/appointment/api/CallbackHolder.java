package app.appointment.api;

/**
 * Wraps a request callback so listeners can reach it through a shared holder.
 */
public class CallbackHolder {
    public RequestCallback target;

    public CallbackHolder(RequestCallback target) {
        this.target = target;
    }

    public interface RequestCallback {
        void onFeedbackFailed();

        void onFailure();
    }

    /** The callback of the prescription save. */
    public interface SendPrescriptionRequestCallback extends RequestCallback {
    }
}
