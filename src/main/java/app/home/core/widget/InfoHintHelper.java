package app.home.core.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/** Holds the hint popup of one anchor view; the hint goes away when the anchor's text changes. */
public class InfoHintHelper {

    public HintPopup popup;
    public TextView anchorView;
    /**
     * One watcher instance is kept so that the same object can be removed from the anchor later.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change to the anchor's text hides the hint.
            hide();
        }
    };

    public InfoHintHelper() {
    }

    /** Dismisses the popup and stops watching the anchor. */
    public void hide() {
        // Dismisses only a popup that is showing.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (anchorView != null) {
            anchorView.removeTextChangedListener(textWatcher);
            // Cleared so that a second hide leaves the old anchor alone.
            anchorView = null;
        }
    }
}
