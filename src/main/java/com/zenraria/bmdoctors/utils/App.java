package com.zenraria.bmdoctors.utils;

import android.app.Application;

/**
 * The application. It keeps itself reachable for code that has no Context of its own
 * (chat.utils.ResourceUtils, the chat SharedPrefsHelper).
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }
}
