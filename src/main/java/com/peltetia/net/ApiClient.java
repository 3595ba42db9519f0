package com.peltetia.net;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.g;
import android.support.v7.widget.l;

import com.c.a.E;
import com.c.a.H;
import com.c.a.I;
import com.c.a.v;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Process-wide client: one shared HTTP client and one main-thread handler serve every request;
 * getInstance is the only way to get it.
 */
public class ApiClient {
    private E httpClient = new E();
    private static ApiClient instance = null;

    // 主线程Handler 
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private ApiClient() {
    }

    public static ApiClient getInstance() {

        // Double-checked lazy init; instance is not volatile, so only the locked second check
        // stops two threads from both building one.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }

    /**
     * Adds a "time" entry to the caller's map before encoding, so the caller's map is changed and
     * any "time" it held is overwritten.
     */
    public final void sendRequest(HashMap<String, String> params, String uriAPI, ResponseListener listener) {

        l aes = new l();

        // Ten digits, month to second with no year, e.g. 0312143005; the same value feeds the
        // body, the Key header and the Clueid header, so all three must come from this one call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String timetmp = dateFormat.format(date);
        params.put("time", timetmp);

        String data = g.a(params);

        String encrypted = null;
        // On failure the error is only printed and encrypted stays null, yet the request is still
        // built and sent with that value.
        try {
            encrypted = aes.a(data, l.a("YOUR_ENCRYPTION_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String key = l.b(l.c(timetmp));
        String clueid = l.a("YOUR_CLUE_SALT" + timetmp);

        v formBody = new v();
        formBody.a("key", encrypted);

        H request
                = new I()
                .a(uriAPI)
                .b("Key", key)
                .b("Clueid", clueid)
                .a(formBody.a())
                .a();

        // 异步请求
        httpClient.a(request).a(new ApiCallback(this, listener));
    }

}
