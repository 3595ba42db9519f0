/*
 * Passes OkHttp's result for one request back to the caller's ResponseListener on the main thread,
 * through ApiClient's main-looper handler.
 */
package com.peltetia.net;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class ApiCallback implements Callback {
    private final ResponseListener listener;

    private ApiClient owner;

    ApiCallback(ApiClient owner, ResponseListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        owner.mainHandler.post(new FailureNotifier(this, listener, request, e));
    }

    @Override
    public final void onResponse(Response response) throws IOException {
        // The body is read in full here, on OkHttp's callback thread, because a body can be
        // consumed only once and reading it may block.
        final String data = response.body().string();

        owner.mainHandler.post(new SuccessNotifier(this, listener, data));
    }
}
