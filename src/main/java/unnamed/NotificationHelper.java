/*
 * Posts system notifications for the app. A notification is either an expandable text one or, when
 * a web image URL is given and the image downloads, a big-picture one. showNotificationWithImage
 * chooses the form, builds a PendingIntent from the caller's intent and a sound URI for the raw
 * resource notification, then passes one builder to one of two build methods, each posting under a
 * fixed id. Static helpers check whether the app's package is in the foreground, clear all of its
 * notifications, and turn a yyyy-MM-dd HH:mm:ss timestamp into epoch milliseconds.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import com.supers.movie.tube.free.watch2016.movieaxe2.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationHelper {
    private static String TAG = NotificationHelper.class.getSimpleName();

    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Passes a null image URL, so the text path is taken and playNotificationSound also plays the
     * sound.
     */
    public void showNotification(String notificationTitle, String message, String timeStamp, Intent intent) {
        showNotificationWithImage(notificationTitle, message, timeStamp, intent, null);
    }

    /**
     * Displays a notification, with the image at the given URL when one is given
     */
    public void showNotificationWithImage(String notificationTitle, String message, String timeStamp, Intent intent, String imageUrl) {

        // An empty message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The caller's intent is changed in place; CLEAR_TOP with SINGLE_TOP delivers it to an
        // existing instance of the target activity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for an equal
        // intent, so only the newest extras get delivered.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // The same resource URI that playNotificationSound builds, set here as the notification's
        // own sound.
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");

        // There are three outcomes: no URL gives text plus an explicit sound; a URL that matches
        // the web pattern and downloads gives a picture; anything else gives text with only the
        // notification's own sound.
        if (!TextUtils.isEmpty(imageUrl)) {
            // A non-empty value that is not a web URL gets the text notification.
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                // The download completes before the notification is built; a null bitmap, from a
                // failed fetch or undecodable data, falls back to the text form.
                Bitmap bitmap = downloadBitmap(imageUrl);
                if (bitmap != null) {
                    buildBigPictureNotification(bitmap, builder, R.mipmap.ic_launcher, notificationTitle, message, timeStamp, resultPendingIntent, soundUri);
                } else
                    buildNotification(builder, R.mipmap.ic_launcher, notificationTitle, message, timeStamp, resultPendingIntent, soundUri);
            } else
                buildNotification(builder, R.mipmap.ic_launcher, notificationTitle, message, timeStamp, resultPendingIntent, soundUri);
        } else {
            buildNotification(builder, R.mipmap.ic_launcher, notificationTitle, message, timeStamp, resultPendingIntent, soundUri);
            playNotificationSound();
        }
    }

    /**
     * Displays notification without image
     *
     * @param builder             Builder class for Notifications
     * @param icon                Icon resource id
     * @param title               Title to display
     * @param message             Text of the notification
     * @param timeStamp           Date and time as yyyy-MM-dd HH:mm:ss
     * @param resultPendingIntent PendingIntent object
     * @param soundUri            uri sound object
     */

    private void buildNotification(NotificationCompat.Builder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri soundUri) {
        // BigTextStyle lets the whole message show when the notification is expanded.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        // setWhen and setSmallIcon are each called twice and the later call wins, so the time
        // comes from parseDate and the small icon is ic_launcher.
        Notification notification = builder
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setTicker(title)
                .setContentIntent(resultPendingIntent)
                .setSound(soundUri)
                .setStyle(bigTextStyle)
                .setWhen(parseDate(timeStamp))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), icon))
                .setSubText(message)
                .build();

        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With fixed id 100 each text notification replaces the previous text one, while picture
        // notifications use 101 and can appear alongside it.
        notificationManager.notify(100, notification);
    }

    /**
     * Displays notification with bitmap
     *
     * @param bitmap              Bitmap object
     * @param builder             Builder class for Notifications
     * @param icon                Icon resource id
     * @param title               Title to display
     * @param message             Text of the notification
     * @param timeStamp           Date and time as yyyy-MM-dd HH:mm:ss
     * @param resultPendingIntent PendingIntent object
     * @param soundUri            uri sound object
     */

    private void buildBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri soundUri) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // Html.fromHtml strips the markup for the summary line, while setSubText below still gets
        // the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);

        Notification notification = builder
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setTicker(title)
                .setContentIntent(resultPendingIntent)
                .setSound(soundUri)
                .setStyle(bigPictureStyle)
                .setWhen(parseDate(timeStamp))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), icon))
                .setSubText(message)
                .build();
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(101, notification);
    }

    /**
     * Downloads the notification image before displaying it in
     * the notification tray
     *
     * @param strURL String object URL
     * @return Bitmap representation of the string URL
     */
    public Bitmap downloadBitmap(String strURL) {
        // Returns null when the URL is malformed, when connecting or reading throws an IOException
        // (which is logged), or when BitmapFactory cannot decode the data; the finally block
        // disconnects whenever a connection was opened.
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return bitmap;
    }

    /**
     * Playing notification sound
     */
    public void playNotificationSound() {
        try {
            // Any exception, including a null ringtone, is caught and logged, so the caller
            // carries on without sound.
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(context, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method checks if the app is in background or not
     *
     * @param context The activity context
     */
    public static boolean isAppInBackground(Context context) {
        // Starts as true, so an empty process list counts as background.
        boolean isInBackground = true;
        String packageName;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above KITKAT_WATCH the app counts as foreground if any process of foreground importance
        // lists its package; older versions compare the package of the top activity in the most
        // recent task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                            // The break leaves only the inner loop and the outer loop keeps
                            // scanning, but no later step sets the flag back to true.
                            break;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            packageName = componentInfo.getPackageName();

            if (packageName.equals(context.getPackageName())) {
                isInBackground = false;
            } else {
                isInBackground = true;
            }
        }

        return isInBackground;
    }

    // Clears notification tray messages
    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public static long parseDate(String dateStr) {
        // A new formatter on every call, using the device's default locale and time zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        // Stays 0 when the text does not match the pattern, so such a notification gets time 0,
        // the epoch.
        long millis = 0;
        try {
            date = f.parse(dateStr);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }
}
