/*
 * Handles a tap on one time slot in RescheduleAppointmentActivity's slot list. It casts the stored
 * SlotClickListener to SlotSelectListener to reach the activity. It then marks the entry at
 * slotPosition as the only selected slot, records the tapped slot's time as the selected time and
 * refreshes the whole list.
 */
package app.home;

import android.view.View;

import app.appointment.model.TimeSlot;

import com.lantalin.beatodoc.RescheduleAppointmentActivity;

public class SlotSelectClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if a different kind of SlotClickListener was passed
        // in.
        RescheduleAppointmentActivity.SlotRowBinder.SlotSelectListener listener = (RescheduleAppointmentActivity.SlotRowBinder.SlotSelectListener) clickListener;

        // Mark only the clicked slot as selected
        for (int i = 0; i < listener.binder.activity.slots.size(); ++i) {
            TimeSlot item = listener.binder.activity.slots.get(i);
            if (i == slotPosition) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            listener.binder.activity.slots.set(i, item);
        }

        // Redrawing every row clears the mark from the previously selected slot.
        RescheduleAppointmentActivity.setSelectedTime(listener.binder.activity, slot.time);
        RescheduleAppointmentActivity.getAdapter(listener.binder.activity).notifyDataSetChanged();
    }

    public SlotSelectClickListener(RescheduleAppointmentActivity.TimeSlotAdapter.TimeSlotViewHolder viewHolder, RescheduleAppointmentActivity.SlotClickListener clickListener, TimeSlot slot, int slotPosition) {
        // The first argument is not kept.
        this.clickListener = clickListener;
        this.slot = slot;
        this.slotPosition = slotPosition;
    }

    public final RescheduleAppointmentActivity.SlotClickListener clickListener;
    public final TimeSlot slot;
    public final int slotPosition;
}
