/*
 * Process-wide client that sends form POSTs with encrypted parameters. sendRequest stamps the
 * parameters with the current time, encrypts their encoded form, derives two headers from the same
 * timestamp and enqueues the call. ApiCallback later posts the outcome through mainHandler, which
 * is bound to the main looper, so listeners run on the UI thread whatever thread sendRequest ran
 * on.
 */
package com.peltetia.net;

import android.os.Handler;
import android.os.Looper;

import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.CryptoUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ApiClient {
    private OkHttpClient httpClient = new OkHttpClient();
    private static ApiClient instance = null;

    // 主线程Handler 
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private ApiClient() {
    }

    public static ApiClient getInstance() {

        // Created lazily on first use; the class lock guards creation.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }

    public final void sendRequest(HashMap<String, String> params, String uriAPI, ResponseListener listener) {

        CryptoUtils aes = new CryptoUtils();

        // Ten digits: month, day, hour, minute and second, with no year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String timetmp = dateFormat.format(date);
        // Writes into the caller's map, replacing any earlier time entry.
        params.put("time", timetmp);

        String data = CommonUtils.encodeParams(params);

        String encrypted = null;
        try {
            encrypted = aes.encrypt(data, CryptoUtils.md5Hex("YOUR_ENCRYPTION_KEY"));
        } catch (Exception e) {
            // If encryption throws, the trace is printed and encrypted stays null.
            e.printStackTrace();
        }

        // The Key header is the hex SHA-1 of the timestamp, and Clueid is the MD5 hex of a fixed
        // prefix plus the timestamp; both use the same string as the time parameter.
        String key = CryptoUtils.toHex(CryptoUtils.sha1(timetmp));
        String clueid = CryptoUtils.md5Hex("YOUR_CLUE_SALT" + timetmp);

        FormEncodingBuilder formBody = new FormEncodingBuilder();
        // The encrypted parameters travel as the single form field named key.
        formBody.add("key", encrypted);

        Request request
                = new Request.Builder()
                .url(uriAPI)
                .header("Key", key)
                .header("Clueid", clueid)
                .post(formBody.build())
                .build();

        // 异步请求
        httpClient.newCall(request).enqueue(new ApiCallback(this, listener));
    }

}
