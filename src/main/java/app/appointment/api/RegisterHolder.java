package app.appointment.api;

public class RegisterHolder {
    public RegisterCallback callback;

    public interface RegisterCallback {

    }

    public RegisterHolder(RegisterCallback callback) {
        this.callback = callback;
    }
}
