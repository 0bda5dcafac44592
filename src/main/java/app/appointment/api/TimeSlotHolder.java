/*
 * Holds the time-slot callback. Implementers supply only onSuccess and onError, and the two
 * default methods forward to them, so listeners can call either name.
 */
package app.appointment.api;

import app.appointment.model.TimeSlot;

import java.util.List;

public class TimeSlotHolder {
    public TimeSlotCallback callback;

    public TimeSlotHolder(TimeSlotCallback callback) {
        this.callback = callback;
    }

    public interface TimeSlotCallback {
        void onSuccess(List<TimeSlot> slots);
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
