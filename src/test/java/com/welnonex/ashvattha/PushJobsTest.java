/*
 * Exercises the app's Firebase messaging service and its YouTube upload with messages built in the
 * test and local servers. A push is delivered on a plain worker thread. The text before "##" in
 * its subject becomes the notification title, while the number after it ties the push to a screen,
 * as 4 opens homework. The push also reloads an open homework list or notice board. A new token is
 * written to the logged-in user's record on the test server and is gone again after logout. The
 * upload test supplies a gallery provider, an account and a local server, so the upload service
 * can post the video as a notice to a chosen teacher.
 */
package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnonex.ashvattha.fcm.FcmMessageService;
import com.welnonex.ashvattha.youtube.UploadService;
import com.welnonex.ashvattha.youtube.YoutubeUploadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.LocalDate;

import stubs.PlayServicesSignIn;
import stubs.YouTubeServer;

/** Push notifications and a video uploaded to YouTube as a notice. */
@Config(shadows = {PlayServicesSignIn.Present.class, PlayServicesSignIn.Tokens.class},
        instrumentedPackages = {PlayServicesSignIn.AVAILABILITY, PlayServicesSignIn.AUTH})
public class PushJobsTest extends AppTest {

    /** The device's media store as the gallery's pick hands it on: one video. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query and openFile answer with this
         * one file whatever the URI.
         */
        static File video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Any query, whatever its columns or selection, returns one row with the file path in
            // the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{video.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file is opened read-only whatever mode is asked for.
            return ParcelFileDescriptor.open(video, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives no URI, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** As Firebase does it: on the service's own worker thread, which has no looper. */
    private void host(Runnable call) throws InterruptedException {
        // Starting a new thread and joining it keeps the call synchronous for the test, while the
        // service's code runs off the main thread.
        Thread worker = new Thread(call);
        worker.start();
        worker.join();
    }

    private void push(String subject, String content) throws InterruptedException {
        // A freshly created service handles each push.
        FcmMessageService fcm = Robolectric.buildService(FcmMessageService.class).create().get();
        // message_subject carries the subject with its "##" suffix, and message_content becomes
        // the notification text.
        host(() -> fcm.onMessageReceived(new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .addData("message_subject", subject).addData("message_content", content).build()));
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private JsonObject user(String id) {
        // The store is read under the same lock the tests hold when they change it.
        synchronized (server) {
            for (var u : server.store("144").getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("id").getAsString().equals(id)) return u.getAsJsonObject();
            }
        }
        // null when no user has the id.
        return null;
    }

    @Test
    public void pushShowsANotificationThatOpensItsScreenAndRefreshesTheOpenList() throws Exception {
        MenuActivity menu = login("anita", "anita123");
        MainActivity main = open(menu, R.id.homeWork);
        waitFor(() -> find(main.getSupportFragmentManager(), HomeWorkFragment.class) != null);
        HomeWorkFragment homework = find(main.getSupportFragmentManager(), HomeWorkFragment.class);
        Spinner classes = homework.getView().findViewById(R.id.class_spinner);
        waitFor(() -> classes.getCount() > 1);
        // After quiet(), class and section are set straight on the fragment's spinners.
        quiet();
        classes.setSelection(1);
        ((Spinner) homework.getView().findViewById(R.id.section_spinner)).setSelection(1);
        waitFor(() -> texts(homework.getView()).contains("Draw and label a plant cell."));
        // The homework is added to the store directly, dated today, so the open list can show it
        // only after the push reloads it.
        synchronized (server) {
            server.store("144").getAsJsonArray("homework").add(JsonParser.parseString("{\"id\": \"9\", \"year\": \"8\", "
                    + "\"class\": \"6\", \"section\": \"1\", \"date\": \"" + LocalDate.now() + "\", \"subject\": \"1\", "
                    + "\"message\": \"Learn the poem by heart.\", \"image\": \"\", \"done\": []}"));
        }

        push("New homework##4", "English homework for VI A");
        waitFor(() -> texts(homework.getView()).contains("Learn the poem by heart."));
        // Exactly one notification is posted for this push.
        assertEquals(1, shadowOf(notifications()).size());
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        // The title joins a fixed prefix with the subject text before "##".
        assertEquals("OurCampus - New homework", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("English homework for VI A", shown.extras.getString(Notification.EXTRA_TEXT));

        // Earlier starts are cleared, so next() finds the activity that the notification's intent
        // launches.
        shadowOf(main).clearNextStartedActivities();
        shown.contentIntent.send();
        MainActivity tapped = next(main, MainActivity.class);
        settle();
        waitFor(() -> find(tapped.getSupportFragmentManager(), HomeWorkFragment.class) != null);
        assertTrue(texts(tapped).startsWith("Home Work\nDate View\nHome Work\n"));
        // Sending the notification's intent also brings up the menu, whose notice board entry
        // shows a badge of 1.
        MenuActivity parent = next(main, MenuActivity.class);
        assertEquals("Notice Board\n1\n", texts(parent.findViewById(R.id.noticeBoard)));
        // A subject with the separator but nothing after it shows as a notice.
        push("Exam##", "Exam timetable is out");
        assertTrue(shadowOf(notifications()).getAllNotifications().stream()
                .anyMatch(n -> "OurCampus - Exam".equals(n.extras.getString(Notification.EXTRA_TITLE))));

        RecyclerView board = board(login("meera", "meera123"));
        int notices = board.getAdapter().getItemCount();
        synchronized (server) {
            // The notice is dated today at 23:59:59, so it is the newest on the board.
            server.store("144").getAsJsonArray("notices").add(JsonParser.parseString("{\"notid\": \"99\", \"year\": \"8\", "
                    + "\"sender\": \"1\", \"datetime\": \"" + LocalDate.now() + " 23:59:59\", \"subject\": \"Holiday\", "
                    + "\"message\": \"School is closed on Monday.\", \"image\": \"\", \"status\": \"1\", \"read\": {}, "
                    + "\"signed\": {}, \"to\": [\"102\"]}"));
        }
        push("Holiday##1", "School is closed on Monday.");
        // The reload replaces the list with page 1 again, so the new notice comes first.
        waitFor(() -> texts(row(board, 0)).contains("Holiday\n"));
        // The count is the same as before the push.
        assertEquals(notices, board.getAdapter().getItemCount());
    }

    @Test
    public void newTokenIsStoredAndSentAgainAtLogout() throws Exception {
        MenuActivity menu = login("anita", "anita123");
        // Firebase keeps the token it gets, then hands it to the service.
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|1234567890|*", "{\"token\": \"fcm-token-1\", \"appVersion\": \""
                        + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
                        + "\", \"timestamp\": " + System.currentTimeMillis() + "}").commit();
        FcmMessageService fcm = Robolectric.buildService(FcmMessageService.class).create().get();
        host(() -> fcm.onNewToken("fcm-token-1"));
        // The service sends the token to the server, so the wait polls the record with id 11 until
        // regid appears.
        waitFor(() -> user("11").has("regid"));
        assertEquals("fcm-token-1", user("11").get("regid").getAsString());

        menu.findViewById(R.id.logout).performClick();
        // Confirming the logout dialog clears regid from the same record before the login screen
        // shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(menu, LoginActivity.class);
        assertFalse(user("11").has("regid"));
    }

    @Test
    public void pushWithNoUserLoggedInIsDropped() throws Exception {
        push("Marks##2", "Half yearly marks are out");
        // With no one logged in, the push posts no notification and leaves the badge count in
        // default preferences at 0.
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getInt("BADGE_COUNT", 0));
    }

    /** The YouTube upload screen as the user reaches it: the notice board's YouTube button. */
    private YoutubeUploadActivity uploadScreen(String user) {
        // The upload screen is reached only through the notice board's YouTube button.
        MainActivity board = open(login(user, user + "123"), R.id.noticeBoard);
        board.findViewById(R.id.youtubeUpload).performClick();
        return next(board, YoutubeUploadActivity.class);
    }

    @Test
    public void principalUploadsAVideoThatTheChosenTeachersBoardShows() throws Exception {
        // Port 0 lets the local server take any free port; its url is saved under youtube_url in
        // the settings preferences, so the upload goes to it.
        YouTubeServer youtube = YouTubeServer.start(0);
        try {
            context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                    .putString("youtube_url", youtube.url()).commit();
            Gallery.video = new File(context.getCacheDir(), "sports-day.mp4");
            // The video file holds 4096 zero bytes, which gives it a size.
            Files.write(Gallery.video.toPath(), new byte[4096]);
            // Registered under the media authority, the provider resolves the picked content URI
            // to Gallery.
            Robolectric.setupContentProvider(Gallery.class, "media");
            shadowOf(AccountManager.get(context)).addAccount(new Account("principal@school.example", "com.google"));

            YoutubeUploadActivity upload = uploadScreen("principal");
            // The account picker answers with the account the user picks.
            shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "principal@school.example"));
            // The gallery pick is answered with a media URI that the provider resolves to the
            // file.
            upload.findViewById(R.id.gallery).performClick();
            shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/video/media/7")));
            ((Spinner) upload.findViewById(R.id.type_spinner)).setSelection(1);
            // Names load after the type pick, so the dialog is reopened until it has more than one
            // item; the item at index 1 is ticked.
            waitFor(() -> upload.findViewById(R.id.individual_spinner).performClick()
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length > 1);
            assertEquals("Anita Joseph", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1]);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            type(upload, R.id.subject, "Sports day");
            type(upload, R.id.message, "Highlights of the march past");
            // Submitting starts the upload service and closes the screen at once; the upload
            // itself runs only when the test starts that service.
            upload.findViewById(R.id.update).performClick();
            assertEquals("YouTube Video upload started", toast());
            assertTrue(upload.isFinishing());

            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // The service is created with the intent the screen sent and given start id 1.
            Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
            waitFor(() -> shadowOf(notifications()).getNotification(1002) != null);
            assertEquals("Video ready", shadowOf(notifications()).getNotification(1002).extras.getString(Notification.EXTRA_TITLE));
            // The notice is stored after the upload, so the store is polled under its lock until
            // the subject appears.
            waitFor(() -> {
                synchronized (server) {
                    return server.store("144").toString().contains("Sports day\"");
                }
            });
            MainActivity board = open(login("anita", "anita123"), R.id.noticeBoard);
            waitFor(() -> texts(board).contains("Sports day\n"));
            // The teacher's row shows a watch link whose video id is 11 word characters or dashes.
            assertTrue(texts(board).matches("(?s).*Sports day\n.*\nhttp://www\\.youtube\\.com/watch\\?v=[\\w-]{11}\n.*"));
        } finally {
            // Stopped in finally, so the server is shut down even when an assertion fails.
            youtube.stop();
        }
    }

    @Test
    public void uploadNeedsASubjectAMessageAndAVideo() {
        // Subject, message and video are checked in that order; while any is missing the screen
        // stays open and no service starts.
        YoutubeUploadActivity upload = uploadScreen("ravi");
        upload.findViewById(R.id.update).performClick();
        assertEquals("Please enter subject", toast());
        type(upload, R.id.subject, "Sports day");
        upload.findViewById(R.id.update).performClick();
        assertEquals("Please enter message", toast());
        type(upload, R.id.message, "Highlights");
        upload.findViewById(R.id.update).performClick();
        assertEquals("Please select or record video", toast());
        assertFalse(upload.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
