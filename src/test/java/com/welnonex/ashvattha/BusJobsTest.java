/*
 * Covers bus status, the bus arrival alert and the fleet status against two stub servers, one for
 * tracking and one for directions, which are started before each test and stopped after it. The
 * shared preferences point the app's tracking, bus status and directions URLs at these stubs, and
 * static fields that login fills are reset. Tests read stop rows straight from the list adapter,
 * change stub data partway through to watch the screen follow, drive the alert through time
 * pickers and a scheduled alarm, and follow the fleet table into its detail, history and live map
 * screens.
 */
package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.welnonex.ashvattha.tracking.HistoryMapView;
import com.welnonex.ashvattha.tracking.LiveMapView;
import com.welnonex.ashvattha.tracking.ShowOnMap;
import com.welnonex.ashvattha.tracking.VehicleStatusActivity;
import com.welnonex.ashvattha.utils.LocationService;
import com.welnonex.ashvattha.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;

import stubs.DirectionsServer;
import stubs.TrackingServer;

/** Bus status, the bus arrival alert and the fleet status. */
public class BusJobsTest extends AppTest {

    /**
     * New stubs for each test; their url() values go into the preferences set below.
     */
    TrackingServer tracking;
    DirectionsServer directions;

    @Before
    public void startTracking() {
        tracking = TrackingServer.start(0);
        directions = DirectionsServer.start(0);
        // commit writes synchronously, so the URLs are in place before any screen reads them.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("track_url", tracking.url() + "/gpstrackernew/mobile")
                .putString("bus_status_url", tracking.url() + "/SpotMe")
                .putString("directions_url", directions.url()).commit();
        // A fresh process: what MenuActivity loads lives in static fields.
        MenuActivity.BUSTRAX_ADMIN = new ArrayList<>();
        // The chained assignment empties both; principal() waits for the user name to become
        // non-empty again, which only works after this reset.
        Utils.TRACKING_USERNAME = Utils.TRACKING_PASSWORD = "";
    }

    @After
    public void stopTracking() {
        tracking.stop();
        directions.stop();
    }

    /** Every stop row the list holds (one line each), once one of them shows the given text. */
    private String stops(BusTrackActivity bus, String shown) {
        ListView list = bus.findViewById(R.id.trackList);
        StringBuilder rows = new StringBuilder();
        // Each pass clears the builder and rebuilds every row through getView with no recycled
        // view, so rows off screen count too; the condition is retried until some row holds the
        // text.
        waitFor(() -> {
            rows.setLength(0);
            // The adapter is null-checked in the loop condition, since the list may not have one
            // yet while loading.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // Newlines inside a row become spaces, so each stop is one line ending in a space
                // before its newline, as in the expected strings.
                rows.append(texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ')).append('\n');
            }
            return rows.toString().contains(shown);
        });
        return rows.toString();
    }

    /** The bus status screen that the Bus Trax card's button opens. */
    private BusTrackActivity busStatus(MenuActivity menu) {
        MainActivity main = open(menu, R.id.busTrax);
        main.findViewById(R.id.busStatus).performClick();
        BusTrackActivity bus = next(main, BusTrackActivity.class);
        // Waiting for an adapter means the returned screen has begun listing stops.
        waitFor(() -> ((ListView) bus.findViewById(R.id.trackList)).getAdapter() != null);
        return bus;
    }

    private MenuActivity principal() {
        MenuActivity menu = login("principal", "principal123");
        // The tracking user name is set some time after login, so the fleet screens are opened
        // only once it is filled in.
        waitFor(() -> !Utils.TRACKING_USERNAME.isEmpty());
        return menu;
    }

