package app.appointment.api;

public class ProgrammesHolder {
    public ProgrammesCallback listener;

    public ProgrammesHolder(ProgrammesCallback listener) {
        this.listener = listener;
    }

    public interface ProgrammesCallback {
        void onProgrammesLoaded(java.util.ArrayList<String> programmes, String lastSelectedProgramme);

        void onNoProgrammes();

        void onFailure();
    }
}
