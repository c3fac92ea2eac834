/*
 * A TextView that loads the roman asset font through FontCache in every constructor and asks for
 * its bold style.
 */
package com.zenraria.bmdoctors.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's roman font, bold.
 */
public class CustomTextViewBold extends TextView {
    public CustomTextViewBold(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public CustomTextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        final Typeface customFont = FontCache.getTypeface("AvenirLTStd-Roman.otf", context);

        // The two-argument setTypeface picks the bold style of the roman face, and draws fake bold
        // when that face has no bold of its own.
        setTypeface(customFont, Typeface.BOLD);
    }
}
