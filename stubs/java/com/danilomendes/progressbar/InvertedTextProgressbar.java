/*
 * Stand-in for the InvertedTextProgressbar library (not served by a registry): a bar filled
 * progress/max from the left, with a text drawn over it in the text paint outside the fill and in the
 * inverted paint over the fill.
 */
package com.danilomendes.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a light-grey track, fills the left progress/maxProgress share of its width (progress
 * clamped to 0..maxProgress, no fill when maxProgress is not positive), then draws the text twice
 * with clipping: black over the unfilled part, white over the fill. The height measures 1.6 text
 * sizes plus padding.
 */
public class InvertedTextProgressbar extends View {

    private final Paint trackPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textInvertedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int maxProgress = 100;
    private String text = "";
    private int pivotX = -1;
    private int pivotY = -1;

    public InvertedTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(size);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textInvertedPaint.setTextSize(size);
        textInvertedPaint.setColor(Color.WHITE);
        textInvertedPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    /** Where the text is anchored, in pixels; a negative value centres it on that axis. */
    public void setTextPivot(int x, int y) {
        pivotX = x;
        pivotY = y;
        invalidate();
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public Paint getTextInvertedPaint() {
        return textInvertedPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int fill = maxProgress > 0 ? (int) ((long) w * Math.min(Math.max(progress, 0), maxProgress) / maxProgress) : 0;
        float x = pivotX < 0 ? w / 2f : pivotX;
        float y = pivotY < 0 ? h / 2f - (textPaint.ascent() + textPaint.descent()) / 2f : pivotY;

        canvas.drawRect(0, 0, w, h, trackPaint);
        canvas.drawRect(0, 0, fill, h, fillPaint);
        canvas.save();
        canvas.clipRect(fill, 0, w, h);
        canvas.drawText(text, x, y, textPaint);
        canvas.restore();
        canvas.save();
        canvas.clipRect(0, 0, fill, h);
        canvas.drawText(text, x, y, textInvertedPaint);
        canvas.restore();
    }
}
