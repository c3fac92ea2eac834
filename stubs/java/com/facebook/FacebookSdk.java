/*
 * Stand-in for the Facebook SDK's FacebookSdk (Facebook login is not rebuilt; see LoginButton).
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * The context given to sdkInitialize; before that, the running application (the real SDK
     * initialises itself at start).
     */
    public static Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("FacebookSdk is not initialised", e);
            }
        }
        return applicationContext;
    }
}
