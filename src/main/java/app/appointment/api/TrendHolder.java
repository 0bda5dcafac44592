package app.appointment.api;

public class TrendHolder {
    public String userName, userEmail, userPhone, userOtp, userToken, userPassword;
    public interface TrendCallback {

    }
    public TrendCallback callback;

    public TrendHolder(TrendCallback callback) {
        this.callback = callback;
    }
}
