package app.appointment.api;

import app.appointment.model.AppointmentDetail;

import java.util.List;

/**
 * Wraps the callback that receives schedule request results.
 */
public class ScheduleHolder {
    public ScheduleCallback target;

    public ScheduleHolder(ScheduleCallback target) {
        this.target = target;
    }

    public interface ScheduleCallback {
        void onFailure();

        void onEmptyPage(boolean isAvailable);

        void onAppointmentsLoaded(String from, String to, String date, boolean available, List<AppointmentDetail> appointments, List<String> ids);
    }
}
