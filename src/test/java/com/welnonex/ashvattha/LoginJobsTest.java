/*
 * Drives sign-in and the screens reached from the home menu through the AppTest helpers and the
 * test server. Logins of each user type are checked against the cards and static state the menu
 * builds. A parent login shows a sibling dialog, and a row of that dialog picks the child. A
 * remembered login skips the login screen and forwards a notification's extra to its screen.
 * Further tests cover the live stream, logout, profile correction and viewing, password change,
 * and the field checks of the login and password forms, each read back through text, toasts, field
 * errors, dialogs or started intents.
 */
package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonObject;
import com.welnonex.ashvattha.database.MessageModel;
import com.welnonex.ashvattha.utils.Utils;
import com.welnonex.ashvattha.youtube.PlayActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Log in, siblings, remember me, the home menu, live stream, log out, profiles, password. */
public class LoginJobsTest extends AppTest {

    private static String title(MenuActivity menu) {
        // String.valueOf turns a missing title into "null", so a wait on a name keeps polling
        // until the header loads.
        return String.valueOf(((CollapsingToolbarLayout) menu.findViewById(R.id.collapsing_toolbar)).getTitle());
    }

    /** The menu once its header has loaded the given name, past its permission request. */
    private MenuActivity header(MenuActivity menu, String name) {
        waitFor(() -> name.equals(title(menu)));
        // Drops the activities the menu has started so far, so later checks of started screens see
        // only what the test causes.
        shadowOf(menu).clearNextStartedActivities();
        return menu;
    }

    /** Taps the row of the sibling dialog that shows the child at the given place. */
    private MenuActivity pickChild(LoginActivity login, int place) {
        waitFor(() -> siblings() != null);
        ((ViewGroup) siblings()).getChildAt(place).performClick();
        return next(login, MenuActivity.class);
    }

    /** Waits for the login screen's "Note" dialog that asks to check the username and password. */
    private void refused(LoginActivity login) {
        // The alert message is compared with the string resource, and no screen may have been
        // started.
        waitFor(() -> login.getString(R.string.check_username)
                .contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The list of the sibling dialog that shows. */
    private static View siblings() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a dialog still showing counts, so a dismissed sibling dialog from an earlier
            // login is skipped.
            if (dialog.isShowing() && dialog.findViewById(R.id.sibling) != null) {
                return dialog.findViewById(R.id.sibling);
            }
        }
        return null;
    }

    /** Logs Meera in with remember me ticked; answers the login screen opened with the intent. */
    private LoginActivity rememberedLogin(Intent intent) {
        // The third argument ticks remember me, and the menu must load before the login screen is
        // started again.
        header(next(submitLogin("meera", "meera123", true), MenuActivity.class), "Meera Iyer");
        return start(LoginActivity.class, intent);
    }

    @Test
    public void eachUserTypeLogsInToItsOwnMenu() {
        // A stored badge count of 3 shows beside the notice board card.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("BADGE_COUNT", 3).commit();
        // These statics are reset first, so values left by another test cannot satisfy the waits
        // below.
        MenuActivity.mBusNo = null;
        MenuActivity.BUSTRAX_ADMIN = new ArrayList<>();
        MenuActivity student = header(login("meera", "meera123"), "Meera Iyer");
        String shown = texts(student);
        // A student menu shows class and section, the notice board with its badge, and leave
        // apply, but no homework entry card.
        assertTrue(shown, shown.contains("VI - A\nNotice Board\n3\n") && shown.contains("Leave Apply"));
        assertNull(student.findViewById(R.id.hwEntry));

        MenuActivity staff = header(login("anita", "anita123"), "Anita Joseph");
        // A staff login fills in the bus number in the background.
        waitFor(() -> "Bus 7".equals(MenuActivity.mBusNo));
        assertTrue(staff.findViewById(R.id.hwEntry) != null && staff.findViewById(R.id.leaveApply) != null);
        assertNull(staff.findViewById(R.id.nbApprove));

        MenuActivity principal = header(login("principal", "principal123"), "Dr. Kavitha Raman");
        // A principal login fills the list with two entries and shows the approval and tracking
        // cards, but not leave apply.
        waitFor(() -> MenuActivity.BUSTRAX_ADMIN.size() == 2);
        assertTrue(principal.findViewById(R.id.nbApprove) != null && principal.findViewById(R.id.tracking) != null);
        assertNull(principal.findViewById(R.id.leaveApply));
        assertEquals("principal", Utils.getType(context));
    }

