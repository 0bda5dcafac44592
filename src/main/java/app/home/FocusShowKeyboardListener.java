package app.home;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lantalin.beatodoc.RegisterActivity;

/**
 * Whenever focus changes on the watched view, whether gained or lost, it asks the input method to
 * show the keyboard for the activity's phoneInput.
 */
public class FocusShowKeyboardListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Posting to the field delays the request until the field is attached and has taken focus;
        // asking at once may be ignored.
        this.activity.phoneInput.post(new Runnable() {
            public void run() {
                ((InputMethodManager) FocusShowKeyboardListener.this.activity.
                        getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(FocusShowKeyboardListener.this.activity.phoneInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public FocusShowKeyboardListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public final RegisterActivity activity;
}
