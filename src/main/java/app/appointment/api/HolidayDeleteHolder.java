package app.appointment.api;

/**
 * Wraps a HolidayDeleteCallback; listeners cast it to the holiday screen callback.
 */
public class HolidayDeleteHolder {

    public interface HolidayDeleteCallback{

    }
    public HolidayDeleteHolder(HolidayDeleteCallback callback){
        this.callback = callback;
    }

    public HolidayDeleteCallback callback;
}