    @Test
    public void parentPicksAChildThenSwitchesToAnother() {
        LoginActivity login = submitLogin("arjun", "arjun123");
        waitFor(() -> siblings() != null);
        // The dialog lists each child's name, class, section and registration number; its tail
        // holds the second and third children.
        assertTrue(texts(siblings()).endsWith("A\nReg No. GV2021001\nDiya Menon\nVII\nA\nReg No. GV2020004\n"
                + "Kabir Menon\nVII\nB\nReg No. GV2020006\n"));
        MenuActivity diya = header(pickChild(login, 1), "Diya Menon");
        // Picking the second child switches the stored user id to that child's.
        assertEquals("104", Utils.getUserId(context));
        View switchUser = diya.findViewById(R.id.toolSwitchUser);
        assertEquals(View.VISIBLE, switchUser.getVisibility());
        // The switch-user tool, shown to a parent, returns to the login screen, where the sibling
        // dialog appears again.
        switchUser.performClick();
        LoginActivity again = next(diya, LoginActivity.class);
        header(pickChild(again, 2), "Kabir Menon");
        assertEquals("VII", Utils.getClassName(context));
    }

    @Test
    public void rememberedUserSkipsTheLoginScreen() {
        LoginActivity reopened = rememberedLogin(null);
        assertTrue(reopened.isFinishing());
        header(next(reopened, MenuActivity.class), "Meera Iyer");
    }

