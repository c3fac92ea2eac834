/*
 * Reports whether an active network exists and is connected. No active network counts as offline,
 * and the check never contacts any server.
 */
package com.zenraria.bmdoctors.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state look-up.
 */
public class NetworkManager {

    /** Whether the device has a connected network. */
    public static boolean isConnectToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
