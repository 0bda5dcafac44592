package app.appointment.api;

/**
 * Wraps a HolidayDeleteCallback, which the listeners tell the outcome.
 */
public class HolidayDeleteHolder {

    public interface HolidayDeleteCallback{
        void onFailure();

        void onHolidayDeleted();
    }
    public HolidayDeleteHolder(HolidayDeleteCallback callback){
        this.callback = callback;
    }

    public HolidayDeleteCallback getCallback() {
        return callback;
    }

    public HolidayDeleteCallback callback;
}
