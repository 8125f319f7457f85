package vn.fenvivan.general.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking request* and buildJson helpers, plus execute* variants that run the same requests on an
 * AsyncTask and report back on the main thread.
 */
public class HttpUtils2 {

    /**
     * In seconds, and used as both the read and the write timeout.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 30;

    /**
     * Connect to url by GET method
     * @param url String
     * @return String (nullable)
     */
    public static String requestHttpGET(String url) {
        return requestHttpGET(url, DEFAULT_CONNECTION_TIMEOUT);
    }

    /**
     * Connect to url by GET method
     * @param url String
     * @param connectionTimeout Connection timeout (in seconds)
     * @return String (nullable)
     */
    public static String requestHttpGET(String url, int connectionTimeout) {
        // An invalid URL makes Request.Builder throw IllegalArgumentException rather than return
        // null.
        Request request = new Request.Builder().url(url).build();

        return getResponse(request, connectionTimeout);
    }

    /**
     * Connect to url by POST method
     * @param url String
     * @param json String
     * @return String (nullable)
     */
    public static String requestHttpPOST(String url, String json) {
        return requestHttpPOST(url, json, DEFAULT_CONNECTION_TIMEOUT);
    }

    /**
     * Connect to url by POST method
     * @param url String
     * @param keys String[]
     * @param objects Object[]
     * @return String (nullable)
     */
    public static String requestHttpPOST(String url, String[] keys, Object[] objects) {
        return requestHttpPOST(url, keys, objects, DEFAULT_CONNECTION_TIMEOUT);
    }

    /**
     * Connect to url by POST method
     * @param url String
     * @param keys String[]
     * @param objects Object[]
     * @param connectionTimeout Connection timeout (in seconds)
     * @return String (nullable)
     */
    public static String requestHttpPOST(String url, String[] keys, Object[] objects, int connectionTimeout) {
        Map<String, Object> dataMap = new HashMap<>();
        // objects needs at least keys.length entries. A repeated key keeps its last value.
        for (int i = 0; i < keys.length; i++) {
            dataMap.put(keys[i], objects[i]);
        }

        return requestHttpPOST(url, dataMap, connectionTimeout);
    }

    /**
     * Connect to url by POST method
     * @param url String
     * @param dataMap Map<String, Object>
     * @return String (nullable)
     */
    public static String requestHttpPOST(String url, Map<String, Object> dataMap) {
        return requestHttpPOST(url, dataMap, DEFAULT_CONNECTION_TIMEOUT);
    }

    /**
     * Connect to url by POST method
     * @param url String
     * @param dataMap Map<String, Object>
     * @param connectionTimeout Connection timeout (in seconds)
     * @return String (nullable)
     */
    public static String requestHttpPOST(String url, Map<String, Object> dataMap, int connectionTimeout) {
        String json = buildJson(dataMap);
        return requestHttpPOST(url, json, connectionTimeout);
    }

