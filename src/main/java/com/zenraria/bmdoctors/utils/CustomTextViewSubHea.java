/*
 * A TextView used for subheaders that works like CustomTextViewHeader: every constructor applies
 * the cached Avenir font, set bold, at size 18.
 */
package com.zenraria.bmdoctors.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextViewSubHea extends TextView {
    public CustomTextViewSubHea(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public CustomTextViewSubHea(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public CustomTextViewSubHea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    public CustomTextViewSubHea(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont(context);
    }

    /**
     * This runs after super, so the XML textSize and typeface are always replaced by bold at 18
     * sp.
     */
    private void applyCustomFont(Context context) {
        final Typeface customFont = FontCache.getTypeface("AvenirLTStd-Roman.otf", context);

        setTypeface(customFont, Typeface.BOLD);
        setTextSize(18);

    }
}
