/*
 * Drives the app's push handling under Robolectric. Each test hands a RemoteMessage straight to
 * the MyFirebaseMessagingService made in setUp, then idles the main looper so the toasts, dialogs
 * and notifications the service posts exist before the asserts run. Whether the app counts as in
 * front comes from the activity manager's process list, which appInBackground overrides; the
 * foreground tests build a MainActivity first and the dialog appears over it. Sounds are checked
 * through the MediaPlayer shadows gathered by the create listener, and notifications through the
 * shadow NotificationManager, where id 101 is a picture post and id 100 a text one.
 */
package com.dalleria.movie.free.kokodede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dalleria.movie.free.kokodede.activity.MainActivity;
import com.dalleria.movie.free.kokodede.activity.SYDT;
import com.dalleria.movie.free.kokodede.notifi.MyFirebaseInstanceIDService;
import com.dalleria.movie.free.kokodede.notifi.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import unnamed.NotificationHelper;

/** Push messages in front and in the background, token refresh, and the notification date rule. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    Context context = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    MyFirebaseMessagingService service;
    /**
     * Filled by the create listener in setUp with the shadow of every MediaPlayer the app makes,
     * in creation order, so sounds.get(0) is the first sound a push played.
     */
    List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() {
        // launchMode is static, so a value left by an earlier test, such as StartTest's launch of
        // SYDT, could otherwise carry into these tests.
        SYDT.launchMode = 0;
        // setupService creates the service and runs its onCreate, as the system would before
        // delivering a push.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Registers the raw notification sound with a 250 ms duration and no preparation delay, so
        // the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification")),
                new ShadowMediaPlayer.MediaInfo(250, 0));
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Must be set before any push, because players created earlier would not be recorded.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                sounds.add(shadow);
            }
        });
    }

    /**
     * Builds a payload from alternating keys and values: data("title", "News") gives {title=News}.
     * The count must be even, since an odd count makes keysAndValues[i + 1] throw
     * ArrayIndexOutOfBoundsException. A repeated key keeps its last value.
     */
    static Map<String, String> data(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    /**
     * A null notificationBody makes a data-only message, and null data becomes an empty map in
     * RemoteMessage's constructor. Idling the main looper afterwards runs whatever the service
     * posted to the UI thread, so the next assert can see the toast or dialog.
     */
    void push(String notificationBody, Map<String, String> data) {
        service.onMessageReceived(new RemoteMessage("sender", notificationBody, data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reports a single process for this package at IMPORTANCE_CACHED through the shadow
     * ActivityManager, so a foreground check that reads the running processes finds the app not in
     * front. Call it before push; it holds for the rest of the test.
     */
    void appInBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[] {context.getPackageName()};
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /**
     * In front, a notification body or a data message without a link ends as a toast prefixed
     * "notification: ", and the first push also starts the sound. A link alone opens no dialog; it
     * needs a title too. The negative button only dismisses, while the positive one opens the link
     * with ACTION_VIEW and finishes MainActivity.
     */
    @Test
    public void pushInFrontShowsToastOrDialogOnTheHomeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        push("Hello", null);
        assertEquals("notification: Hello", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());

        push(null, data("title", "News", "message", "No link"));
        assertEquals("notification: No link", ShadowToast.getTextOfLatestToast());

        push(null, data("message", "No title", "package", "https://movies.test/app"));
        // getLatestDialog is null here only because no dialog has been shown in this test yet, so
        // a missing title must not open one.
        assertNull(ShadowDialog.getLatestDialog());

        push(null, data("title", "New app", "message", "Get it", "package", "https://movies.test/app"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Get it", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button click posts the dismissal as a message, so the looper is idled before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // A fresh dialog for the same payload; this time the positive button is pressed.
        push(null, data("title", "New app", "message", "Get it", "package", "https://movies.test/app"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://movies.test/app", download.getDataString());
        assertTrue(main.isFinishing());
        // No system notification under id 100 is posted while the app is in front.
        assertNull(shadowOf(notifications).getNotification(100));
    }

    /**
     * checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
     * handles the intent, as with this link. The positive button must still finish MainActivity
     * instead of crashing.
     */
    @Test
    public void downloadOfALinkNoAppOpensDoesNotCrash() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        push(null, data("title", "New app", "message", "Get it", "package", "https://movies.test/app"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /**
     * In the background the push becomes notification 100, and its content intent opens SYDT. SYDT
     * forwards to MainActivity, which shows the dialog from the message and leaves no notification
     * behind.
     */
    @Test
    public void pushInBackgroundNotifiesAndOpensTheDialogThroughTheLauncher() {
        appInBackground();
        push(null, data("title", "New app", "message", "Get it", "package", "https://movies.test/app"));
        Notification notification = shadowOf(notifications).getNotification(100);
        // getSavedIntent reads the Intent wrapped inside the notification's PendingIntent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SYDT.class.getName(), open.getComponent().getClassName());

        SYDT launcher = Robolectric.buildActivity(SYDT.class, open).setup().get();
        // The intent SYDT forwards must carry the message, since the MainActivity built from it
        // shows the dialog text.
        Intent home = shadowOf(launcher).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, home).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Get it", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * MockWebServer answers in enqueue order whatever the path: the first request gets the
     * launcher icon's PNG bytes and the second a 404. A decoded picture is posted as notification
     * 101; when the image fails, text notification 100 is posted instead.
     */
    @Test
    public void pushInBackgroundWithImagePostsPictureOrFallsBackToText() throws Exception {
        appInBackground();
        MockWebServer images = new MockWebServer();
        images.enqueue(new MockResponse().setBody(new Buffer().write(
                Files.readAllBytes(new File("src/main/res/mipmap/ic_launcher.png").toPath()))));
        images.enqueue(new MockResponse().setResponseCode(404));
        images.start();

        push(null, data("title", "Poster", "message", "New movie", "image", "http://127.0.0.1:" + images.getPort() + "/poster.png"));
        // takeRequest waits up to five seconds and returns null on timeout, so a missing image
        // request fails here with a NullPointerException.
        assertEquals("/poster.png", images.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertTrue(shadowOf(notifications).getNotification(101) != null);

        push(null, data("title", "Poster", "message", "New movie", "image", "http://127.0.0.1:" + images.getPort() + "/gone.png"));
        assertEquals("/gone.png", images.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertTrue(shadowOf(notifications).getNotification(100) != null);
    }

    /**
     * MainActivity is built before the refresh, then MyFirebaseInstanceIDService is started, which
     * calls onTokenRefresh. The current token must end up in the mv_firebase preferences under
     * regId, and the global topic must be subscribed.
     */
    @Test
    public void tokenRefreshSavesTokenAndHomeScreenSubscribes() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                context.getSharedPreferences("mv_firebase", Context.MODE_PRIVATE).getString("regId", null));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("global"));
    }

    @Test
    public void notificationDateIsEpochMillisOrZero() {
        // The default zone is set to UTC so the expected milliseconds do not depend on the
        // machine's zone. The accepted form is year-month-day, a space, then
        // hours:minutes:seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals(1767323045000L, NotificationHelper.parseDate("2026-01-02 03:04:05"));
        // Text that does not parse gives 0 rather than an exception.
        assertEquals(0L, NotificationHelper.parseDate("yesterday"));
    }
}
