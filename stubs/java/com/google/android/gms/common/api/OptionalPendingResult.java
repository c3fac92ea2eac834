/*
 * Stand-in for Google Play services' OptionalPendingResult: a result that is already there.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class OptionalPendingResult<R> {

    private final R result;

    public OptionalPendingResult(R result) {
        this.result = result;
    }

    public boolean isDone() {
        return true;
    }

    public R get() {
        return result;
    }

    /** Posts the result to {@code callback} on the main thread. */
    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
