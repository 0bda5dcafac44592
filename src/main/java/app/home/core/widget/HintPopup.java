package app.home.core.widget;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A popup holding one hint text, with an arrow pointing at its anchor. */
public class HintPopup extends PopupWindow {

    public HintPopup(TextView content, int width, int height) {
        super(content, width, height);
    }

    /** Puts the arrow on the side that faces the anchor: on top below it, at the bottom above it. */
    public void updateArrow(boolean aboveAnchor) {
        // The content view must be the TextView given to the constructor.
        TextView content = (TextView) getContentView();
        // Above the anchor the arrow points down; below it, the arrow points up.
        int arrow = aboveAnchor ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float;
        // Only the top or the bottom drawable is set. The other is cleared, so a second call swaps
        // the arrow's side.
        content.setCompoundDrawablesWithIntrinsicBounds(0, aboveAnchor ? 0 : arrow, 0, aboveAnchor ? arrow : 0);
        // getCompoundDrawables returns left, top, right, bottom, so 1 is top and 3 is bottom.
        Drawable shown = content.getCompoundDrawables()[aboveAnchor ? 3 : 1];
        // Grows the popup by the arrow plus its padding. For example, 100 + 24 + 8 = 132 px. Each
        // call adds to the current height.
        update(getWidth(), getHeight() + shown.getIntrinsicHeight() + content.getCompoundDrawablePadding());
    }
}
