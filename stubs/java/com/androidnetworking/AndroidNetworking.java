/*
 * Stand-in for Fast Android Networking's AndroidNetworking (the library is not served by a registry):
 * only the form POST the app uses.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Starts a form POST to {@code url}. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
