/*
 * Handles incoming Firebase Cloud Messaging messages. When the app is in the foreground, the body
 * of a notification part is rebroadcast locally as "pushNotification" with a sound. A data part is
 * converted to JSON and passed to handlePushData. In the foreground, handlePushData broadcasts the
 * title, the message and an optional package locally and plays a sound. In the background, it
 * builds an intent for SYDT and shows a system notification, using the image variant when an image
 * URL is present.
 */
package com.dalleria.movie.free.kokodede.notifi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalleria.movie.free.kokodede.activity.SYDT;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String logTag = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Holds the helper from the most recent notification shown; each show method replaces it.
     */
    private NotificationHelper notificationHelper;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(logTag, "From: " + remoteMessage.getFrom());
        if (remoteMessage == null)
            return;
        if (remoteMessage.getNotification() != null) {
            Log.e(logTag, "Notification Body: " + remoteMessage.getNotification().getBody());
            broadcastMessage(remoteMessage.getNotification().getBody());
        }
        // The data map becomes a JSONObject whose values are read below as strings; any exception
        // is logged and the message is dropped.
        if (remoteMessage.getData().size() > 0) {
            Log.e(logTag, "Data Payload: " + remoteMessage.getData().toString());
            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                handlePushData(json);
            } catch (Exception e) {
                Log.e(logTag, "Exception: " + e.getMessage());
            }
        }
    }

    private void broadcastMessage(String body) {
        // While the app is in the background, this method does nothing with the body.
        if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
            Intent intent = new Intent("pushNotification");
            intent.putExtra("message", body);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            NotificationHelper helper = new NotificationHelper(getApplicationContext());
            helper.playNotificationSound();
        }
    }

    private void handlePushData(JSONObject json) {
        Log.e(logTag, "push json: " + json.toString());
        try {
            // title and message are required, because getString throws JSONException when they are
            // missing and then no broadcast or notification is made; the optX calls return "" or
            // false instead, which is why package is compared with "".
            String title = json.getString("title");
            String message = json.getString("message");
            String packageUrl = json.optString("package");
            boolean isBackground = json.optBoolean("is_background");
            String imageUrl = json.optString("image");
            String timestamp = json.optString("timestamp");
            JSONObject payload = json.optJSONObject("payload");

            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                // The package extra is added only when it is non-empty, so receivers can check for
                // its presence.
                if (!packageUrl.equals("")){
                    pushNotification.putExtra("package",packageUrl);
                }
                pushNotification.putExtra("title",title);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                NotificationHelper helper = new NotificationHelper(getApplicationContext());
                helper.playNotificationSound();
            } else {
                Intent resultIntent = new Intent(getApplicationContext(), SYDT.class);
                Log.d("packagePush",packageUrl);
                resultIntent.putExtra("message", message);
                if (!packageUrl.equals("")){
                    resultIntent.putExtra("package",packageUrl);
                }
                resultIntent.putExtra("title",title);
                // A missing or empty image value gives a plain notification; any other value gets
                // the image variant.
                if (TextUtils.isEmpty(imageUrl)) {
                    showNotification(getApplicationContext(), title, message, timestamp, resultIntent);
                } else {
                    showImageNotification(getApplicationContext(), title, message, timestamp, resultIntent, imageUrl);
                }
            }
        } catch (JSONException e) {
            Log.e(logTag, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(logTag, "Exception: " + e.getMessage());
        }
    }

    private void showNotification(Context context, String title, String message, String timestamp, Intent intent) {
        notificationHelper = new NotificationHelper(context);
        // When the notification launches this intent, these flags start SYDT in a new task and
        // clear any existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, message, timestamp, intent);
    }

    private void showImageNotification(Context context, String title, String message, String timestamp, Intent intent, String bigImgUrl) {
        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotificationWithImage(title, message, timestamp, intent, bigImgUrl);
    }
}
