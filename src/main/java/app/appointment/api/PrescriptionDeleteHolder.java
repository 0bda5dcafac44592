/*
 * Carries a DeleteCallback as one object; the callback reports either a deleted prescription or a
 * failure.
 */
package app.appointment.api;

public class PrescriptionDeleteHolder {
    public DeleteCallback callback;

    public PrescriptionDeleteHolder(DeleteCallback callback) {
        this.callback = callback;
    }

    public interface DeleteCallback {
        void onPrescriptionDeleted();

        void onFailure();
    }
}
