package app.appointment.api;

import app.appointment.model.AppointmentDetail;

import java.util.List;

/**
 * Wraps the callback that receives the home screen's appointments of the day.
 */
public class HomeAppointmentsHolder {
    public HomeAppointmentsCallback callback;

    public HomeAppointmentsHolder(HomeAppointmentsCallback callback) {
        this.callback = callback;
    }

    /**
     * Three outcomes: a failure, an empty page carrying the availability flag, or the loaded
     * appointments with their ids.
     */
    public interface HomeAppointmentsCallback {
        void onFailure();

        void onEmptyPage(boolean isAvailable);

        void onAppointmentsLoaded(String from, String to, String date, boolean available, List<AppointmentDetail> appointments, List<String> ids);
    }
}
