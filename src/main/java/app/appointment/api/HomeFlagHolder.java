package app.appointment.api;

/**
 * Wraps the callback that receives the availability flag results.
 */
public class HomeFlagHolder {
    public HomeFlagCallback callback;

    public HomeFlagHolder(HomeFlagCallback callback) {
        this.callback = callback;
    }

    /**
     * Only failure is reported here; there is no success method.
     */
    public interface HomeFlagCallback {
        void onFailure();
    }
}
