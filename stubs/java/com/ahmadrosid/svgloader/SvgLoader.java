/*
 * Stand-in for the SvgLoader library (not served by a registry). SVG rendering is not rebuilt: the image
 * view shows the placeholder it is given.
 */
package com.ahmadrosid.svgloader;

import android.app.Activity;
import android.widget.ImageView;

public class SvgLoader {

    private int placeholder;

    private SvgLoader() {
    }

    public static SvgLoader pluck() {
        return new SvgLoader();
    }

    public SvgLoader with(Activity activity) {
        return this;
    }

    public SvgLoader setPlaceHolder(int placeholder, int error) {
        this.placeholder = placeholder;
        return this;
    }

    /** Shows the placeholder in {@code target}; {@code url} is not fetched. */
    public void load(String url, ImageView target) {
        target.setImageResource(placeholder);
    }
}
