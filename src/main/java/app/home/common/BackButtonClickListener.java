/*
 * Finishes the feedback activity it was built with when the button is clicked.
 */
package app.home.common;

import android.view.View;

import com.lantalin.beatodoc.FeedBackActivity;

/**
 * Closes the feedback screen.
 */
public class BackButtonClickListener implements View.OnClickListener {
    public final FeedBackActivity activity;

    public BackButtonClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
