package app.appointment.api;

import app.appointment.model.ScheduleData;

/**
 * Wraps a ScheduleLoadCallback so it can be passed along as one object.
 */
public class ScheduleLoadHolder {
    public ScheduleLoadHolder(ScheduleLoadCallback callback){
        this.callback = callback;
    }

    /**
     * Public, so it can be read directly or through getCallback; both give the same object.
     */
    public ScheduleLoadCallback callback;

    public ScheduleLoadCallback getCallback() {
        return callback;
    }

    /**
     * onScheduleLoaded carries the data and a separate share string; onFailure takes no details.
     */
    public interface ScheduleLoadCallback{
        void onScheduleLoaded(ScheduleData data, String share);

        void onFailure();
    }
}