    public static String buildJson(Map<String, Object> dataMap) {
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty map gives "{}".
            if (dataMap.entrySet().size() > 0) {
                for (String key : dataMap.keySet()) {
                    // putOpt skips entries whose key or value is null, so those never reach the
                    // JSON. Key order follows the HashMap and is not fixed.
                    jsonObject.putOpt(key, dataMap.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Connect to url by POST method
     * @param url String
     * @param json String
     * @param connectionTimeout Connection timeout (in seconds)
     * @return String (nullable)
     */
    public static String requestHttpPOST(String url, String json, int connectionTimeout) {
        // The same content type is used for POST and PUT, and the json string is sent as given,
        // without validation.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(url).post(body).build();

        return getResponse(request, connectionTimeout);
    }

    /**
     * Connect to url by PUT method
     * @param url String
     * @param json String
     * @return String (nullable)
     */
    public static String requestHttpPUT(String url, String json) {
        return requestHttpPUT(url, json, DEFAULT_CONNECTION_TIMEOUT);
    }

    /**
     * Connect to url by PUT method
     * @param url String
     * @param json String
     * @param connectionTimeout Connection timeout (in seconds)
     * @return String (nullable)
     */
    public static String requestHttpPUT(String url, String json, int connectionTimeout) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(url).put(body).build();

        return getResponse(request, connectionTimeout);
    }

    /**
     * Connect to url by DELETE method
     * @param url String
     * @return String (nullable)
     */
    public static String requestHttpDelete(String url) {
        return requestHttpDelete(url, DEFAULT_CONNECTION_TIMEOUT);
    }

    /**
     * Connect to url by DELETE method
     * @param url String
     * @param connectionTimeout Connection timeout (in seconds)
     * @return String (nullable)
     */
    public static String requestHttpDelete(String url, int connectionTimeout) {
        Request request = new Request.Builder().url(url).delete().build();

        return getResponse(request, connectionTimeout);
    }

    /**
     * Blocks the calling thread, so on Android it must run off the main thread. A new client is
     * built per call, and the connect timeout keeps the OkHttp default.
     */
    private static String getResponse(Request request, int connectionTimeout) {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(connectionTimeout, TimeUnit.SECONDS)
                .writeTimeout(connectionTimeout, TimeUnit.SECONDS)
                .build();

        Response response = null;
        String responseString = null;
        try {
            response = httpClient.newCall(request).execute();
            // The body is returned whatever the HTTP status, so an error page comes back as an
            // ordinary string.
            responseString = response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseString;
    }

    /**
     * Check connection to http://genk.vn/
     * @param listener (onPreConnect/onConnected/onFail)
     */
    public static void checkInternetConnection(OnConnectionListener listener) {
        checkInternetConnection(DEFAULT_CONNECTION_TIMEOUT, listener);
    }

    /**
     * Check connection to http://genk.vn/
     * @param connectionTimeout Connection timeout (in seconds)
     * @param listener (onPreConnect/onConnected/onFail)
     */
    public static void checkInternetConnection(final int connectionTimeout, final OnConnectionListener listener) {
        // onPreExecute and onPostExecute run on the main thread, so the listener is called there.
        // execute() must be called from the main thread.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onPreConnect();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                Request request = new Request.Builder().url("http://genk.vn").build();

                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(connectionTimeout, TimeUnit.SECONDS)
                        .writeTimeout(connectionTimeout, TimeUnit.SECONDS)
                        .build();

                Response response = null;
                try {
                    // Any response, including an error status, counts as connected. Only an
                    // IOException leads to onFail.
                    response = client.newCall(request).execute();
                    response.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return response != null;
            }

            @Override
            protected void onPostExecute(Boolean connected) {
                super.onPostExecute(connected);
                if (connected) {
                    listener.onConnected();
                } else {
                    listener.onFail();
                }
            }
        };
        // AsyncTask.execute uses one shared serial executor, so this check waits behind any other
        // AsyncTask, including ExecuteTask.
        task.execute();
    }

    public static void executeHttpGET(String url, final ConnectionCallback callback) {
        executeHttpGET(url, DEFAULT_CONNECTION_TIMEOUT, callback);
    }

    public static void executeHttpGET(final String url, final int connectionTimeout, final ConnectionCallback callback) {
        executeRequest(callback, new Execute() {
            @Override
            public String onExecute() {
                return requestHttpGET(url, connectionTimeout);
            }
        });
    }

    /**
     * Execute post to
     *
     * @param url String
     * @param keys Array of string keys
     * @param objects Array of objects
     * @param callback Response callback
     */
    public static void executeHttpPOST(final String url, final String[] keys, final Object[] objects, final ConnectionCallback callback) {
        executeHttpPOST(url, keys, objects, DEFAULT_CONNECTION_TIMEOUT, callback);
    }

    public static void executeHttpPOST(final String url, final String[] keys, final Object[] objects, final int connectionTimeout, final ConnectionCallback callback) {
        Map<String, Object> dataMap = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            dataMap.put(keys[i], objects[i]);
        }
        executeHttpPOST(url, dataMap, connectionTimeout, callback);
    }

    public static void executeHttpPOST(final String url, final Map<String, Object> dataMap, final ConnectionCallback callback) {
        executeHttpPOST(url, dataMap, DEFAULT_CONNECTION_TIMEOUT, callback);
    }

    public static void executeHttpPOST(final String url, final Map<String, Object> dataMap, final int connectionTimeout, final ConnectionCallback callback) {
        // The JSON is built here on the calling thread. Only the request itself runs in the
        // background.
        String json = buildJson(dataMap);
        executeHttpPOST(url, json, connectionTimeout, callback);
    }

    public static void executeHttpPOST(final String url, final String json, final ConnectionCallback callback) {
        executeHttpPOST(url, json, DEFAULT_CONNECTION_TIMEOUT, callback);
    }

    /**
     * Execute post to
     *
     * @param url String
     * @param json Json raw object
     * @param callback Response callback
     */
    public static void executeHttpPOST(final String url, final String json, final int connectionTimeout, final ConnectionCallback callback) {
        executeRequest(callback, new Execute() {
            @Override
            public String onExecute() {
                return requestHttpPOST(url, json, connectionTimeout);
            }
        });
    }

    /**
     * Execute put to
     *
     * @param url String
     * @param keys Array of string keys
     * @param objects Array of objects
     * @param callback Response callback
     */
    public static void executeHttpPUT(final String url, final String[] keys, final Object[] objects, final ConnectionCallback callback) {
        executeHttpPUT(url, keys, objects, DEFAULT_CONNECTION_TIMEOUT, callback);
    }

    public static void executeHttpPUT(final String url, final String[] keys, final Object[] objects, final int connectionTimeout, final ConnectionCallback callback) {
        Map<String, Object> dataMap = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            dataMap.put(keys[i], objects[i]);
        }
        executeHttpPUT(url, dataMap, connectionTimeout, callback);
    }

    public static void executeHttpPUT(final String url, final Map<String, Object> dataMap, final ConnectionCallback callback) {
        executeHttpPUT(url, dataMap, DEFAULT_CONNECTION_TIMEOUT, callback);
    }

    public static void executeHttpPUT(final String url, final Map<String, Object> dataMap, final int connectionTimeout, final ConnectionCallback callback) {
        String json = buildJson(dataMap);
        executeHttpPUT(url, json, connectionTimeout, callback);
    }

    public static void executeHttpPUT(final String url, final String json, final ConnectionCallback callback) {
        executeHttpPUT(url, json, DEFAULT_CONNECTION_TIMEOUT, callback);
    }

    /**
     * Execute put to
     *
     * @param url String
     * @param json Json raw object
     * @param callback Response callback
     */
    public static void executeHttpPUT(final String url, final String json, final int connectionTimeout, final ConnectionCallback callback) {
        executeRequest(callback, new Execute() {
            @Override
            public String onExecute() {
                return requestHttpPUT(url, json, connectionTimeout);
            }
        });
    }

    /**
     * Runs the request in the background and reports the result to the callback
     *
     * @param callback Response callback
     * @param execute Request to run
     */
    private static void executeRequest(final ConnectionCallback callback, final Execute execute) {
        ExecuteTask task = new ExecuteTask(callback, execute);
        task.execute();
    }

    /**
     * Connect to url by GET method
     * @param url String
     * @param token String
     * @return String (nullable)
     */
    public static String requestHttpGET(String url, String token) {
        return requestHttpGET(url, token, DEFAULT_CONNECTION_TIMEOUT);
    }

    /**
     * Connect to url by GET method
     * @param url String
     * @param token String
     * @param connectionTimeout Connection timeout (in seconds)
     * @return String (nullable)
     */
    public static String requestHttpGET(String url, String token, int connectionTimeout) {
        // The token is sent as a bearer credential in the Authorization header.
        Request request = new Request.Builder().url(url).header("Authorization", "Bearer " + token).build();

        return getResponse(request, connectionTimeout);
    }

    public static void executeHttpGET(String url, String token, final ConnectionCallback callback) {
        executeHttpGET(url, token, DEFAULT_CONNECTION_TIMEOUT, callback);
    }

    public static void executeHttpGET(final String url, final String token, final int connectionTimeout, final ConnectionCallback callback) {
        executeRequest(callback, new Execute() {
            @Override
            public String onExecute() {
                return requestHttpGET(url, token, connectionTimeout);
            }
        });
    }

    /**
     * Wraps a blocking call so ExecuteTask can run it in the background.
     */
    public interface Execute {
        String onExecute();
    }

    /**
     * Callbacks arrive on the main thread. time is in milliseconds, measured from just after
     * onPreConnect.
     */
    public interface ConnectionCallback {
        void onPreConnect();
        void onResponse(String response, long time);
        void onConnectionFail(long time);
    }

    public interface OnConnectionListener {
        void onPreConnect();
        void onConnected();
        void onFail();
    }

    /**
     * Single-use, as with any AsyncTask, so each request builds a new one.
     */
    private static class ExecuteTask extends AsyncTask<Void, Void, String> {
        private ConnectionCallback callback;
        private Execute execute;
        private long start;

        private ExecuteTask(ConnectionCallback callback, Execute execute) {
            this.callback = callback;
            this.execute = execute;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            callback.onPreConnect();
            // Taken after onPreConnect returns, so time leaves out that callback but includes any
            // wait in the AsyncTask queue.
            start = System.currentTimeMillis();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs on a worker thread, where the blocking request* calls are allowed.
            return execute.onExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            long time = System.currentTimeMillis() - start;
            // An empty body is reported as a failure, the same as a network error.
            if (response == null || response.equals("")) {
                callback.onConnectionFail(time);
            } else {
                callback.onResponse(response, time);
            }
        }
    }
}
