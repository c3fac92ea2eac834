/*
 * Stand-in for BottomBar's BottomBar (the library is not served by a registry): a horizontal row of
 * tabs read from the XML resource named by the layout attribute bb_tabXmlResource:
 *   <tabs><tab id="@+id/..." title="... or @string/..." icon="@drawable/..."/>...</tabs>
 * The first tab starts selected; a tap or selectTabAtPosition selects a tab, and a change of tab is
 * reported to the listener, which also hears the current tab once when it is set.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int current;
    private OnTabSelectListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                readTabs(attrs.getAttributeResourceValue(i, 0));
            }
        }
        if (!tabs.isEmpty()) {
            tabs.get(0).setTabSelected(true);
        }
    }

    private void readTabs(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                String title = titleRes != 0 ? getResources().getString(titleRes)
                        : parser.getAttributeValue(null, "title");
                final BottomBarTab tab = new BottomBarTab(getContext(),
                        parser.getAttributeResourceValue(null, "id", 0), title,
                        parser.getAttributeResourceValue(null, "icon", 0));
                final int position = tabs.size();
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTabAtPosition(position);
                    }
                });
                tabs.add(tab);
                addView(tab);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the BottomBar tabs XML", e);
        } finally {
            parser.close();
        }
    }

    /** Sets the listener and tells it the current tab at once. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(tabs.get(current).getId());
        }
    }

    public BottomBarTab getTabAtPosition(int position) {
        return tabs.get(position);
    }

    /** Selects the tab; the listener hears its id when the selection changes. */
    public void selectTabAtPosition(int position) {
        if (position == current) {
            return;
        }
        tabs.get(current).setTabSelected(false);
        tabs.get(position).setTabSelected(true);
        current = position;
        if (listener != null) {
            listener.onTabSelected(tabs.get(position).getId());
        }
    }
}
