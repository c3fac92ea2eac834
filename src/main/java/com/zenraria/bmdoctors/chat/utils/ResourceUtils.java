package com.zenraria.bmdoctors.chat.utils;

import com.zenraria.bmdoctors.utils.App;

/**
 * Resource look-ups for code without a Context; uses the application's resources.
 */
public class ResourceUtils {

    public static int getDimen(int dimenRes) {
        return App.getInstance().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * App.getInstance().getResources().getDisplayMetrics().density);
    }
}
