/*
 * A plain TextView that applies the bundled pt_sans_caption_bold font from every constructor. The
 * lint check that asks for an AppCompat base class is suppressed for it.
 */
package com.lantalin.beatodoc.utilis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TextViewPTCaptionBold extends TextView {

    /**
     * Static, so all instances share it; each construction overwrites it with a freshly loaded
     * typeface.
     */
    public static Typeface typeface;

    public TextViewPTCaptionBold(Context context) {
        super(context);
        applyFont(context);
    }

    public TextViewPTCaptionBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TextViewPTCaptionBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    public void applyFont(Context context) {
        // In the layout editor preview the font is not loaded.
        if (isInEditMode()) {
            return;
        }

        typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/pt_sans_caption_bold.ttf");

        setTypeface(typeface);

    }
}
