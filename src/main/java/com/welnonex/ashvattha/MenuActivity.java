/*
 * Builds the home menu shown after login. It is a grid of cards trimmed to the user type that
 * Utils.getType reports ("student", "principal", or anything else, which is treated as staff),
 * under a collapsing header with the user's name, class and photo. onCreate wires the views and
 * then starts independent Retrofit calls for profile details, the live stream and BusTrax
 * credentials. Each result arrives asynchronously and updates the header, the watch-live card or
 * public static fields. Card taps go through onClick, and most of them open MainActivity with a
 * TITLE and a GO_TO code.
 */
package com.welnonex.ashvattha;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.gridlayout.widget.GridLayout;

import com.welnonex.ashvattha.appupdater.AppUpdater;
import com.welnonex.ashvattha.database.MessageModel;
import com.welnonex.ashvattha.model.BustraxAdmin;
import com.welnonex.ashvattha.model.BustraxCredentialsResponse;
import com.welnonex.ashvattha.model.LiveStream;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.model.User;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.tracking.VehicleStatusActivity;
import com.welnonex.ashvattha.utils.Constants;
import com.welnonex.ashvattha.utils.CustomCardMenu;
import com.welnonex.ashvattha.utils.Utils;
import com.welnonex.ashvattha.widget.SubtitleCollapsingToolbarLayout;
import com.welnonex.ashvattha.youtube.PlayActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is the shared click listener for almost every menu card. watchLive, editButton,
 * toolMyProfile and toolSwitchUser get their own anonymous listeners instead.
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener {

    AppBarLayout appBarLayout;
    CircularImageView userImage;
    Toolbar toolbar;
    ImageButton toolMyProfile, toolSwitchUser;
    SubtitleCollapsingToolbarLayout collapsingToolbar;
    FloatingActionButton editButton;

    CustomCardMenu attendance, marks, feesDetails, timeTable, myTeacher, homeWork, event, changePassword;

    private ApiService restService;
    /**
     * This starts as an empty User and is replaced by the first record from getUserDetails. The
     * edit button passes whichever one is current to ProfileUpdateActivity, so a tap before the
     * response arrives hands over the empty placeholder.
     */
    User user = new User();
    CustomCardMenu busTrax;
    /**
     * These public static bus fields are written only by getBusTraxCredentials, from the first
     * record of a non-empty response. If the response is empty or fails, they keep any value set
     * by an earlier run.
     */
    public static String mImeiNo;
    public static String mContactNo;
    public static String mEveningTime;
    public static String mMorningTime;
    public static String mBusNo;
    public static String mStopName;
    private ProgressDialog mProgressDialog;
    CustomCardMenu busTraxAlert;
    CustomCardMenu feesStatement;
    /**
     * This is replaced only when the admin bus list comes back non-empty. Otherwise the list from
     * an earlier call, or the initial empty list, stays in place.
     */
    public static List<BustraxAdmin> BUSTRAX_ADMIN = new ArrayList<>();
    GridLayout gridLayout;
    CustomCardMenu smsApproval;
    CustomCardMenu examTimeTable;
    CustomCardMenu defaulters;
    CustomCardMenu tracking;
    CustomCardMenu nbApprove;
    CustomCardMenu logout;
    CustomCardMenu noticeBoard;
    CustomCardMenu attendanceEntry;
    CustomCardMenu hwEntry;
    CustomCardMenu deliveryReport;
    CustomCardMenu leaveApply;
    CustomCardMenu leaveStatus;
    CustomCardMenu monitorView;
    CustomCardMenu monitorEntry;
    CustomCardMenu lessonPlan;
    CustomCardMenu watchLive;
    CustomCardMenu questionBank;
    CustomCardMenu markEntry;

    CustomCardMenu taskView;

    /**
     * This holds the first stream returned by getLiveStreaming. The initial empty LiveStream is
     * never used for playback, because the watch-live card stays GONE until a stream has been
     * stored.
     */
    private LiveStream STREAM = new LiveStream();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // Every network call below goes through this shared client, so it must be set before any
        // request method runs.
        restService = ((MainApplication) getApplication()).getClientInterface();

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        userImage = (CircularImageView) findViewById(R.id.userImage);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolMyProfile = (ImageButton) findViewById(R.id.toolMyProfile);
        toolSwitchUser = (ImageButton) findViewById(R.id.toolSwitchUser);
        editButton = (FloatingActionButton) findViewById(R.id.editButton);

        // Both toolbar buttons start hidden. The offset listener reveals the profile button once
        // the bar collapses, and the switch-user button is shown only after profile loading, when
        // Constants.haveSibling is true.
        toolMyProfile.setVisibility(View.GONE);
        toolSwitchUser.setVisibility(View.GONE);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Principals open a profile list, and every other type edits its own profile. The
                // user object is passed through a static field on ProfileUpdateActivity, not
                // through the intent.
                if (Utils.getType(MenuActivity.this).equalsIgnoreCase("principal")) {
                    startActivity(new Intent(MenuActivity.this, ProfileListActivity.class));
                } else {
                    ProfileUpdateActivity.user = user;
                    startActivity(new Intent(MenuActivity.this, ProfileUpdateActivity.class));
                }
            }
        });

        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        collapsingToolbar = (SubtitleCollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar counts as collapsed only when the offset magnitude equals the full
                // scroll range. For example, with a range of 300, an offset of -300 takes the
                // collapsed branch, while -150 takes the expanded one.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    //  Collapsed
                    toolbar.setBackgroundColor(getResources().getColor(R.color.toolbarbackground));
                    toolMyProfile.setVisibility(View.VISIBLE);
                } else {
                    //Expanded
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    toolMyProfile.setVisibility(View.GONE);
                }
            }
        });

        toolMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar button reuses the edit button's click logic, so both follow the same
                // principal and other-type routing.
                editButton.performClick();
            }
        });

        attendance = (CustomCardMenu) findViewById(R.id.attendance);
        marks = (CustomCardMenu) findViewById(R.id.marks);
        markEntry = (CustomCardMenu) findViewById(R.id.markEntry);
        myTeacher = (CustomCardMenu) findViewById(R.id.myTeacher);
        feesDetails = (CustomCardMenu) findViewById(R.id.feesDetails);
        timeTable = (CustomCardMenu) findViewById(R.id.timeTable);
        homeWork = (CustomCardMenu) findViewById(R.id.homeWork);
        event = (CustomCardMenu) findViewById(R.id.event);
        changePassword = (CustomCardMenu) findViewById(R.id.changePassword);
        busTrax = (CustomCardMenu) findViewById(R.id.busTrax);
        busTraxAlert = (CustomCardMenu) findViewById(R.id.busTraxAlert);
        feesStatement = (CustomCardMenu) findViewById(R.id.feesStatement);
        smsApproval = (CustomCardMenu) findViewById(R.id.smsApproval);
        examTimeTable = (CustomCardMenu) findViewById(R.id.examTimeTable);
        defaulters = (CustomCardMenu) findViewById(R.id.defaulters);
        tracking = (CustomCardMenu) findViewById(R.id.tracking);
        nbApprove = (CustomCardMenu) findViewById(R.id.nbApprove);
        logout = (CustomCardMenu) findViewById(R.id.logout);
        noticeBoard = (CustomCardMenu) findViewById(R.id.noticeBoard);
        attendanceEntry = (CustomCardMenu) findViewById(R.id.attendanceEntry);
        hwEntry = (CustomCardMenu) findViewById(R.id.hwEntry);
        deliveryReport = (CustomCardMenu) findViewById(R.id.deliveryReport);
        leaveApply = (CustomCardMenu) findViewById(R.id.leaveApply);
        leaveStatus = (CustomCardMenu) findViewById(R.id.leaveStatus);
        monitorEntry = (CustomCardMenu) findViewById(R.id.monitorEntry);
        monitorView = (CustomCardMenu) findViewById(R.id.monitorView);
        lessonPlan = (CustomCardMenu) findViewById(R.id.lessonPlan);
        watchLive = (CustomCardMenu) findViewById(R.id.watchLive);
        questionBank = (CustomCardMenu) findViewById(R.id.questionBank);

        taskView = (CustomCardMenu) findViewById(R.id.taskView);


        // watchLive is left out here on purpose. It has its own listener further down that
        // launches the player rather than MainActivity.
        attendance.setOnClickListener(this);
        marks.setOnClickListener(this);
        markEntry.setOnClickListener(this);
        myTeacher.setOnClickListener(this);
        feesDetails.setOnClickListener(this);
        timeTable.setOnClickListener(this);
        homeWork.setOnClickListener(this);
        event.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        busTrax.setOnClickListener(this);
        busTraxAlert.setOnClickListener(this);
        feesStatement.setOnClickListener(this);
        smsApproval.setOnClickListener(this);
        examTimeTable.setOnClickListener(this);
        defaulters.setOnClickListener(this);
        tracking.setOnClickListener(this);
        nbApprove.setOnClickListener(this);
        logout.setOnClickListener(this);
        noticeBoard.setOnClickListener(this);
        attendanceEntry.setOnClickListener(this);
        hwEntry.setOnClickListener(this);
        deliveryReport.setOnClickListener(this);
        leaveApply.setOnClickListener(this);
        leaveStatus.setOnClickListener(this);
        monitorView.setOnClickListener(this);
        monitorEntry.setOnClickListener(this);
        lessonPlan.setOnClickListener(this);
        questionBank.setOnClickListener(this);
        taskView.setOnClickListener(this);

        gridLayout = (GridLayout) findViewById(R.id.gridLayout);

        setupWindowAnimations();

        // Permission prompts are issued at startup, and the result is not acted on in this class.
        checkPermission();

        //Get BusTrax Credentials
        if (Utils.getType(getApplicationContext()).equalsIgnoreCase("principal")) {
            getBusTraxAdminCredentials();
        } else {
            getBusTraxCredentials();
        }

        // These five cards are removed for every user type before the per-type removals below.
        // They can never appear in this menu.
        gridLayout.removeView(busTraxAlert);
        gridLayout.removeView(taskView);
        gridLayout.removeView(questionBank);

        gridLayout.removeView(monitorView);
        gridLayout.removeView(monitorEntry);

        // Students lose the approval, tracking, entry, delivery-report and leave-status cards.
        // Principals lose only leave application, and any other type (staff) loses the fee
        // statement, SMS approval, tracking and notice-board approval cards.
        if (Utils.getType(getApplicationContext()).equalsIgnoreCase("student")) {
            gridLayout.removeView(feesStatement);
            gridLayout.removeView(smsApproval);
            gridLayout.removeView(tracking);
            gridLayout.removeView(nbApprove);

            gridLayout.removeView(markEntry);
            gridLayout.removeView(attendanceEntry);
            gridLayout.removeView(hwEntry);
            gridLayout.removeView(deliveryReport);

            gridLayout.removeView(leaveStatus);
            gridLayout.removeView(taskView);

        } else {
            if (Utils.getType(getApplicationContext()).equalsIgnoreCase("principal")) {
                gridLayout.removeView(leaveApply);
            } else {
                gridLayout.removeView(feesStatement);
                gridLayout.removeView(smsApproval);
                gridLayout.removeView(tracking);
                gridLayout.removeView(nbApprove);
            }
        }

        // The alignment mode is reset after the removals so the grid re-lays out the cards that
        // remain.
        gridLayout.setAlignmentMode(GridLayout.UNDEFINED);

        // This starts the app update check. What happens next is handled inside AppUpdater.
        new AppUpdater(this).start();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The notice board badge shows the stored count under "BADGE_COUNT", or 0 if nothing has
        // been saved yet.
        int count = prefs.getInt("BADGE_COUNT", 0);
        noticeBoard.setBadge(count);

        // The profile request is posted to the image view's queue, so it is sent only after
        // onCreate has finished and the view is attached.
        userImage.post(new Runnable() {
            @Override
            public void run() {

                // Only students use the "studentdetails" endpoint. Principals and every other type
                // both request "staffdetails".
                if (Utils.getType(getApplicationContext()).equalsIgnoreCase("student")) {
                    getUserDetails("studentdetails");
                } else if (Utils.getType(getApplicationContext()).equalsIgnoreCase("principal")) {
                    getUserDetails("staffdetails");
                } else {
                    getUserDetails("staffdetails");
                }
            }
        });

        // The card stays hidden until getLiveStreaming finds a stream, so it cannot be tapped
        // before STREAM holds a real URL.
        watchLive.setVisibility(View.GONE);
        getLiveStreaming();
        watchLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent play = new Intent(getBaseContext(), PlayActivity.class);
                // The stored URL is trimmed and reduced to its video id. If the URL does not match
                // the pattern, the extra is null.
                play.putExtra("youtubeId", getYoutubeId(STREAM.getLiveurl().trim()));
                startActivity(play);
            }
        });
    }

    public static String getYoutubeId(String url) {
        String pattern = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";

        // With the case-insensitive flag the host part matches in any letter case. The [\w\-] id
        // characters cover both cases anyway.
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(url);

        // find() is used rather than matches(), so the URL may be embedded in longer text. Only
        // the first match is used.
        if (matcher.find()) {
            return matcher.group(1);
        }

        return null;
    }

    /*
        LIVE STREAMING API
     */
    private void getLiveStreaming() {
        // The request sends the action name "liveurl" and the institute id. Only the first stream
        // in the response matters.
        restService.getLiveStreaming("liveurl", Utils.getInstituteId(getBaseContext()), new retrofit.Callback<List<LiveStream>>() {
            @Override
            public void success(List<LiveStream> streams, Response response) {
                // A non-empty list shows the card. A null or empty list removes it from the grid
                // and realigns, and a failure leaves it hidden but still in the grid.
                if (streams != null && streams.size() > 0) {
                    STREAM = streams.get(0);
                    watchLive.setVisibility(View.VISIBLE);
                } else {
                    gridLayout.removeView(watchLive);
                    gridLayout.setAlignmentMode(GridLayout.UNDEFINED);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed to the superclass only. The app continues the same way
        // whether each permission was granted or denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {

        // Logout and tracking are handled before the MainActivity intent is built, and they return
        // early so they never reach the switch below.
        if (v.getId() == R.id.logout) {
            showLogoutDialog();
            return;
        } else if (v.getId() == R.id.tracking) {
            startActivity(new Intent(getBaseContext(), VehicleStatusActivity.class));
            return;
        }

        Intent main = new Intent(this, MainActivity.class);

        // Every view routed past the early returns must be a CustomCardMenu, because the cast
        // reads the card's own title for the TITLE extra.
        String title = ((CustomCardMenu) v).getTitle();
        main.putExtra("TITLE", title);

        // GO_TO tells MainActivity which screen to open. The notice board and any unlisted id both
        // send -1.
        switch (v.getId()) {
            case R.id.attendance:
                main.putExtra("GO_TO", Constants.ATTENDANCE_SECTION_SELECTION);
                break;
            case R.id.marks:
                main.putExtra("GO_TO", Constants.MARK_SECTION_SELECTION);
                break;
            case R.id.markEntry:
                main.putExtra("GO_TO", Constants.MARK_ENTRY);
                break;
            case R.id.myTeacher:
                main.putExtra("GO_TO", Constants.TEACHER_SECTION_SELECTION);
                break;
            case R.id.feesDetails:
                main.putExtra("GO_TO", Constants.FEES_SECTION_SELECTION);
                break;
            case R.id.timeTable:
                main.putExtra("GO_TO", Constants.TIME_TABLE);
                break;
            case R.id.homeWork:
                main.putExtra("GO_TO", Constants.HOME_WORK_SELECTION);
                break;
            case R.id.event:
                main.putExtra("GO_TO", Constants.EVENT_SELECTION);
                break;
            case R.id.changePassword:
                main.putExtra("GO_TO", Constants.CHANGE_PASSWORD);
                break;
            case R.id.smsApproval:
                main.putExtra("GO_TO", Constants.SMS_APPROVAL);
                break;
            case R.id.busTrax:
                main.putExtra("GO_TO", Constants.BUS_TRAX);
                break;
            case R.id.busTraxAlert:
                main.putExtra("GO_TO", Constants.BUS_TRAX_ALERT);
                break;
            case R.id.feesStatement:
                main.putExtra("GO_TO", Constants.FEES_STATEMENT);
                break;
            case R.id.examTimeTable:
                main.putExtra("GO_TO", Constants.EXAM_DETAILS);
                break;
            case R.id.nbApprove:
                main.putExtra("GO_TO", Constants.NB_APPROVE);
                break;
            case R.id.defaulters:
                // Students get DEFAULTERS_STUDENT from this card, and everyone else gets
                // DEFAULTERS.
                if ("student".equalsIgnoreCase(Utils.getType(this))) {
                    main.putExtra("GO_TO", Constants.DEFAULTERS_STUDENT);
                } else {
                    main.putExtra("GO_TO", Constants.DEFAULTERS);
                }
                break;
            case R.id.noticeBoard:
                main.putExtra("GO_TO", -1);
                break;
            case R.id.attendanceEntry:
                main.putExtra("GO_TO", Constants.ATT_ENTRY);
                // This card overrides the TITLE already taken from the card with a fixed
                // "Attendance Entry".
                main.putExtra("TITLE", "Attendance Entry");
                break;
            case R.id.hwEntry:
                main.putExtra("GO_TO", Constants.HW_ENTRY);
                break;
            case R.id.deliveryReport:
                main.putExtra("GO_TO", Constants.DELIVERY_REPORT);
                break;
            case R.id.leaveApply:
                main.putExtra("GO_TO", Constants.LEAVE_APPLY);
                break;
            case R.id.leaveStatus:
                // Principals get LEAVE_STATUS_PRINCIPAL, and every other non-student type gets
                // LEAVE_STATUS.
                if (Utils.getType(getApplicationContext()).equalsIgnoreCase("principal")) {
                    main.putExtra("GO_TO", Constants.LEAVE_STATUS_PRINCIPAL);
                } else {
                    main.putExtra("GO_TO", Constants.LEAVE_STATUS);
                }
                break;
            case R.id.monitorEntry:
                main.putExtra("GO_TO", Constants.MONITOR_ENTRY);
                break;
            case R.id.monitorView:
                // Students get MONITOR_VIEW_STUDENT, and staff and principals get MONITOR_VIEW.
                if (Utils.getType(getApplicationContext()).equalsIgnoreCase("student")) {
                    main.putExtra("GO_TO", Constants.MONITOR_VIEW_STUDENT);
                } else {
                    main.putExtra("GO_TO", Constants.MONITOR_VIEW);
                }
                break;
            case R.id.lessonPlan:
                main.putExtra("GO_TO", Constants.LESSION_PLAN);
                break;
            case R.id.questionBank:
                main.putExtra("GO_TO", Constants.QUESTION_BANK);
                break;
            case R.id.taskView:
                main.putExtra("GO_TO", Constants.TASK);
                break;
            default:
                main.putExtra("GO_TO", -1);
                break;
        }
        startActivity(main);
    }

    private void setupWindowAnimations() {
        // Called during onCreate, this sets the enter and leave animations for the transition into
        // this menu.
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    private void showLogoutDialog() {
        // The dialog only confirms. Nothing is cleared unless the user chooses yes and the server
        // then reports success.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("Are you sure to Logout?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void logout() {
        try {

            // Any type other than student or principal is reported to the server as "staff".
            String type = "staff";

            if (Utils.getType(getApplicationContext()).equalsIgnoreCase("student")) {
                type = "student";
            } else if (Utils.getType(getApplicationContext()).equalsIgnoreCase("principal")) {
                type = "principal";
            }

            // The request carries the user id, the mapped type and the current Firebase token. The
            // outer try catches anything thrown while building this call, for example when reading
            // the token.
            restService.logout("logout", Utils.getUserId(getBaseContext()), type, FirebaseInstanceId.getInstance().getToken(), new retrofit.Callback<ProfileResponse>() {
                @Override
                public void success(ProfileResponse response, Response response2) {
                    try {
                        // Only a trimmed, case-insensitive "Success" logs the user out. Any other
                        // result shows a toast, and a null result throws inside the try and is
                        // only printed, so the user sees nothing.
                        if (response.getResult().trim().equalsIgnoreCase("Success")) {
                            // LoginActivity is started before the preferences and stored messages
                            // are cleared, and finish() then removes this menu from the back
                            // stack.
                            startActivity(new Intent(MenuActivity.this, LoginActivity.class));
                            Utils.clearPreference(getApplicationContext());
                            try {
                                // Stored messages are deleted in their own try, so a database
                                // error still lets finish() run.
                                MessageModel.deleteAll(MessageModel.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        } else {
                            Toast.makeText(getBaseContext(), "Unable to logout, try again!!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(getBaseContext(), "Unable to logout, try again!!!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkPermission() {
        // Runtime checks apply only from API 23 on. On older versions, install-time grants cover
        // these permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<>();
            // Write storage is used as the test for both storage permissions. When it is denied,
            // read storage is requested alongside it.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                permissionsNeeded.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                permissionsNeeded.add(Manifest.permission.CALL_PHONE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_DENIED) {
                permissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
            }
            if (checkSelfPermission(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) == PackageManager.PERMISSION_DENIED) {
                permissionsNeeded.add(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            }
            // All denied permissions go out in one request with request code 1. When the list is
            // empty, no prompt is shown.
            if (!permissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
            }
        }
    }

    private void getUserDetails(String apiType) {
        // The endpoint name chosen in onCreate decides whether student or staff details come back.
        // The request is scoped to the stored academic year.
        restService.getStudentDetails(apiType, Utils.getAcademicYear(this), new Callback<List<User>>() {
            @Override
            public void success(List<User> students, Response response) {
                try {
                    // Only the first record is used. A null or empty list throws here and falls
                    // back to initViewsWithError, as does any failure inside initViews.
                    user = students.get(0);
                    initViews();
                } catch (Exception e) {
                    e.printStackTrace();
                    initViewsWithError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                initViewsWithError();
            }
        });
    }

    /**
     * This is the fallback header. It uses the locally stored name and institute name, plus the
     * photo URL from Constants.loginModel, instead of the fetched profile.
     */
    private void initViewsWithError() {
        // The switch-user button appears only when Constants.haveSibling is set. Tapping it
        // reopens login in switch mode and finishes this menu.
        toolSwitchUser.setVisibility(Constants.haveSibling ? View.VISIBLE : View.GONE);
        toolSwitchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, LoginActivity.class);
                intent.putExtra("SwitchUser", true);
                startActivity(intent);
                finish();
            }
        });
        try {
            collapsingToolbar.setTitle(Utils.getName(this));
            String subTitle = Utils.getInstituteName(this);
            collapsingToolbar.setSubtitle(subTitle);

            // Glide loads the photo as a 256x256 bitmap and sets it on the circular view when
            // ready. A failed load leaves the image unchanged.
            Glide.with(this)
                    .load(Constants.loginModel.getPhoto())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(256, 256) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            userImage.setImageBitmap(resource);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        toolSwitchUser.setVisibility(Constants.haveSibling ? View.VISIBLE : View.GONE);
        toolSwitchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, LoginActivity.class);
                intent.putExtra("SwitchUser", true);
                startActivity(intent);
                finish();
            }
        });
        try {
            // A blank fetched name falls back to the stored name. A null name throws and drops
            // into the fallback header.
            collapsingToolbar.setTitle(user.getStud_name().trim().isEmpty() ? Utils.getName(this) : user.getStud_name());

            // The subtitle joins standard and section. For example, standard "X" and section "A"
            // give "X - A".
            String subTitle = String.format("%s - %s", user.getStud_standard(), user.getStud_section());

            // When both parts are empty the format gives " - ", which trims to "-", so the
            // subtitle is blanked instead of showing a lone dash.
            if (subTitle.trim().equalsIgnoreCase("-")) {
                subTitle = "";
            }

            collapsingToolbar.setSubtitle(subTitle);

            Glide.with(this)
                    .load(user.getStud_image())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(256, 256) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            userImage.setImageBitmap(resource);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while filling the header, for example a null field, rebuilds it from
            // the fallback data. The switch-user listener gets set a second time.
            initViewsWithError();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse animation is applied after super, so it governs the transition out of this
        // activity.
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    private void getBusTraxCredentials() {
        // The loading dialog is cancelable, so the user can dismiss it early. The isShowing checks
        // in both callbacks avoid dismissing it a second time.
        mProgressDialog = ProgressDialog.show(this, null, "Loading");
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

        restService.getBusTraxCredentials("bustrax", Utils.getUserId(this), new Callback<List<BustraxCredentialsResponse>>() {
            @Override
            public void success(List<BustraxCredentialsResponse> bustraxCredentialsResponse, Response response) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Only the first credentials record is used. The tracking username and password go
                // into static fields on Utils, and the rest go into this class's static bus
                // fields.
                if (bustraxCredentialsResponse != null && bustraxCredentialsResponse.size() > 0) {
                    BustraxCredentialsResponse response1 = bustraxCredentialsResponse.get(0);
                    mBusNo = response1.getBusNo();
                    mImeiNo = response1.getBusimeino();
                    mContactNo = response1.getBusDriverContact();
                    mEveningTime = response1.getBusEveningtime();
                    mMorningTime = response1.getBusMorningtime();
                    mStopName = response1.getBusStop();
                    Utils.TRACKING_USERNAME = response1.getBustraxusername();
                    Utils.TRACKING_PASSWORD = response1.getBustraxpassword();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Failures are only logged, so the static bus fields keep whatever values they had
                // before.
                if (error != null) {
                    Log.e("!", error.getLocalizedMessage());
                }
            }
        });
    }

    private void getBusTraxAdminCredentials() {
        // The mProgressDialog field is shared with getBusTraxCredentials. The chained call
        // replaces this dialog once it has been dismissed.
        mProgressDialog = ProgressDialog.show(this, null, "Loading");
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

        restService.getBusTraxAdminCredentials("buseslist", new Callback<List<BustraxAdmin>>() {
            @Override
            public void success(List<BustraxAdmin> bustraxAdmin, Response response) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // An empty or null bus list leaves BUSTRAX_ADMIN as it was, but the per-user
                // credentials are still requested.
                if (bustraxAdmin != null && bustraxAdmin.size() > 0) {
                    BUSTRAX_ADMIN = bustraxAdmin;
                }
                // The per-user credentials are fetched only after the admin list succeeds. If the
                // admin call fails, a principal never loads them.
                getBusTraxCredentials();
            }

            @Override
            public void failure(RetrofitError error) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // The admin failure is only logged, and the credentials chain stops here.
                if (error != null) {
                    Log.e("!", error.getLocalizedMessage());
                }
            }
        });
    }
}
