package app.home.common;

import android.widget.NumberPicker;

import com.lantalin.beatodoc.FeedBackActivity;

/**
 * Follows the programme picker while it turns; the choice is taken only by Done
 * ({@link ProgrammeDoneClickListener}), so nothing changes on screen here.
 */
public class ProgrammeValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final FeedBackActivity activity;

    public ProgrammeValueChangeListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty. Applying the value here would change the programme without Done and make Cancel
     * unable to keep the earlier one.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }
}
