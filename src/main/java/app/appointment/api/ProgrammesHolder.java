/*
 * Holds the callback for a programme list request, which has three outcomes: a list with the last
 * selected entry, no programmes, or failure.
 */
package app.appointment.api;

public class ProgrammesHolder {
    public ProgrammesCallback callback;

    public ProgrammesHolder(ProgrammesCallback callback) {
        this.callback = callback;
    }

    public interface ProgrammesCallback {
        void onProgrammesLoaded(java.util.ArrayList<String> programmes, String lastSelectedProgramme);

        void onNoProgrammes();

        void onFailure();
    }
}
