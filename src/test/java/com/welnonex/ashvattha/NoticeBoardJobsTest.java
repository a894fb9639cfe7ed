/*
 * Exercises the notice board across several logins. Each board is read as a RecyclerView of cards,
 * whose title and card colour show a notice's subject and whether it is unread, read or signed.
 * Tapping a notice opens one of several viewer screens, marks it read, and offers download, share,
 * acknowledge and reply. Composing checks subject and message, then goes through a recipient type
 * and a names dialog before publishing. Staff and student notices wait on an approval list, where
 * the principal approves them or rejects them with a reason. Other tests cover the delivery report
 * over a date range, SMS approval and a year with no notices.
 */
package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welnonex.ashvattha.activity.AudioViewActivity;
import com.welnonex.ashvattha.activity.PdfViewActivity;
import com.welnonex.ashvattha.activity.TextViewActivity;
import com.welnonex.ashvattha.activity.VideoViewActivity;
import com.welnonex.ashvattha.activity.YTPlayActivity;
import com.welnonex.ashvattha.videoview.UniversalVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

/** The notice board: read, open, acknowledge, reply, compose, approve, delivery report, SMS approval. */
public class NoticeBoardJobsTest extends AppTest {

    /**
     * Card background colours for the three states; the tests compare colour(row) with these.
     */
    static final int UNREAD = 0xff616161, READ = 0xffef6c00, SIGNED = 0xff009688;

    /**
     * Every login used here has a password made of the user name followed by 123.
     */
    MenuActivity as(String user) {
        return login(user, user + "123");
    }

