package app.appointment.api;

/**
 * Wraps the callback that receives the availability flag results.
 */
public class HomeFlagHolder {
    public HomeFlagCallback target;

    public HomeFlagHolder(HomeFlagCallback target) {
        this.target = target;
    }

    public interface HomeFlagCallback {
        void onFailure();
    }
}
