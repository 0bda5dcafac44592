package app.appointment.api;

public class PrescriptionDeleteHolder {
    public DeleteCallback listener;

    public PrescriptionDeleteHolder(DeleteCallback listener) {
        this.listener = listener;
    }

    public interface DeleteCallback {
        void onPrescriptionDeleted();

        void onFailure();
    }
}
