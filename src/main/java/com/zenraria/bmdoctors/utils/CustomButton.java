/*
 * A Button that loads the roman asset font through FontCache in each of its constructors. This way
 * the font applies whether the view is built in code or inflated from XML.
 */
package com.zenraria.bmdoctors.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the app's roman font.
 */
public class CustomButton extends Button {
    public CustomButton(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        // FontCache returns null when the asset cannot be loaded, and that null goes straight to
        // setTypeface.
        final Typeface customFont = FontCache.getTypeface("AvenirLTStd-Roman.otf", context);

        setTypeface(customFont);
    }
}
