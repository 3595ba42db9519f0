/*
 * Runnable posted to the main thread that hands the response body, already read as text, to the
 * listener.
 */
package com.peltetia.net;

final class SuccessNotifier implements Runnable {
    private final ResponseListener listener;
    private final String data;

    SuccessNotifier(ApiCallback callback, ResponseListener listener, String data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void run() {
        // Skipped when no listener was given.
        if (listener != null) {
            listener.onResponse(data);
        }
    }
}
