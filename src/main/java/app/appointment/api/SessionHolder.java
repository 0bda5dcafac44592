package app.appointment.api;

public class SessionHolder {
    public SessionCallback listener;

    public SessionHolder(SessionCallback listener) {
        this.listener = listener;
    }

    public interface SessionCallback {
        void onProgrammesLoaded(java.util.ArrayList<String> programmes, String lastSelectedProgramme);

        void onNoProgrammes();

        void onFailure();
    }
}
