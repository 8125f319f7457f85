// Stand-in for Firebase Cloud Messaging: a message with its data and, when sent as one, its notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries data plus notification title and body as intent extras, which fromBundle splits back
 * apart by the two gcm keys.
 */
public final class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";

    /** The message as the extras of the intent that carries it to the app. */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        if (notification != null) {
            bundle.putString(TITLE, notification.title);
            bundle.putString(BODY, notification.body);
        }
        return bundle;
    }

    static RemoteMessage fromBundle(Bundle bundle) {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.equals(TITLE) && !key.equals(BODY)) {
                data.put(key, bundle.getString(key));
            }
        }
        // A body sent without a title is dropped here, because the notification part is rebuilt
        // only when the title key is present.
        Notification notification = bundle.containsKey(TITLE) ? new Notification(bundle.getString(TITLE), bundle.getString(BODY)) : null;
        return new RemoteMessage(data, notification);
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<>();
        private Notification notification;

        /**
         * The destination is ignored in this stub, unlike Firebase, where it becomes the message's
         * address.
         */
        public Builder(String to) {
        }

        public Builder setData(Map<String, String> values) {
            data.clear();
            data.putAll(values);
            return this;
        }

        public Builder setNotification(String title, String body) {
            notification = new Notification(title, body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new HashMap<>(data), notification);
        }
    }
}
