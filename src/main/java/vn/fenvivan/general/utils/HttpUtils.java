/*
 * Sends GET, POST and PUT requests with a JSON body and waits for the whole reply as a String.
 * Each public method builds a Request and goes through getResponse. execute() blocks the calling
 * thread, so Android requires these to be called off the main thread.
 */
package vn.fenvivan.general.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import vn.fenvivan.general.prefs.Constant;

/**
 * Blocking requests like HttpUtils2's, but a failed connection throws IOException instead of
 * returning null. The body is returned whatever the HTTP status.
 */
public class HttpUtils {

    /**
     * Used for the POST and PUT bodies, which are therefore sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static String requestHttpGET(String url) throws IOException {
        return getResponse(new Request.Builder().url(url).build());
    }

    public static String requestHttpPOST(String url, String json) throws IOException {
        return getResponse(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build());
    }

    public static String requestHttpPUT(String url, String json) throws IOException {
        return getResponse(new Request.Builder().url(url).put(RequestBody.create(JSON, json)).build());
    }

    private static String getResponse(Request request) throws IOException {
        // A new client is built for each request. The same Constant.CONNECTION_TIMEOUT, in
        // seconds, limits the connect, read and write steps; going past it throws an IOException.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // try-with-resources closes the response and frees the connection even when reading the
        // body fails.
        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
            // The whole body is read into memory, and the status code is never looked at.
            return response.body().string();
        }
    }
}