    private static void tap(View row, String description) {
        ArrayList<View> found = new ArrayList<>();
        // Looks views up by content description, not by shown text; found.get(0) throws if nothing
        // matches, which fails the test.
        row.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    @Test
    public void busStatusOfTheChildsBusMorningAndEveningAndFromItsPush() {
        MenuActivity menu = next(submitLogin("rahul", "rahul123", true), MenuActivity.class);
        // The static device number is filled in after login, and the status screen is opened only
        // once it holds the expected value.
        waitFor(() -> "358899051234579".equals(MenuActivity.mImeiNo));
        BusTrackActivity bus = busStatus(menu);
        bus.isMorning.setChecked(true);
        // Worked rows: Gandhi Road is due at 07:20 and reached at 07:26, giving Delay 6 Mins, and
        // later stops are expected six minutes late too; the depot was reached a minute early and
        // reads Early.
        assertEquals("Depot Scheduled 07:05:00 Arrived 07:04:00 Status Early \n"
                + "Gandhi Road Scheduled 07:20:00 Arrived 07:26:00 Delay 6 Mins \n"
                + "Park Street Scheduled 07:30:00 Expected 07:36:00 Delay 6 Mins \n"
                + "School Scheduled 07:50:00 Expected 07:56:00 Delay 6 Mins \n", stops(bus, "07:36:00"));
        bus.isMorning.setChecked(false);
        // In the evening the rows start at the school and run outward.
        assertTrue(stops(bus, "16:44:00").startsWith("School Scheduled 15:50:00 Arrived 15:52:00 Delay 2 Mins \n"
                + "Park Street Scheduled 16:20:00 Arrived 16:19:00 Status Early \n"));
        // The bus reaches Gandhi Road at the minute it is due.
        tracking.store().getAsJsonArray("vehicles").get(1).getAsJsonObject().getAsJsonArray("trips").get(0)
                .getAsJsonObject().getAsJsonObject("report").add("Gandhi Road", JsonParser.parseString("[\"IN 07:20:00\"]"));
        // Switching back to morning reloads the rows from the changed stub, and 07:20 against
        // 07:20 reads On Time.
        bus.isMorning.setChecked(true);
        String onTime = stops(bus, "Arrived 07:20:00");
        assertTrue(onTime, onTime.contains("Gandhi Road Scheduled 07:20:00 Arrived 07:20:00 Status On Time \n"));

        // A push of type 15, with remember me on, opens the bus status over the home menu.
        LoginActivity pushed = start(LoginActivity.class,
                new Intent(context, LoginActivity.class).putExtra("message_subject", "Bus is late##15"));
        // The subject carries the push type after ##; with that type, login leads on through
        // MainActivity to the bus status screen.
        MainActivity main = next(pushed, MainActivity.class);
        stops(next(main, BusTrackActivity.class), "Gandhi Road Scheduled");
    }

    @Test
    public void principalPicksABusAndABusWithoutDataSaysSo() {
        MenuActivity menu = principal();
        BusTrackActivity bus = busStatus(menu);
        Spinner buses = bus.findViewById(R.id.spinner);
        // Position 1 is a bus whose label joins its name and device number with a dash.
        assertEquals("Bus 7 - 358899051234579", buses.getItemAtPosition(1));
        bus.isMorning.setChecked(true);
        stops(bus, "Lake View Scheduled 07:45:00 Arrived 07:44:00 Status Early");
        // Clearing the toasts first lets the wait match only the message that the evening switch
        // brings.
        ShadowToast.reset();
        bus.isMorning.setChecked(false);
        waitForToast("No data found");
        // The list is left empty rather than still showing the morning rows.
        assertEquals(0, ((ListView) bus.findViewById(R.id.trackList)).getAdapter().getCount());
        buses.setSelection(1);
        stops(bus, "Gandhi Road Scheduled 16:25:00 Arrived 16:27:00 Delay 2 Mins");
    }

    @Test
    public void aPrincipalWithNoBusesIsToldSo() {
        // An empty buses array in the school's stub store is what leads to the toast.
        server.store("144").add("buses", new JsonArray());
        MenuActivity menu = login("principal", "principal123");
        MainActivity main = open(menu, R.id.busTrax);
        main.findViewById(R.id.busStatus).performClick();
        next(main, BusTrackActivity.class);
        assertEquals("No busses found", toast());
    }

    @Test
    public void arrivalAlertAsksForPlaceAndTimesThenNotifiesFromTheBusPosition() {
        login("rahul", "rahul123");
        BusAlertFragment alert = start(BusAlertFragment.class, new Intent(context, BusAlertFragment.class));
        Switch on = alert.findViewById(R.id.alert);
        on.setChecked(true);
        assertEquals("Please select location", toast());
        // Without a place, turning the switch on is refused and the switch turns itself back off.
        assertFalse(on.isChecked());

        alert.findViewById(R.id.pickLocation).performClick();
        // The place picker never runs: its result is handed straight back with a name, an address
        // and coordinates.
        Intent picker = shadowOf(alert).getNextStartedActivityForResult().intent;
        shadowOf(alert).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("name", "Home")
                .putExtra("address", "45 Gandhi Road").putExtra("latitude", 13.0102).putExtra("longitude", 80.2254));
        // The label joins the name and the address with a comma.
        assertEquals("Home, 45 Gandhi Road", ((TextView) alert.findViewById(R.id.pickLocation)).getText().toString());
        on.setChecked(true);
        assertEquals("Please select morning time", toast());

        // Morning a few minutes ago, so that now lies in its alert window; evening as the picker opens.
        Calendar morning = Calendar.getInstance();
        morning.add(Calendar.MINUTE, -4);
        alert.findViewById(R.id.morningTime).performClick();
        TimePickerDialog picked = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // For example, at 10:02 the time four minutes back is 09:58, so the hour is read from the
        // shifted Calendar rather than from now.
        picked.updateTime(morning.get(Calendar.HOUR_OF_DAY), morning.get(Calendar.MINUTE));
        picked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        on.setChecked(true);
        assertEquals("Please select evening time", toast());
        alert.findViewById(R.id.eveningTime).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With a place and both times set, the switch now stays on.
        on.setChecked(true);
        assertTrue(on.isChecked());

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Takes the PendingIntent of the next scheduled alarm and unwraps the intent it would
        // fire.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        // The service is created and started with that intent, as if the alarm had gone off.
        Robolectric.buildService(LocationService.class, fired).create().startCommand(0, 1);
        NotificationManager notices = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification has to appear before its text is read.
        waitFor(() -> shadowOf(notices).getAllNotifications().size() == 1);
        assertEquals("Hi, Rahul Sharma Bus will arrive in less than 2 mins and distance is 0.65 km",
                shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void fleetStatusWithMapHistoryAndLive() {
        MenuActivity menu = principal();
        menu.findViewById(R.id.tracking).performClick();
        VehicleStatusActivity fleet = next(menu, VehicleStatusActivity.class);
        TableLayout table = fleet.findViewById(R.id.reportTable);
        // Waits until the table has three children.
        waitFor(() -> table.getChildCount() == 3);
        // Sorted by number: bus 3's last packet is a minute old, bus 7's over an hour and without a fix.
        View bus3 = table.getChildAt(0), bus7 = table.getChildAt(1);
        TextView number3 = bus3.findViewById(R.id.vehicleName), number7 = bus7.findViewById(R.id.vehicleName);
        assertEquals("TN 09 AB 1234", number3.getText().toString());
        // Green marks the recent packet and red the stale one.
        assertEquals(Color.parseColor("#008000"), number3.getCurrentTextColor());
        assertEquals("TN 09 CD 5678", number7.getText().toString());
        assertEquals(Color.RED, number7.getCurrentTextColor());
        assertEquals("Not available", ((TextView) bus7.findViewById(R.id.address)).getText().toString());

        // The row's buttons are found by content description: Details, History and Live each open
        // their own screen.
        tap(bus3, "Details");
        assertTrue(texts(next(fleet, ShowOnMap.class)).startsWith("TN 09 AB 1234\n"));

        tap(bus3, "History");
        HistoryMapView history = next(fleet, HistoryMapView.class);
        // History from yesterday; the summary gives distance, top speed and the split of running
        // and idle time.
        pickDate(history.findViewById(R.id.fromTime), LocalDate.now().minusDays(1));
        waitFor(() -> texts(history).contains("Distance : 2.22 km\nMax speed : 28.71 kmph\n"
                + "Running time : 0 h 15 min\nIdle time : 0 h 10 min"));

        tap(bus3, "Live");
        LiveMapView live = next(fleet, LiveMapView.class);
        settle();
        assertTrue(texts(live).contains("23.15 kmph\nOnline\n13.0418,80.2337"));
        // The live screen has shown no toast once it has settled.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFleetWithoutVehiclesSaysVehicleDetailsNotFound() {
        // An empty vehicles array in the tracking stub leaves the fleet screen with nothing to
        // show.
        tracking.store().add("vehicles", new JsonArray());
        MenuActivity menu = principal();
        menu.findViewById(R.id.tracking).performClick();
        next(menu, VehicleStatusActivity.class);
        waitForToast("Vehicle Details Not found");
    }
}
