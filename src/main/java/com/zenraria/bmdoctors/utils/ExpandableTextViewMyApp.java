/*
 * Inherits the light font from CustomTextView's constructor, then starts collapsed with an end
 * ellipsis. Each tap flips between three lines and unlimited lines.
 */
package com.zenraria.bmdoctors.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text that shows its first COLLAPSED_LINES lines and expands or collapses on every tap.
 */
public class ExpandableTextViewMyApp extends CustomTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;
    /**
     * False matches the three-line limit that init sets.
     */
    private boolean expanded = false;

    public ExpandableTextViewMyApp(Context context) {
        super(context);
        init();
    }

    public ExpandableTextViewMyApp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        // A click listener set later by other code replaces this toggle.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        // Integer.MAX_VALUE removes the line limit, so the whole text shows.
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
