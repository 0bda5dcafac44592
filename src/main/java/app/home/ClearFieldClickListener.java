/*
 * Handles a button press in a dialog on the doctor schedule screen. Only the negative button
 * clears the additional slot text and hides the extra slot layout; other buttons leave both
 * unchanged.
 */
package app.home;

import android.content.DialogInterface;
import android.view.View;

public class ClearFieldClickListener implements DialogInterface.OnClickListener {
    public final DoctorScheduleFragment fragment;
    public ClearFieldClickListener(DoctorScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            fragment.additionalSlotText.setText("");
            fragment.extraSlotLayout.setVisibility(View.GONE);
        }
    }
}
