package app.appointment.api;

/**
 * Wraps an AppointmentCallback so it can be passed along as one object.
 */
public class AppointmentCallbackHolder {
    public interface AppointmentCallback{
        void onFailure();
    }
    public AppointmentCallback callback;
    public AppointmentCallbackHolder(AppointmentCallback callback){
        this.callback = callback;
    }
}
