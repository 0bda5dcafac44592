/*
 * Holds the callback that the appointments listeners cast to AppointmentsScreenCallback when they
 * report results.
 */
package app.appointment.api;

public class AppointmentsHolder {

    public interface AppointmentsFetchCallback{

    }
    public AppointmentsHolder(AppointmentsFetchCallback callback){
        this.callback = callback;
    }

    public AppointmentsFetchCallback callback;
}
