package com.peltetia.net;

import com.squareup.okhttp.Request;

import java.io.IOException;

/**
 * Runs on the main thread; the callback argument is not kept. A null listener makes the failure
 * silent.
 */
final class FailureNotifier implements Runnable {
    private final ResponseListener listener;
    private final IOException exception;
    private final Request response;

    /**
     * The Request passed in as "response" is the failed request, not a response.
     */
    FailureNotifier(ApiCallback callback, ResponseListener listener, Request response, IOException exception) {
        this.listener = listener;
        this.response = response;
        this.exception = exception;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onFailure(response, exception);
        }
    }
}
