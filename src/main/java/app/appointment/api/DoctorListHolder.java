package app.appointment.api;

import app.appointment.model.TimeSlot;

import java.util.List;

public class DoctorListHolder {
    public DoctorListCallback callback;

    public DoctorListHolder(DoctorListCallback callback) {
        this.callback = callback;
    }

    public interface DoctorListCallback {
        void onSuccess(List<TimeSlot> news);
        void onError();

        /** What the slot listeners call: the same as onSuccess and onError. */
        default void onTimeSlotsLoaded(List<TimeSlot> slots) {
            onSuccess(slots);
        }

        default void onFailure() {
            onError();
        }
    }
}
