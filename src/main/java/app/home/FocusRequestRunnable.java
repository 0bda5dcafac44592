/*
 * When run, moves input focus to the focusField of the activity reached through the FocusHandler
 * it was given.
 */
package app.home;

import com.lantalin.beatodoc.RegisterActivity;

public class FocusRequestRunnable implements Runnable {
    @Override
    public void run() {
        this.holder.outer.focusField.requestFocus();
    }

    public FocusRequestRunnable(RegisterActivity.FocusHandler holder) {
        this.holder = holder;
    }

    public final RegisterActivity.FocusHandler holder;
}
