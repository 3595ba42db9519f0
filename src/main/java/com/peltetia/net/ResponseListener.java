package com.peltetia.net;

import com.c.a.H;

import java.io.IOException;

/**
 * Both methods are called on the main thread by the client.
 */
public interface ResponseListener {

    /**
     * Raw body text, as read from the response.
     */
    void onResponse(String result);

    void onFailure(H request, IOException e);
}
