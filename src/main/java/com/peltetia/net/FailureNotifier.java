/*
 * Runnable posted to the main thread that reports a failed request to its listener.
 */
package com.peltetia.net;

import com.squareup.okhttp.Request;

import java.io.IOException;

final class FailureNotifier implements Runnable {
    private final ResponseListener listener;
    private final IOException exception;
    private final Request request;

    /**
     * The callback argument is not stored.
     */
    FailureNotifier(ApiCallback callback, ResponseListener listener, Request request, IOException exception) {
        this.listener = listener;
        this.request = request;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // With a null listener the failure is dropped.
        if (listener != null) {
            listener.onFailure(request, exception);
        }
    }
}
