/*
 * Keeps one lazily created wrapper over a private "chat_prefs" file, separate from the app's main
 * preferences, and stores the chat user there as Gson JSON under Consts.QBUSER.
 */
package com.zenraria.bmdoctors.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quickblox.users.model.QBUser;
import com.zenraria.bmdoctors.utils.App;
import com.zenraria.bmdoctors.utils.Consts;

/**
 * The chat's own preferences file: keeps the last chat user (as Gson JSON).
 */
public class SharedPrefsHelper {

    private static SharedPrefsHelper instance;

    private final SharedPreferences prefs;

    private SharedPrefsHelper() {
        prefs = App.getInstance().getSharedPreferences("chat_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The method is synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    public void saveQbUser(QBUser user) {
        // apply writes in the background, and each save overwrites the previous user.
        prefs.edit().putString(Consts.QBUSER, new Gson().toJson(user)).apply();
    }
}
