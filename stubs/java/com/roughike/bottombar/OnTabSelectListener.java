/*
 * Stand-in for BottomBar's OnTabSelectListener (the library is not served by a registry).
 */
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {

    /** Called with the id the tabs XML gives the newly selected tab. */
    void onTabSelected(@IdRes int tabId);
}