    @Test
    public void notificationOpensItsScreenForARememberedUser() {
        // A push-style intent carrying a subject extra, handed to the login screen.
        Intent push = new Intent().putExtra("message_subject", "New homework##4");
        MainActivity main = next(rememberedLogin(push), MainActivity.class);
        assertEquals("Home Work", main.getSupportActionBar().getTitle());
        settle();
        // The homework fragment sits inside the first fragment's child manager, so it is only
        // there after settling.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()
                .get(0) instanceof HWFragment);
    }

    @Test
    public void watchLiveOpensTheStreamFromLoginAndMenu() {
        LoginActivity login = loginScreen(null);
        View live = login.findViewById(R.id.watchLive);
        // The live button appears only once the login screen has loaded the stream, and the player
        // then shows its video id.
        waitFor(() -> live.getVisibility() == View.VISIBLE);
        live.performClick();
        PlayActivity player = next(login, PlayActivity.class);
        settle();
        assertTrue(texts(player).contains("YouTube video AbCdEfGhIjK"));

        MenuActivity menu = header(login("meera", "meera123"), "Meera Iyer");
        View card = menu.findViewById(R.id.watchLive);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        // The menu card passes the same video id to the next screen as the "youtubeId" extra.
        assertEquals("AbCdEfGhIjK", shadowOf(menu).getNextStartedActivity().getStringExtra("youtubeId"));
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        MenuActivity menu = header(login("meera", "meera123"), "Meera Iyer");
        // Stores one message row so the logout can be seen emptying the table.
        new MessageModel().save();
        assertEquals(1, MessageModel.count(MessageModel.class));
        menu.findViewById(R.id.logout).performClick();
        // Logout asks for confirmation, and the positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(menu, LoginActivity.class);
        assertTrue(menu.isFinishing());
        // The stored user id becomes empty, saved messages are deleted and the menu finishes,
        // while the new login screen stays open.
        assertEquals("", Utils.getUserId(context));
        assertEquals(0, MessageModel.count(MessageModel.class));
        assertFalse(login.isFinishing());
    }

    @Test
    public void studentSendsAProfileCorrection() {
        MenuActivity menu = header(login("meera", "meera123"), "Meera Iyer");
        menu.findViewById(R.id.editButton).performClick();
        ProfileUpdateActivity profile = next(menu, ProfileUpdateActivity.class);
        assertTrue(texts(profile).contains("Ganesh Iyer"));
        // Fields can be edited only after the edit button is tapped.
        profile.findViewById(R.id.edit).performClick();
        type(profile, R.id.fMobile, "9841999999");
        profile.findViewById(R.id.update).performClick();
        waitFor(() -> "Your correction will be update after Admin review."
                .contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Reads back what the test server recorded: the first correction carries the user id and
        // the new father's mobile.
        JsonObject correction = server.store("144").getAsJsonArray("corrections").get(0).getAsJsonObject();
        assertEquals("102", correction.get("user").getAsString());
        assertEquals("9841999999", correction.get("father_mobile").getAsString());
    }

    @Test
    public void principalBrowsesProfilesAndCallsAParent() {
        MenuActivity menu = header(login("principal", "principal123"), "Dr. Kavitha Raman");
        menu.findViewById(R.id.editButton).performClick();
        ProfileListActivity list = next(menu, ProfileListActivity.class);
        ListView rows = list.findViewById(R.id.profileList);
        waitFor(() -> rows.getAdapter() != null);
        // Lays out the list's rows so their texts and children can be read and tapped.
        shadowOf(rows).populateItems();
        assertTrue(texts(rows).contains("Arjun Menon, VI  A\nRajesh Menon\n9841000101"));
        rows.getChildAt(0).performClick();
        ProfileViewActivity view = next(list, ProfileViewActivity.class);
        assertTrue(texts(view).contains("Sunita Menon"));
        // With the call permission granted, tapping the mobile number starts an ACTION_CALL intent
        // to it.
        shadowOf(view.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        view.findViewById(R.id.mMobile).performClick();
        Intent call = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9842000101", call.getDataString());
    }

    @Test
    public void changedPasswordIsNeededAtTheNextLogin() {
        MainActivity main = open(header(login("anita", "anita123"), "Anita Joseph"), R.id.changePassword);
        type(main, R.id.old_password, "anita123");
        type(main, R.id.new_password, "lotus456");
        type(main, R.id.conform_password, "lotus456");
        Button change = main.findViewById(R.id.compose_button);
        change.performClick();
        // The button's own text reports the outcome, "Success" here.
        waitFor(() -> "Success".contentEquals(change.getText()));
        // The old password is now refused and the new one accepted.
        refused(submitLogin("anita", "anita123"));
        header(login("anita", "lotus456"), "Anita Joseph");
    }

    @Test
    public void loginChecksItsFields() {
        LoginActivity login = loginScreen(null);
        View button = login.findViewById(R.id.loginButton);
        button.performClick();
        // Checks run in order: username, then password, then academic year, then the server's
        // answer.
        assertEquals("Username should not be empty", toast());
        settle();
        type(login, R.id.usernameEditText, "meera");
        button.performClick();
        assertEquals("Password should not be empty", toast());
        settle();
        type(login, R.id.passwordEditText, "wrong");
        Spinner years = login.findViewById(R.id.academic_year_spinner);
        // Year position 0 counts as none chosen; position 2 is a real year, so the wrong password
        // gets past the local checks and is refused.
        years.setSelection(0);
        button.performClick();
        assertEquals("Please choose academic year.", toast());
        settle();
        years.setSelection(2);
        button.performClick();
        refused(login);
    }

    @Test
    public void changePasswordChecksItsFields() {
        MainActivity main = open(header(login("anita", "anita123"), "Anita Joseph"), R.id.changePassword);
        Button change = main.findViewById(R.id.compose_button);
        // Each row gives the old, new and confirm values, the name of the field expected to carry
        // the error, and the error text; each click flags only the first rule broken.
        String[][] steps = {
                {"", "", "", "old_password", "Please Enter Old password"},
                {"x", "", "", "new_password", "Please Enter New password"},
                {"x", "y", "", "conform_password", "Please Enter Confirm password"},
                {"x", "y", "z", "conform_password", "Please Enter the same password"}};
        for (String[] step : steps) {
            type(main, R.id.old_password, step[0]);
            type(main, R.id.new_password, step[1]);
            type(main, R.id.conform_password, step[2]);
            change.performClick();
            // Turns the field name into its view id at run time.
            int id = main.getResources().getIdentifier(step[3], "id", main.getPackageName());
            assertEquals(step[4], String.valueOf(((EditText) main.findViewById(id)).getError()));
            settle();
        }
        // With confirm now matching new, the local checks pass and the button's text then shows
        // the connection message.
        type(main, R.id.conform_password, "y");
        change.performClick();
        waitFor(() -> "Please check yout internet connection.".contentEquals(change.getText()));
    }
}
