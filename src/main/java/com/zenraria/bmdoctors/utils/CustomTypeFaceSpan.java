package com.zenraria.bmdoctors.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text in the given Typeface (e.g. a font from the assets), keeping bold or
 * italic the text already had.
 */
public class CustomTypeFaceSpan extends TypefaceSpan {

    private final Typeface newType;

    public CustomTypeFaceSpan(String family, Typeface type) {
        super(family);
        newType = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface type) {
        if (type == null) {
            return;
        }
        Typeface old = paint.getTypeface();
        int fake = (old == null ? 0 : old.getStyle()) & ~type.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(type);
    }
}
