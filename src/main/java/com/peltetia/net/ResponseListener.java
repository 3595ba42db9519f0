/*
 * Caller's hook for one request's outcome; ApiClient's notifiers call it on the main thread.
 */
package com.peltetia.net;

import com.squareup.okhttp.Request;

import java.io.IOException;

public interface ResponseListener {

    void onResponse(String result);

    void onFailure(Request request, IOException e);
}
