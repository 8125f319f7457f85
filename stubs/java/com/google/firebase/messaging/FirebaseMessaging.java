// Stand-in for Firebase Cloud Messaging: keeps the topics this app is subscribed to, and hands a
// message sent to one of them to the app's messaging service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new CopyOnWriteArraySet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    public boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }

    /** Delivers the message to the app's service for MESSAGING_EVENT; false when the app is not subscribed. */
    public boolean send(Context context, String topic, RemoteMessage message) {
        Intent intent = new Intent(FirebaseMessagingService.MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (!topics.contains(topic) || services.isEmpty()) {
            return false;
        }
        intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        intent.putExtras(message.toBundle());
        context.startService(intent);
        return true;
    }
}
