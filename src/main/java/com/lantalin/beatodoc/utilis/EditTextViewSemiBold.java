/*
 * An AppCompatEditText that applies the bundled poppins_semi_bold asset font from each of its
 * three constructors, so inflated and code-created fields look the same.
 */
package com.lantalin.beatodoc.utilis;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextViewSemiBold extends AppCompatEditText {

    public Typeface typeface;

    public EditTextViewSemiBold(Context context) {
        super(context);
        applyFont(context);
    }

    public EditTextViewSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public EditTextViewSemiBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    public void applyFont(Context context) {
        // In the layout editor preview, loading is skipped and the default typeface stays.
        if (isInEditMode()) {
            return;
        }

        typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/poppins_semi_bold.ttf");

        setTypeface(typeface);
    }
}
