package app.appointment.api;

/**
 * Wraps a CancelCallback so it can be passed along as one object.
 */
public class CancelHolder {
    public interface CancelCallback{
        void onFailure();
    }
    /**
     * Public and mutable, so any holder of this object can replace the callback.
     */
    public CancelCallback callback;
    public CancelHolder(CancelCallback callback){
        this.callback = callback;
    }
}
