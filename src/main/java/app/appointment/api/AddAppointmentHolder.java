/*
 * Carries the one callback that the add-appointment request, response and error listeners share;
 * each listener casts it to the concrete type it needs.
 */
package app.appointment.api;

public class AddAppointmentHolder {
    public interface AddAppointmentCallback {

    }
    public AddAppointmentCallback callback;

    public AddAppointmentHolder(AddAppointmentCallback callback) {
        this.callback = callback;
    }
}
