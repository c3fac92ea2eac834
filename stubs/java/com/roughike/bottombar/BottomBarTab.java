/*
 * Stand-in for BottomBar's BottomBarTab: one tab, its icon above its one-line title; the selected
 * tab is fully opaque and marked selected, the others are dimmed.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends TextView {

    BottomBarTab(Context context, int id, String title, int icon) {
        super(context);
        setId(id);
        setText(title);
        setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        setGravity(Gravity.CENTER);
        setTextSize(12);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        setTabSelected(false);
    }

    public void setTitle(String title) {
        setText(title);
    }

    void setTabSelected(boolean selected) {
        setSelected(selected);
        setAlpha(selected ? 1f : 0.5f);
    }
}
