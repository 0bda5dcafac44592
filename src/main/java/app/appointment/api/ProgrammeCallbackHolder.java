package app.appointment.api;

import app.appointment.model.ScheduleData;

/**
 * Wraps a ProgrammeCallback so it can be passed along as one object.
 */
public class ProgrammeCallbackHolder {
    public ProgrammeCallbackHolder(ProgrammeCallback callback){
        this.callback = callback;
    }

    public ProgrammeCallback callback;

    public ProgrammeCallback getCallback() {
        return callback;
    }

    public interface ProgrammeCallback{
        void onScheduleLoaded(ScheduleData data, String share);

        void onFailure();
    }
}
