package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.SchoolServer;

/**
 * What every job test shares: the stand-in school server, the host's part (settings pointing at
 * it, a device id, Firebase as its provider would start it) and the steps that drive the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected SchoolServer server;
    protected Context context;

    @Before
    public void startHost() {
        server = SchoolServer.start(0);
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.url()).commit();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
    }

    @After
    public void stopServer() {
        // As the host ends them: a screen left registered on the default EventBus would take the
        // next test's events.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        server.stop();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < deadline);
        fail("timed out waiting");
    }

    /** Lets what is posted and what is on its way from the server run. */
    protected void settle() {
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() >= until);
        quiet();
    }

    /**
     * Waits until none of the app's requests is on its way (Retrofit's threads wait idle in their
     * pool, twice in a row) and their answers have run, so a later answer can't overtake them.
     */
    protected void quiet() {
        int[] idle = {0};
        waitFor(() -> (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Retrofit-")
                && t.getState() != Thread.State.WAITING && t.getState() != Thread.State.TIMED_WAITING)
                ? idle[0] = 0 : ++idle[0]) >= 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Starts the activity as the device does, in one go: the server's answers wait until its
     * window is up (the host here would otherwise hand them to screens not yet on the window).
     */
    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        synchronized (server) {
            ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
            started.add(controller);
            return controller.get();
        }
    }

    /** Recreates a started activity as a rotation does, and answers the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        synchronized (server) {
            for (ActivityController<?> controller : started) {
                if (controller.get() == activity) {
                    return (T) controller.recreate().get();
                }
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /** Brings up the activity that the given one started last, which must be of the given class. */
    protected <T extends Activity> T next(Activity from, Class<T> activity) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A permission request (MenuActivity asks at start) names no activity of the app.
        while (intent.getComponent() == null) {
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return start(activity, intent);
    }

    /** The login screen with the academic years loaded from the server. */
    protected LoginActivity loginScreen(Intent intent) {
        LoginActivity login = start(LoginActivity.class, intent);
        Spinner years = login.findViewById(R.id.academic_year_spinner);
        waitFor(() -> years.getCount() > 1);
        return login;
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen as the user types it; answers the screen that follows. */
    protected LoginActivity submitLogin(String username, String password) {
        return submitLogin(username, password, false);
    }

    /** Logs in as the user types it, with remember me ticked or not; answers the screen that follows. */
    protected LoginActivity submitLogin(String username, String password, boolean rememberMe) {
        // Another user may log in on the same device: what the last one's screens started is done with.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LoginActivity login = loginScreen(null);
        ((CheckBox) login.findViewById(R.id.remember_me)).setChecked(rememberMe);
        type(login, R.id.usernameEditText, username);
        type(login, R.id.passwordEditText, password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    protected MenuActivity login(String username, String password) {
        return next(submitLogin(username, password), MenuActivity.class);
    }

    /**
     * Selects the position once the spinner holds it and the app's requests are answered: the
     * spinner's own first selection asks the server too, and its late answer could overwrite the pick.
     */
    protected void pick(Spinner spinner, int position) {
        waitFor(() -> spinner.getCount() > position);
        quiet();
        spinner.setSelection(position);
        settle();
    }

    protected void pick(Activity activity, int spinner, int position) {
        pick((Spinner) activity.findViewById(spinner), position);
    }

    /** Opens a view's date picker and picks the day. */
    protected void pickDate(View field, LocalDate day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps a home-menu card and brings up the screen it opens. */
    protected MainActivity open(MenuActivity menu, int card) {
        menu.findViewById(card).performClick();
        MainActivity main = next(menu, MainActivity.class);
        settle();
        return main;
    }

    /** Logs in (password: name + "123") and opens the card; forgets what the menu started. */
    protected MainActivity open(String user, int card) {
        MainActivity main = open(login(user, user + "123"), card);
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The board of the user, opened from the home menu's card, with its first page shown. */
    protected RecyclerView board(MenuActivity menu) {
        RecyclerView list = open(menu, R.id.noticeBoard).findViewById(R.id.message_list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The row of the list at the position, scrolled into view. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fragment of the given class anywhere under the manager, or null. */
    protected static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view under the given one that shows the text or has it as its description. */
    protected static View labelled(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())
                || label.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text the view shows, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Every text the latest dialog shows. */
    protected static String dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Runs the main looper until the latest toast shows the text. */
    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        assertNotNull("no toast", text);
        return text;
    }
}
