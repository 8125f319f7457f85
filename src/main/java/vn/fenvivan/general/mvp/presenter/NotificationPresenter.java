/*
 * Fetches a notification list for a token from a backend endpoint on a background thread and
 * reports the result to a NotificationView on the main thread. loadNotification builds a GET URL
 * with the token as a query parameter and logs it with the token masked. It then runs an AsyncTask
 * that requests the URL through HttpUtils.requestHttpGET and parses the JSON with Gson into
 * GoNotificationRoot. A non-null loadnotify list goes to onLoadNotifications, and any null outcome
 * goes to onConnectionFail.
 */
package vn.fenvivan.general.mvp.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;

import vn.fenvivan.general.mvp.view.NotificationView;
import vn.fenvivan.general.pojo.gson.GoNotificationRoot;
import vn.fenvivan.general.utils.HttpUtils;

public class NotificationPresenter {
    private static final String TAG = "NotificationPresenter";

    private NotificationView view;

    private Context context;

    public NotificationPresenter(Context context, NotificationView view) {
        this.context = context;
        this.view = view;
    }

    public void loadNotification(String token) {
        // Declared final so the anonymous AsyncTask below can capture it; the token is
        // concatenated into the query string unchanged.
        final String URL = "https://www.backend.example/api/loadnotify.php?token=" + token;
        // The token is masked so it never ends up in the log
        Log.d(TAG, "loadNotification-URL: " + URL.replace("token=" + token, "token=***"));
        new AsyncTask<String, Void, List<GoNotificationRoot.Loadnotify>>() {
            @Override
            protected List<GoNotificationRoot.Loadnotify> doInBackground(String... params) {
                try {
                    String response = HttpUtils.requestHttpGET(URL);
                    Log.d(TAG, "loadNotification-RESPONSE: " + response);
                    GoNotificationRoot root = new Gson().fromJson(response, GoNotificationRoot.class);
                    // Gson returns null for an empty body, and loadnotify stays null when the JSON
                    // lacks that key, for example a reply holding only error_token and msg; both
                    // cases return null and end in onConnectionFail.
                    return root != null ? root.getLoadnotify() : null;
                } catch (IOException | JsonSyntaxException e) {
                    // Only I/O and JSON syntax errors are caught here; they fall through to the
                    // null return below.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<GoNotificationRoot.Loadnotify> loadnotifies) {
                super.onPostExecute(loadnotifies);
                // onPostExecute runs on the main thread, so both view callbacks may update UI; an
                // empty but non-null list still goes to onLoadNotifications.
                if (loadnotifies != null) {
                    view.onLoadNotifications(loadnotifies);
                } else {
                    view.onConnectionFail();
                }
            }
        }.execute(token);
    }
}
