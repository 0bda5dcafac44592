package app.appointment.api;

/**
 * Wraps the prescription save callback so listeners can reach it through a shared holder.
 */
public class PrescriptionHolder {
    public PrescriptionCallback callback;

    public PrescriptionHolder(PrescriptionCallback callback) {
        this.callback = callback;
    }

    /**
     * Neither method reports success; only the two failure kinds come through here.
     */
    public interface PrescriptionCallback {
        void onFeedbackFailed();

        void onFailure();
    }

    /** The callback of the prescription save. */
    public interface SendPrescriptionRequestCallback extends PrescriptionCallback {
    }
}
