package app.appointment.api;

/**
 * Wraps a ProgrammeCallback so it can be passed along as one object.
 */
public class ProgrammeCallbackHolder {
    public ProgrammeCallbackHolder(ProgrammeCallback callback){
        this.callback = callback;
    }

    public ProgrammeCallback callback;
    public interface ProgrammeCallback{

    }
}
