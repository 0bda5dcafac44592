package app.appointment.api;

/**
 * Wraps the callback that receives home screen request results.
 */
public class HomeHolder {
    public HomeCallback target;

    public HomeHolder(HomeCallback target) {
        this.target = target;
    }

    public interface HomeCallback {
        void onFailure();
    }
}
