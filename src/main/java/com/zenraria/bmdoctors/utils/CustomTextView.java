/*
 * A TextView that loads the light asset font through FontCache in each of its constructors. This
 * way the font applies whether the view is built in code or inflated from XML.
 */
package com.zenraria.bmdoctors.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's light font.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        // FontCache returns null when the asset cannot be loaded, and that null goes straight to
        // setTypeface.
        final Typeface customFont = FontCache.getTypeface("AvenirLTStd-Light.otf", context);

        setTypeface(customFont);
    }
}
