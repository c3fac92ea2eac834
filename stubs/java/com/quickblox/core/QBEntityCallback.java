/*
 * Stand-in for QuickBlox's QBEntityCallback (the SDK is not served by a registry); called on the main
 * thread.
 */
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public interface QBEntityCallback<T> {

    void onSuccess(T result, Bundle bundle);

    void onError(QBResponseException e);
}
