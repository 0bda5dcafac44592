/*
 * Click handler that dismisses the PopupWindow it was built with each time the clicked view is
 * tapped.
 */
package app.home;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupCloseListener implements View.OnClickListener {


    public PopupCloseListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.dismiss();
    }

    private final PopupWindow popup;
}
