package com.peltetia.net;

import com.c.a.H;
import com.c.a.L;
import com.c.a.i;

import java.io.IOException;

/**
 * Bridges the HTTP library's callback thread to the main thread: both outcomes are posted through
 * the owner's mainHandler.
 */
final class ApiCallback implements i {
    private final ResponseListener listener;

    private ApiClient owner;

    ApiCallback(ApiClient owner, ResponseListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void a(H request, IOException e) {
        owner.mainHandler.post(new FailureNotifier(this, listener, request, e));
    }

    @Override
    public final void a(L response) throws IOException {
        // The body is read here on the callback thread, before posting, so the listener gets a
        // plain String on the main thread.
        final String data = response.a_7().a_4();

        owner.mainHandler.post(new SuccessNotifier(this, listener, data));
    }
}