    static int colour(View row) {
        // The card's background is read as its default colour, the value the state constants are
        // compared with.
        return ((CardView) row.findViewById(R.id.cardView)).getCardBackgroundColor().getDefaultColor();
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.nbTitle)).getText().toString();
    }

    /** A finger stroke across the view, from its lower part upwards by dy. */
    static void drag(View view, float dy) {
        // A full gesture is built by hand. It starts with a down event at the horizontal centre,
        // 10 pixels above the bottom. Ten moves follow, each a tenth of dy higher and 10 ms later,
        // then an up at y minus dy at 110 ms. With dy 100 and a view 300 high, the stroke runs
        // from y 290 to 190. A dy of 5000 reaches far past the view, enough to scroll a list to
        // its end.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /** Ticks the name in the names dialog, once the names are loaded. */
    void tick(Activity activity, String name) {
        // Names load asynchronously, so the dialog is reopened until it lists the name; a dialog
        // without it is dismissed so the next try opens a fresh one.
        waitFor(() -> {
            activity.findViewById(R.id.individual_spinner).performClick();
            AlertDialog names = ShadowAlertDialog.getLatestAlertDialog();
            if (Arrays.asList(shadowOf(names).getItems()).contains(name)) {
                return true;
            }
            names.dismiss();
            return false;
        });
        // The latest dialog is the one whose items held the name, so the name's index is ticked
        // and the positive button confirms it.
        AlertDialog names = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(names).clickOnItem(Arrays.asList(shadowOf(names).getItems()).indexOf(name));
        names.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The row of the list that shows the text, as its adapter makes it. */
    static View item(ListView list, String text) {
        // Rows are built from the adapter with a null convert view instead of read from the list's
        // children, so rows off screen are found too.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        // null when no row shows the text, which lets a test check that a row is gone.
        return null;
    }

    /** The compose screen the board's compose button opens for the user. */
    MainActivity compose(MenuActivity menu) {
        MainActivity main = open(menu, R.id.noticeBoard);
        main.findViewById(R.id.compose_message).performClick();
        // Settling lets the compose form appear before its fields are typed into.
        settle();
        return main;
    }

    void publish(MainActivity main, String subject, String message) {
        type(main, R.id.subject, subject);
        type(main, R.id.message, message);
        settle();
        main.findViewById(R.id.compose_button).performClick();
        // Publishing removes the compose form, so the wait ends when its button is gone, and only
        // then is the toast checked.
        waitFor(() -> main.findViewById(R.id.compose_button) == null);
        assertTrue(ShadowToast.showedToast("Notice published"));
    }

    /** Delivers the download's completion as the system does: to the viewer's receiver, in its context. */
    static void downloaded(Activity viewer, long id) {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // The receiver list is copied first, so it can change while receivers run; each receiver
        // whose filter has the completion action gets the intent, with the viewer as its context.
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(viewer.getApplication()).getRegisteredReceivers())) {
            if (w.getIntentFilter().hasAction(done.getAction())) {
                w.getBroadcastReceiver().onReceive(viewer, done);
            }
        }
        // Idling the main looper runs what the receivers posted, such as the toast or the share
        // start checked afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void readsTheBoardNewestFirstAndPagesOnScrollingToTheEnd() {
        RecyclerView list = board(as("meera"));
        // The first page holds 10 notices; the drag scrolls to the end, which loads one more for
        // 11.
        assertEquals(10, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Sports day rehearsal", title(first));
        assertTrue(texts(first).contains("Dr. Kavitha Raman"));
        // In the seeded data row 0 is unread, row 2 read and row 5 signed, one of each state.
        assertEquals(UNREAD, colour(first));
        assertEquals("Field trip", title(row(list, 2)));
        assertEquals(READ, colour(row(list, 2)));
        assertEquals("Half yearly examinations", title(row(list, 5)));
        assertEquals(SIGNED, colour(row(list, 5)));
        drag(list, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Parent teacher meeting", title(row(list, 10)));
    }

    @Test
    public void opensEachNoticeInItsViewerMarksItReadAndDownloadsAndShares() {
        MenuActivity menu = as("meera");
        RecyclerView list = board(menu);
        Activity main = (Activity) list.getContext();
        // Each entry is the viewer the row at that position must open, so rows 1 and 5 both open
        // the text viewer.
        Class<?>[] viewers = {YTPlayActivity.class, TextViewActivity.class, NBPhotoActivity.class, PdfViewActivity.class,
                AudioViewActivity.class, TextViewActivity.class, VideoViewActivity.class};
        for (int p = 0; p < viewers.length; p++) {
            String subject = title(row(list, p));
            row(list, p).performClick();
            Activity viewer = next(main, viewers[p].asSubclass(Activity.class));
            assertTrue(subject, texts(viewer).contains(subject));
        }
        // Marking as read is asynchronous, so the first row is awaited before the loop; row 5 was
        // signed already and keeps that colour after being opened.
        waitFor(() -> colour(row(list, 0)) == READ);
        for (int p = 0; p < viewers.length; p++) {
            assertEquals(p == 5 ? SIGNED : READ, colour(row(list, p)));
        }
        // A freshly loaded board for the same login shows the first notice read, so the read state
        // is kept beyond the open list.
        assertEquals(READ, colour(row(board(menu), 0)));

        row(list, 2).performClick();
        NBPhotoActivity photo = next(main, NBPhotoActivity.class);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        photo.findViewById(R.id.download).performClick();
        DownloadManager downloads = (DownloadManager) photo.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.url() + "/files/consent-form.jpg", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // The first request queued gets id 0; delivering its completion produces the success toast
        // with the saved path.
        downloaded(photo, 0);
        assertTrue(toast(), toast().startsWith("File downloaded successfully...") && toast().endsWith("/OurCampus/consent-form.jpg"));
        photo.findViewById(R.id.share).performClick();
        // Share queues a second download, id 1, and only its completion starts an activity whose
        // wrapped intent sends the file as a stream.
        downloaded(photo, 1);
        Intent share = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/OurCampus/consent-form.jpg"));
    }

    @Test
    public void aVideoRotatedDuringPlaybackGoesOnFromWhereItWas() {
        RecyclerView list = board(as("meera"));
        row(list, 6).performClick();
        VideoViewActivity viewer = next((Activity) list.getContext(), VideoViewActivity.class);
        UniversalVideoView video = viewer.findViewById(R.id.videoView);
        waitFor(video::isPlaying);
        // The position is set to 42000 ms before the activity is recreated as on rotation; the new
        // video view must resume at that same position.
        video.seekTo(42000);
        UniversalVideoView turned = recreate(viewer).findViewById(R.id.videoView);
        waitFor(turned::isPlaying);
        assertEquals(42000, turned.getCurrentPosition());
    }

    @Test
    public void acknowledgesANoticeWithASignAndRepliesToItsSender() {
        MenuActivity menu = as("meera");
        RecyclerView list = board(menu);
        Activity main = (Activity) list.getContext();
        row(list, 2).performClick();
        NBPhotoActivity viewer = next(main, NBPhotoActivity.class);
        viewer.findViewById(R.id.acknowledge).performClick();
        SignUpdateActivity sign = next(viewer, SignUpdateActivity.class);
        // Submitting with no stroke is refused; after the drag draws on the signature view's first
        // child, submit finishes the screen.
        sign.findViewById(R.id.submit).performClick();
        assertEquals("Please sign", toast());
        drag(((ViewGroup) sign.findViewById(R.id.signLayout)).getChildAt(0), 100);
        sign.findViewById(R.id.submit).performClick();
        waitFor(sign::isFinishing);
        assertEquals("Acknowledged", toast());
        assertEquals(SIGNED, colour(row(list, 2)));
        row(list, 2).performClick();
        viewer = next(main, NBPhotoActivity.class);
        // Once signed, the notice's viewer hides the acknowledge button.
        assertEquals(View.GONE, viewer.findViewById(R.id.acknowledge).getVisibility());

        viewer.findViewById(R.id.replay).performClick();
        ReplayActivity reply = next(viewer, ReplayActivity.class);
        assertTrue(texts(reply).contains("Reply to Dr. Kavitha Raman"));
        type(reply, R.id.subject, "Consent form");
        type(reply, R.id.message, "My parents have signed it.");
        reply.findViewById(R.id.send).performClick();
        waitFor(reply::isFinishing);
        assertEquals("Reply sent", toast());
        // Sending a reply leaves the notice's signed colour as it was.
        assertEquals(SIGNED, colour(row(board(menu), 2)));

        // The reply reaches the top of the original sender's board, with the replying student as
        // its sender.
        View top = row(board(as("principal")), 0);
        assertEquals("Consent form", title(top));
        assertTrue(texts(top).contains("Meera Iyer"));
    }

    @Test
    public void principalPublishesANoticeWithAPhotoToChosenStudents() throws Exception {
        MainActivity main = compose(as("principal"));
        // Subject is checked before message, each with its own toast, so an empty form reports the
        // subject first.
        main.findViewById(R.id.compose_button).performClick();
        assertEquals("Please enter subject", toast());
        type(main, R.id.subject, "Science fair");
        settle();
        main.findViewById(R.id.compose_button).performClick();
        assertEquals("Please enter message", toast());
        pick(main, R.id.type_spinner, 4);
        pick(main, R.id.class_spinner, 1);
        pick(main, R.id.section_spinner, 1);
        // With type, class and section picked, the names dialog offers the name to tick.
        tick(main, "Meera Iyer");
        // A small 40 by 30 PNG is written to the cache, so the pick result can point at a real
        // file.
        File photo = new File(context.getCacheDir(), "model.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.findViewById(R.id.upload_image).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick intent's result is returned as if the file was chosen, and the form then shows
        // the file name.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(texts(main).contains("model.png"));
        publish(main, "Science fair", "Bring your models on Monday.");
        // Back is sent as a down and then an up event, as a key press produces; after settling,
        // the compose activity is finishing.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        main.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        settle();
        assertTrue(main.isFinishing());

        RecyclerView meera = board(as("meera"));
        assertEquals("Science fair", title(row(meera, 0)));
        row(meera, 0).performClick();
        NBPhotoActivity viewer = next((Activity) meera.getContext(), NBPhotoActivity.class);
        assertTrue(texts(viewer).contains("Bring your models on Monday."));
        LoginActivity arjun = submitLogin("arjun", "arjun123");
        // This login opens a sibling chooser; the first child's board still starts with an older
        // notice, since the new notice was sent to another student.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sibling) != null);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sibling)).getChildAt(0).performClick();
        assertEquals("Sports day rehearsal", title(row(board(next(arjun, MenuActivity.class)), 0)));
    }

    @Test
    public void staffAndStudentNoticesWaitForThePrincipalWhoApprovesOrRejectsThem() {
        // A staff notice and a student notice are each sent to one ticked name; neither reaches
        // its addressee until approved.
        MainActivity staff = compose(as("anita"));
        pick(staff, R.id.type_spinner, 1);
        tick(staff, "Ravi Kumar");
        publish(staff, "Sports kit", "Please collect the new sports kit from the store.");
        MainActivity student = compose(as("meera"));
        pick(student, R.id.type_spinner, 0);
        tick(student, "Anita Joseph");
        publish(student, "Project help", "May I stay after class for the project?");

        MainActivity approvals = open(as("principal"), R.id.nbApprove);
        ListView pending = approvals.findViewById(R.id.smsApprovalList);
        // Four notices wait, including the two just composed.
        waitFor(() -> pending.getAdapter() != null && pending.getCount() == 4);
        View staffRow = item(pending, "Sports kit");
        assertTrue(texts(staffRow), texts(staffRow).contains("To: Ravi Kumar\nFrom: Anita Joseph"));
        // Approving takes the row off the list, leaving 3.
        labelled(staffRow, "Approve").performClick();
        waitFor(() -> pending.getCount() == 3);
        assertEquals("Notice Board Approval updated", toast());
        View studentRow = item(pending, "Project help");
        assertTrue(texts(studentRow), texts(studentRow).contains("To: Anita Joseph\nFrom: Meera Iyer"));
        // Reject opens a dialog that needs a reason; an empty reason only shows a toast, and the
        // dialog stays open.
        labelled(studentRow, "Reject").performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        reject.findViewById(R.id.rejectButton).performClick();
        assertEquals("Please enter reason", toast());
        ((EditText) reject.findViewById(R.id.reasonForReject)).setText("Ask in class");
        reject.findViewById(R.id.rejectButton).performClick();
        waitFor(() -> pending.getCount() == 2);
        assertEquals("Notice Board rejected", toast());
        assertNull(item(pending, "Project help"));

        // The approved notice now tops its addressee's board under the staff sender, while the
        // rejected notice's addressee still sees an older notice first.
        RecyclerView ravi = board(as("ravi"));
        assertEquals("Sports kit", title(row(ravi, 0)));
        assertTrue(texts(row(ravi, 0)).contains("Anita Joseph"));
        assertEquals("Sports day rehearsal", title(row(board(as("anita")), 0)));
    }

    @Test
    public void deliveryReportListsTheNoticesSentToAClassAndWhoReadThem() {
        MainActivity report = open(as("principal"), R.id.deliveryReport);
        pick(report, R.id.class_spinner, 1);
        pick(report, R.id.section_spinner, 1);
        ListView sent = report.findViewById(R.id.homework_list);
        waitFor(() -> sent.getAdapter() != null);
        // With the default range one notice is listed; moving the from-date three days back widens
        // it to three.
        assertEquals(1, sent.getCount());
        assertNotNull(item(sent, "Sports day rehearsal"));
        pickDate(report.findViewById(R.id.fromDate), LocalDate.now().minusDays(3));
        waitFor(() -> sent.getCount() == 3);
        item(sent, "Field trip").performClick();
        DeliveryStatusActivity status = next(report, DeliveryStatusActivity.class);
        ListView recipients = status.findViewById(R.id.customerList);
        waitFor(() -> recipients.getAdapter() != null);
        assertEquals(2, recipients.getCount());
        // A recipient who has not read the notice shows Sent, while one who read it shows the read
        // time as day, month name, year and time.
        assertEquals("Arjun Menon\nVI A\nSent\n", texts(item(recipients, "Arjun")));
        assertTrue(texts(item(recipients, "Meera")).matches("Meera Iyer\nVI A\n\\d\\d \\w+ \\d{4} 12:00 PM\n"));

        // Ending the range yesterday drops the newest notice, leaving two; the other section has
        // nothing in the range.
        pickDate(report.findViewById(R.id.toDate), LocalDate.now().minusDays(1));
        waitFor(() -> sent.getCount() == 2);
        pick(report, R.id.section_spinner, 2);
        waitForToast("No data available.");
        assertEquals(0, sent.getCount());
    }

    @Test
    public void smsApprovalSendsTheEditedTextOrRejects() {
        MenuActivity menu = as("principal");
        MainActivity sms = open(menu, R.id.smsApproval);
        ListView waiting = sms.findViewById(R.id.smsApprovalList);
        waitFor(() -> waiting.getAdapter() != null);
        assertEquals(3, waiting.getCount());
        // Each waiting row is found by its sender and opened through its Waiting For Approval
        // label.
        labelled(item(waiting, "Anita Joseph"), "Waiting For Approval").performClick();
        SmsApprovalActivity approve = next(sms, SmsApprovalActivity.class);
        // A message of only a space counts as empty.
        type(approve, R.id.message, " ");
        approve.findViewById(R.id.approve).performClick();
        assertEquals("Please Enter Message", toast());
        type(approve, R.id.message, "Dear parent, the PTA meeting for VI A is on Saturday at 11 AM.");
        approve.findViewById(R.id.approve).performClick();
        waitFor(approve::isFinishing);
        assertEquals("Sms Approval updated", toast());
        labelled(item(waiting, "Priya Nair"), "Waiting For Approval").performClick();
        SmsApprovalActivity reject = next(sms, SmsApprovalActivity.class);
        reject.findViewById(R.id.reject).performClick();
        waitFor(reject::isFinishing);

        // Opening the screen again from the menu reloads the list, which now shows the edited text
        // and the approved or rejected state.
        ListView reviewed = open(menu, R.id.smsApproval).findViewById(R.id.smsApprovalList);
        waitFor(() -> reviewed.getAdapter() != null);
        assertTrue(texts(item(reviewed, "Anita Joseph")).matches("(?s).*at 11 AM\\..*\nApproved\n"));
        assertTrue(texts(item(reviewed, "Priya Nair")).endsWith("\nRejected\n"));
    }

    @Test
    public void aYearWithoutNoticesShowsAnEmptyBoard() {
        LoginActivity login = loginScreen(null);
        Spinner years = login.findViewById(R.id.academic_year_spinner);
        assertEquals("2025-2026\n", texts(years.getAdapter().getView(1, null, years)));
        // The year spinner's second entry is picked before logging in, so the whole session uses
        // that year.
        years.setSelection(1);
        type(login, R.id.usernameEditText, "nikhil");
        type(login, R.id.passwordEditText, "nikhil123");
        login.findViewById(R.id.loginButton).performClick();
        MainActivity main = open(next(login, MenuActivity.class), R.id.noticeBoard);
        RecyclerView list = main.findViewById(R.id.message_list);
        // The empty board draws its message straight onto the canvas, not as a child view, so the
        // list is drawn into a shadow canvas and its first drawn text is read.
        waitFor(() -> {
            Canvas canvas = new Canvas();
            list.draw(canvas);
            return shadowOf(canvas).getTextHistoryCount() > 0
                    && shadowOf(canvas).getDrawnTextEvent(0).text.equals("No content available");
        });
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
