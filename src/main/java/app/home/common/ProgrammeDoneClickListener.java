/*
 * On Done, shows the picker's current item in the activity's programme text and closes the dialog,
 * so items must match what the picker displays, in the same order.
 */
package app.home.common;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.lantalin.beatodoc.FeedBackActivity;

/**
 * Shows the programme the picker stands on as the chosen one.
 */
public class ProgrammeDoneClickListener implements DialogInterface.OnClickListener {
    public final FeedBackActivity activity;
    public final String[] items;
    public final NumberPicker picker;

    public ProgrammeDoneClickListener(FeedBackActivity activity, String[] items, NumberPicker picker) {
        this.activity = activity;
        this.items = items;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The picker value indexes items directly, so the picker must run from 0 to below
        // items.length; for example, a value of 2 shows items[2].
        activity.programmes.setText(items[picker.getValue()]);
        dialog.dismiss();
    }
}
