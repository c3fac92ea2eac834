/*
 * Stand-in for QuickBlox's Performer: a request run now (perform) or with its result posted to the
 * main thread (performAsync).
 */
package com.quickblox.core.server;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public interface Performer<T> {

    void performAsync(QBEntityCallback<T> callback);

    T perform() throws QBResponseException;
}
