// Stand-in for Firebase's push message: its sender, optional notification body and data payload.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Notification notification;
    private final Map<String, String> data;

    /** notificationBody null: a data-only message; data null: no data payload. */
    public RemoteMessage(String from, String notificationBody, Map<String, String> data) {
        this.from = from;
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
        this.data = data == null ? new HashMap<String, String>() : data;
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        /**
         * Holds only the body; Firebase's Notification also gives title, tag, icon and more.
         */
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
