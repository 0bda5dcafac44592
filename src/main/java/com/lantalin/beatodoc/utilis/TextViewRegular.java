/*
 * An AppCompatTextView that applies the bundled poppins_regular asset font from each of its three
 * constructors.
 */
package com.lantalin.beatodoc.utilis;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewRegular extends AppCompatTextView {

    /**
     * Per instance, unlike the static field in the other TextView variants; each view keeps its
     * own loaded typeface.
     */
    public Typeface typeface;

    public TextViewRegular(Context context) {
        super(context);
        applyFont(context);
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    public void applyFont(Context context) {
        // In the layout editor preview the asset is not loaded.
        if (isInEditMode()) {
            return;
        }

        typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/poppins_regular.ttf");

        setTypeface(typeface);

    }

}
