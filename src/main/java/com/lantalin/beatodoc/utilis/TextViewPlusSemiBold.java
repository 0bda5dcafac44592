/*
 * An AppCompatTextView that applies the bundled poppins_semi_bold asset font from each of its
 * three constructors.
 */
package com.lantalin.beatodoc.utilis;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewPlusSemiBold extends AppCompatTextView {

    /**
     * Static, so all instances share it; each construction replaces it with a newly loaded
     * typeface.
     */
    public static Typeface typeface;

    public TextViewPlusSemiBold(Context context) {
        super(context);
        applyFont(context);
    }

    public TextViewPlusSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TextViewPlusSemiBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    public void applyFont(Context context) {
        // In the layout editor preview the asset is not loaded.
        if (isInEditMode()) {
            return;
        }

        typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/poppins_semi_bold.ttf");

        setTypeface(typeface);

    }

}
