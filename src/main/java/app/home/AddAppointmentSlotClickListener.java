/*
 * Handles a tap on one time slot in the add-appointment screen. It marks that slot as the only
 * selected one in the activity's slot list, stores the slot's time as the chosen time and
 * refreshes the list. Both slot and position are the values captured when the row was bound.
 */
package app.home;

import android.view.View;

import app.appointment.model.TimeSlot;

import com.lantalin.beatodoc.AddAppointmentActivity;

/**
 * Listener class for handling slot selection
 */
public class AddAppointmentSlotClickListener implements View.OnClickListener {
    public final AddAppointmentActivity.SlotClickListener clickListener;
    public final TimeSlot slot;
    public final int position;

    public AddAppointmentSlotClickListener(AddAppointmentActivity.SlotAdapter.SlotViewHolder holder, AddAppointmentActivity.SlotClickListener clickListener, TimeSlot slot, int position) {
        this.clickListener = clickListener;
        this.slot = slot;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The click listener must be a SlotSelectHandler, whose binder leads to the activity and
        // its slots; any other type throws ClassCastException.
        AddAppointmentActivity.SlotRowBinder.SlotSelectHandler handler = (AddAppointmentActivity.SlotRowBinder.SlotSelectHandler) clickListener;
        // mark only the clicked slot as selected
        for (int i = 0; i < handler.binder.activity.slots.size(); i++) {
            TimeSlot item = handler.binder.activity.slots.get(i);
            // For example, with three slots and position 1, the flags become false, true, false,
            // which clears any earlier choice.
            if (i == position) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            // Writes the same object back into its own place in the list.
            handler.binder.activity.slots.set(i, item);
        }
        // The stored time comes from the slot captured at bind time, not from the list entry at
        // position.
        AddAppointmentActivity.setSelectedTime(handler.binder.activity, slot.time);
        // refresh the slot list
        AddAppointmentActivity.getSlotAdapter(handler.binder.activity).notifyDataSetChanged();
    }
}
