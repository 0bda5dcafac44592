package app.appointment.api;

/**
 * Wraps the prescription save callback so listeners can reach it through a shared holder.
 */
public class PrescriptionHolder {
    public PrescriptionCallback target;

    public PrescriptionHolder(PrescriptionCallback target) {
        this.target = target;
    }

    public interface PrescriptionCallback {
        void onFeedbackFailed();

        void onFailure();
    }

    /** The callback of the prescription save. */
    public interface SendPrescriptionRequestCallback extends PrescriptionCallback {
    }
}
