/*
 * Holds the registration callback shared by the request listeners: onDone after a successful
 * reply, onError otherwise.
 */
package app.appointment.api;

public class RegisterHolder {
    public RegisterCallback callback;

    public interface RegisterCallback {
        void onDone();

        /**
         * message is the server's text, or null for network and parsing errors.
         */
        void onError(String message);
    }

    public RegisterHolder(RegisterCallback callback) {
        this.callback = callback;
    }
}
