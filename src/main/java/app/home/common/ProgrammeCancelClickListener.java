package app.home.common;

import android.content.DialogInterface;

import com.lantalin.beatodoc.FeedBackActivity;

/**
 * Closes the programme picker and keeps the programme shown before.
 */
public class ProgrammeCancelClickListener implements DialogInterface.OnClickListener {
    public final FeedBackActivity activity;

    public ProgrammeCancelClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses. The programme text is untouched, so the earlier choice stays on screen.
        dialog.dismiss();
    }
}
