package app.appointment.api;

public class TokenHolder {
    public TokenCallback listener;

    public TokenHolder(TokenCallback listener) {
        this.listener = listener;
    }

    public interface TokenCallback {
        void onPrescriptionDeleted();

        void onFailure();
    }
}
