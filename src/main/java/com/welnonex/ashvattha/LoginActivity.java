/*
 * Drives the sign-in screen. It loads academic years into a spinner, checks the typed credentials
 * against the REST service, and then either opens the menu directly or first shows a picker of
 * linked sibling accounts. On start it takes one of three routes: it reopens the sibling picker
 * for a switch-user request, resumes a remembered session from the saved login JSON, or leaves the
 * form in place. It then fetches the year list and a live-stream link. A successful login writes
 * the account into the shared Constants.loginModel and into preferences through Utils, and stored
 * values such as the academic year id and the group and institute ids feed later requests. A
 * notification subject in the launch intent is routed to MainActivity with a title and a section
 * code.
 */
package com.welnonex.ashvattha;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.AcademicYearModel;
import com.welnonex.ashvattha.model.LiveStream;
import com.welnonex.ashvattha.model.LoginModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Constants;
import com.welnonex.ashvattha.utils.Utils;
import com.welnonex.ashvattha.youtube.PlayActivity;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is also the spinner's selection listener, so picking a year writes its id into
 * preferences before any login request reads it.
 */
public class LoginActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.remember_me)
    CheckBox mRememberMe;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.usernameEditText)
    EditText usernameEditText;
    @BindView(R.id.passwordEditText)
    EditText passwordEditText;
    @BindView(R.id.watchLive)
    LinearLayout watchLive;
    @BindView(R.id.liveText)
    TextView liveText;
    @BindView(R.id.academic_year_spinner)
    Spinner academicYearSpinner;
    /**
     * Spinner labels: "Select" sits at index 0 and the server's year values follow in order. The
     * array is null until the year request succeeds.
     */
    String[] academicYearList;
    private ClassAdapter mAdapter;
    /**
     * Year models in server order. Because of the placeholder label, spinner position p is backed
     * by entry p-1.
     */
    private List<AcademicYearModel> academicYearModelList;
    private ApiService restService;

    /**
     * Stream opened by the watch button. It starts as an empty object and is replaced by the first
     * server entry when the stream request returns one.
     */
    private LiveStream STREAM = new LiveStream();
    /**
     * The sibling picker is kept as a field so the close control and each row's click handler can
     * dismiss it.
     */
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Cleared on every start. Only the sibling paths below set it back to true, so a flag left
        // over from an earlier account in the same process does not carry over.
        Constants.haveSibling = false;

        // Switch-user request. It reuses the model already held in Constants.loginModel rather
        // than reading preferences, so it depends on that model having been filled earlier in this
        // process.
        if (getIntent().hasExtra("SwitchUser") && Objects.requireNonNull(getIntent().getExtras()).getBoolean("SwitchUser", false)) {
            try {
                // Counts siblings by walking slots one to five in order and stopping at the first
                // that is null, blank or "0"; the count becomes the number of sibling rows in the
                // picker. For example, slots one and two set with slot three "0" gives 2. If slot
                // one is empty no picker appears and the form stays.
                if (Constants.loginModel.getSiblingone() != null && !Constants.loginModel.getSiblingone().trim().isEmpty()
                        && !Constants.loginModel.getSiblingone().trim().equalsIgnoreCase("0")) {
                    if (Constants.loginModel.getSiblingtwo() != null && !Constants.loginModel.getSiblingtwo().trim().isEmpty()
                            && !Constants.loginModel.getSiblingtwo().trim().equalsIgnoreCase("0")) {

                        if (Constants.loginModel.getSiblingthr() != null && !Constants.loginModel.getSiblingthr().trim().isEmpty()
                                && !Constants.loginModel.getSiblingthr().trim().equalsIgnoreCase("0")) {
                            if (Constants.loginModel.getSiblingfou() != null && !Constants.loginModel.getSiblingfou().trim().isEmpty()
                                    && !Constants.loginModel.getSiblingfou().trim().equalsIgnoreCase("0")) {
                                if (Constants.loginModel.getSiblingfiv() != null && !Constants.loginModel.getSiblingfiv().trim().isEmpty()
                                        && !Constants.loginModel.getSiblingfiv().trim().equalsIgnoreCase("0")) {
                                    showSiblingDialog(Constants.loginModel, 5);
                                } else {
                                    showSiblingDialog(Constants.loginModel, 4);
                                }
                            } else {
                                showSiblingDialog(Constants.loginModel, 3);
                            }
                        } else {
                            showSiblingDialog(Constants.loginModel, 2);
                        }
                    } else {
                        showSiblingDialog(Constants.loginModel, 1);
                    }


                }
            } catch (Exception e) {
                // Any exception, such as a null model, is printed and the login form stays on
                // screen.
                e.printStackTrace();
            }

        } else if (Utils.getRememberValue(getApplicationContext())) {
            try {
                // The JSON read here is the string written by verifyLogin after a successful
                // login.
                Constants.loginModel = new Gson().fromJson(Utils.getLoginModel(LoginActivity.this), new TypeToken<LoginModel>() {
                }.getType());

                // Every branch nested under this test sets haveSibling to true, so the flag simply
                // records whether sibling slot one holds a real value.
                if (Constants.loginModel.getSiblingone() != null && !Constants.loginModel.getSiblingone().trim().isEmpty()
                        && !Constants.loginModel.getSiblingone().trim().equalsIgnoreCase("0")) {
                    if (Constants.loginModel.getSiblingtwo() != null && !Constants.loginModel.getSiblingtwo().trim().isEmpty()
                            && !Constants.loginModel.getSiblingtwo().trim().equalsIgnoreCase("0")) {

                        if (Constants.loginModel.getSiblingthr() != null && !Constants.loginModel.getSiblingtwo().trim().isEmpty()
                                && !Constants.loginModel.getSiblingtwo().trim().equalsIgnoreCase("0")) {
                            Constants.haveSibling = true;
                        } else {
                            Constants.haveSibling = true;
                        }
                    } else {
                        Constants.haveSibling = true;
                    }

                }
                startActivity(new Intent(LoginActivity.this, MenuActivity.class));
                // finish() does not end onCreate. The setup below still runs, including the
                // notification routing that may start MainActivity on top of the menu.
                finish();
            } catch (Exception e) {
                // If parsing or navigation throws, the stack trace is printed and the user falls
                // through to the normal form.
                e.printStackTrace();
            }

        }

        setupWindowAnimations();

        // The adapter starts with the still-null label array. The real labels reach it through
        // updateList once the year request succeeds.
        mAdapter = new ClassAdapter(academicYearList, this);
        academicYearSpinner.setAdapter(mAdapter);

        // The service has to be fetched here, before the year request and the posted live-stream
        // request, because both of them use it.
        restService = ((MainApplication) this.getApplication())
                .getClientInterface();

        academicYearSpinner.setOnItemSelectedListener(this);
        getAcademicYearDetails();


        // Asks Google Play services to prompt for installation or update when they are not usable
        // on this device; the Firebase token lookup during login relies on them.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(LoginActivity.this);
        // The watch button stays hidden until getLiveStreaming finds a stream.
        watchLive.setVisibility(View.GONE);
        // Posting defers the live-stream request until the view's message queue runs, which is
        // after onCreate returns.
        watchLive.post(new Runnable() {
            @Override
            public void run() {
                getLiveStreaming();
            }
        });

        watchLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getBaseContext(), PlayActivity.class);

                // Only the video id parsed from the stream URL is passed on; if the URL does not
                // match the pattern, the extra is null. The button can only be tapped after it
                // becomes visible, and by then STREAM holds server data.
                intent.putExtra("youtubeId", getYoutubeId(STREAM.getLiveurl().trim()));
                startActivity(intent);
            }
        });

        // Notification routing runs only for a remembered session. The subject carries a code
        // after "##": for example, "Exam##2" yields "2" and opens Marks.
        if (getIntent().getExtras() != null && Utils.getRememberValue(getApplicationContext())) {
            // A missing key yields "None", which is treated as no notification.
            String notificationMsg = getIntent().getExtras().getString("message_subject", "None");
            if (!notificationMsg.equalsIgnoreCase("None") && notificationMsg.contains("##")) {
                // The split uses limit -1, which keeps trailing empty parts, so "Notice##" yields
                // an empty code that matches nothing and keeps the Notice Board defaults.
                String subjectCode = notificationMsg.split("##", -1)[1];
                Intent intent = new Intent(this, MainActivity.class);
                // These defaults apply to code "1", to any unknown code, and to "7" when the
                // stored type is not principal.
                intent.putExtra("GO_TO", -1);
                intent.putExtra("TITLE", "Notice Board");

                if (subjectCode.equalsIgnoreCase("4")) {
                    intent.putExtra("TITLE", "Home Work");
                    intent.putExtra("GO_TO", Constants.HOME_WORK_SELECTION);
                } else if (subjectCode.equalsIgnoreCase("7")) {
                    // Codes 7 and 12 choose their target by whether the stored type is principal;
                    // codes 10 and 17 choose by whether it is student.
                    if (Utils.getType(getBaseContext()).equalsIgnoreCase("principal")) {
                        intent.putExtra("TITLE", "SMS Approval");
                        intent.putExtra("GO_TO", Constants.SMS_APPROVAL);
                    }
                } else if (subjectCode.equalsIgnoreCase("1")) {
                    intent.putExtra("TITLE", "Notice Board");
                    intent.putExtra("GO_TO", -1);
                } else if (subjectCode.equalsIgnoreCase("2")) {
                    intent.putExtra("TITLE", "Marks");
                    intent.putExtra("GO_TO", Constants.MARK_SECTION_SELECTION);
                } else if (subjectCode.equalsIgnoreCase("3")) {
                    intent.putExtra("TITLE", "Attendance");
                    intent.putExtra("GO_TO", Constants.ATTENDANCE_SECTION_SELECTION);
                } else if (subjectCode.equalsIgnoreCase("5")) {
                    intent.putExtra("TITLE", "Events");
                    intent.putExtra("GO_TO", Constants.EVENT_SELECTION);
                } else if (subjectCode.equalsIgnoreCase("6")) {
                    intent.putExtra("TITLE", "Fees Details");
                    intent.putExtra("GO_TO", Constants.FEES_SECTION_SELECTION);
                } else if (subjectCode.equalsIgnoreCase("8")) {
                    intent.putExtra("TITLE", "Timetable");
                    intent.putExtra("GO_TO", Constants.TIME_TABLE);
                } else if (subjectCode.equalsIgnoreCase("9")) {
                    intent.putExtra("TITLE", "NB Approval");
                    intent.putExtra("GO_TO", Constants.NB_APPROVE);
                } else if (subjectCode.equalsIgnoreCase("10")) {
                    intent.putExtra("TITLE", "Defaulters");
                    if ("student".equalsIgnoreCase(Utils.getType(this))) {
                        intent.putExtra("GO_TO", Constants.DEFAULTERS_STUDENT);
                    } else {
                        intent.putExtra("GO_TO", Constants.DEFAULTERS);
                    }
                } else if (subjectCode.equalsIgnoreCase("11")) {
                    intent.putExtra("TITLE", "Leave Apply");
                    intent.putExtra("GO_TO", Constants.LEAVE_APPLY);
                } else if (subjectCode.equalsIgnoreCase("12")) {
                    intent.putExtra("TITLE", "Leave Status");
                    if (Utils.getType(getApplicationContext()).equalsIgnoreCase("principal")) {
                        intent.putExtra("GO_TO", Constants.LEAVE_STATUS_PRINCIPAL);
                    } else {
                        intent.putExtra("GO_TO", Constants.LEAVE_STATUS);
                    }
                } else if (subjectCode.equalsIgnoreCase("13")) {
                    intent.putExtra("TITLE", "NB Approval");
                    intent.putExtra("GO_TO", Constants.NB_APPROVE);
                } else if (subjectCode.equalsIgnoreCase("17")) {
                    intent.putExtra("TITLE", "Monitor View");
                    if (Utils.getType(getApplicationContext()).equalsIgnoreCase("student")) {
                        intent.putExtra("GO_TO", Constants.MONITOR_VIEW_STUDENT);
                    } else {
                        intent.putExtra("GO_TO", Constants.MONITOR_VIEW);
                    }

                } else if (subjectCode.equalsIgnoreCase("15")) {
                    // Code 15 only adds the GO_TRAX flag and keeps the default Notice Board title
                    // and -1 target.
                    intent.putExtra("GO_TRAX", true);
                }
                startActivity(intent);
            }
        }


    }


    /**
     * Returns the first 11-character video id found in a youtu.be or youtube.com address, or null
     * when nothing matches. Group 1 of the pattern holds the id, so a short link whose path is
     * exactly an 11-character id returns that id.
     */
    public static String getYoutubeId(String youtubeUrl) {
        // The id must be followed by a non-id character or the end of the text. The negative
        // lookahead rejects an id that sits inside an HTML attribute or anchor text, and matching
        // ignores case.
        String pattern = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }


    private void getLiveStreaming() {
        // Requests the live URL for the institute id held in preferences.
        restService.getLiveStreaming("liveurl", Utils.getInstituteId(getBaseContext()), new Callback<List<LiveStream>>() {
            @Override
            public void success(List<LiveStream> liveStreams, Response response) {
                // Only the first entry is used. A null or empty list, or a failed request (whose
                // callback is empty), leaves the button hidden.
                if (liveStreams != null && liveStreams.size() > 0) {
                    STREAM = liveStreams.get(0);
                    watchLive.setVisibility(View.VISIBLE);
                    // Fades the label from opaque to clear and back again, repeating forever, so
                    // the live label blinks.
                    Animation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(1000); //You can manage the blinking time with this parameter
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.REVERSE);
                    liveText.startAnimation(anim);
                }


            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * Fetches the years, builds the spinner labels, and preselects the academic year that matches
     * today's date.
     */
    private void getAcademicYearDetails() {
        restService.getAcademicYears("acayear", new Callback<List<AcademicYearModel>>() {
            @Override
            public void success(final List<AcademicYearModel> list, final Response response) {
                academicYearModelList = list;
                // One extra slot holds the placeholder, so n years give n+1 labels.
                academicYearList = new String[list.size() + 1];
                academicYearList[0] = "Select";
                for (int i = 0; i < list.size(); i++) {
                    academicYearList[i + 1] = list.get(i).getValue();
                }

                mAdapter.updateList(academicYearList);
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                // MONTH is zero-based, so APRIL is 3 and the test is true from May onward. For
                // June (5) of year Y the label is "Y-(Y+1)"; for March (2) it is "(Y-1)-Y".
                int currentMonth = calendar.get(Calendar.MONTH);

                String academicYear;
                if (currentMonth > Calendar.APRIL) {
                    academicYear = currentYear + "-" + (currentYear + 1);
                } else {
                    academicYear = (currentYear - 1) + "-" + currentYear;
                }
                // Selection is by exact label text. If no server label has that form, indexOf
                // returns -1 and that value is what gets passed.
                academicYearSpinner.setSelection(Arrays.asList(academicYearList).indexOf(academicYear));

                // Brings the login button back in place of the progress wheel.
                hideDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("ERROR", String.valueOf(error.getMessage()));
                hideDialog();
                // No retry follows, because the year request is issued only from onCreate.
                Toast.makeText(getApplicationContext(), "Please check your internet connection. \n Check with Administrator.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Applies the custom enter and leave animations to the transition into this screen.
     */
    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    /**
     * showDialog and hideDialog swap the progress wheel with the login button, so the button
     * cannot be tapped again while a request is running.
     */
    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
    }

    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
    }


    /**
     * Validates the form, then sends the trimmed credentials with the "login" action and the
     * academic year id stored by onItemSelected, and branches on the result.
     */
    @OnClick(R.id.loginButton)
    public void verifyLogin() {
        if (validateCredentials()) {
            showDialog();
            restService.checkLogin(usernameEditText.getText().toString().trim(), passwordEditText
                    .getText().toString().trim(), "login", Utils.getAcademicYear(this), new Callback<LoginModel>() {
                @Override
                public void success(LoginModel checkLogin, Response response) {
                    hideDialog();
                    // The comparison with "Success" is exact and case-sensitive. Any other result
                    // opens the check-username dialog.
                    if (checkLogin.getResult().equals("Success")) {
                        Constants.loginModel = checkLogin;
                        // The typed credentials are put on the model before it is saved, because
                        // row 0 of the sibling picker logs in again with them.
                        Constants.loginModel.setUserName(usernameEditText.getText().toString().trim());
                        Constants.loginModel.setPassword(passwordEditText.getText().toString().trim());
                        Gson gson = new Gson();
                        Type type = new TypeToken<LoginModel>() {
                        }.getType();
                        JsonElement element = gson.toJsonTree(Constants.loginModel, type);
                        // This saved JSON is what the remember-me path in onCreate restores.
                        Utils.setLoginModel(LoginActivity.this, element.toString());

                        // Same slot walk as in onCreate. When siblings exist, the user picks an
                        // account and siblingLogin finishes the sign-in, so in that case the
                        // remember flag and the stored ids are written there instead of here.
                        if (Constants.loginModel.getSiblingone() != null && !Constants.loginModel.getSiblingone().trim().isEmpty()
                                && !Constants.loginModel.getSiblingone().trim().equalsIgnoreCase("0")) {
                            if (Constants.loginModel.getSiblingtwo() != null && !Constants.loginModel.getSiblingtwo().trim().isEmpty()
                                    && !Constants.loginModel.getSiblingtwo().trim().equalsIgnoreCase("0")) {

                                if (Constants.loginModel.getSiblingthr() != null && !Constants.loginModel.getSiblingthr().trim().isEmpty()
                                        && !Constants.loginModel.getSiblingthr().trim().equalsIgnoreCase("0")) {
                                    if (Constants.loginModel.getSiblingfou() != null && !Constants.loginModel.getSiblingfou().trim().isEmpty()
                                            && !Constants.loginModel.getSiblingfou().trim().equalsIgnoreCase("0")) {
                                        if (Constants.loginModel.getSiblingfiv() != null && !Constants.loginModel.getSiblingfiv().trim().isEmpty()
                                                && !Constants.loginModel.getSiblingfiv().trim().equalsIgnoreCase("0")) {
                                            showSiblingDialog(Constants.loginModel, 5);
                                        } else {
                                            showSiblingDialog(Constants.loginModel, 4);
                                        }
                                    } else {
                                        showSiblingDialog(Constants.loginModel, 3);
                                    }
                                } else {
                                    showSiblingDialog(Constants.loginModel, 2);
                                }
                            } else {
                                showSiblingDialog(Constants.loginModel, 1);
                            }
                        } else {
                            loginButton.setText("Success");
                            // The flag is only ever set here, never cleared, so an unchecked box
                            // leaves an earlier true value in place.
                            if (mRememberMe.isChecked()) {
                                Utils.setRememberValue(getApplicationContext(), true);
                            }

                            // The account fields are written to preferences only when the stored
                            // group and institute ids already equal those in the response.
                            // Otherwise the saved model and the remember flag are cleared and the
                            // user stays on the form.
                            if (Utils.getGroupId(getApplicationContext()).equalsIgnoreCase(Constants.loginModel.getGroupid())
                                    && Utils.getInstituteId(getApplicationContext()).equalsIgnoreCase(Constants.loginModel.getInstituteid())) {
                                Utils.setUserId(getApplicationContext(), Constants.loginModel.getUserid());
                                Utils.setGroupId(getApplicationContext(), Constants.loginModel.getGroupid());
                                Utils.setInstituteId(getApplicationContext(), Constants.loginModel.getInstituteid());
                                Utils.setInstituteName(getApplicationContext(), Constants.loginModel.getInstname());
                                Utils.setType(getApplicationContext(), Constants.loginModel.getType());
                                Utils.setName(getApplicationContext(), Constants.loginModel.getName());

                                // Academic year, registration id, section name and class name are
                                // stored only for students; other types keep whatever values were
                                // stored before.
                                if ("student".equalsIgnoreCase(Constants.loginModel.getType())) {
                                    Utils.setAcademicYear(getApplicationContext(), Constants.loginModel.getAcayear());
                                    Utils.setRegistrationId(getApplicationContext(), Constants.loginModel.getRegistrationId());
                                    Utils.setSectionName(getApplicationContext(), Constants.loginModel.getSectionName());
                                    Utils.setClassName(getApplicationContext(), Constants.loginModel.getClassName());
                                }

                                // Section and class ids are stored for every account type.
                                Utils.setSectionId(getApplicationContext(), Constants.loginModel.getSectionId());
                                Utils.setClassId(getApplicationContext(), Constants.loginModel.getClassId());

                                // The token lookup is asynchronous and the menu opens without
                                // waiting for it; the listener only runs if the lookup succeeds.
                                FirebaseInstanceId.getInstance().getInstanceId()
                                        .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                            @Override
                                            public void onSuccess(final InstanceIdResult instanceIdResult) {

                                                String newToken = instanceIdResult.getToken();
                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                                try {
                                                    String registrationId = prefs.getString("registration_id", "");
                                                    // The token is sent only when it differs from the
                                                    // "registration_id" preference and a user id is
                                                    // stored. An exception in this block is printed and
                                                    // otherwise ignored.
                                                    if (!registrationId.equals(newToken) && !TextUtils.isEmpty(Utils.getUserId(getBaseContext())))
                                                        sendRegId(newToken);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });

                                startActivity(new Intent(LoginActivity.this, MenuActivity.class));
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please check User name or Password ", Toast.LENGTH_SHORT).show();
                                loginButton.setText("Failure");
                                Utils.setLoginModel(LoginActivity.this, "");
                                Utils.setRememberValue(getApplicationContext(), false);
                            }
                        }
                    } else {
                        // Reached whenever the response's result is not exactly "Success".
                        showCheckUserDialog();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("ERROR", String.valueOf(error.getMessage()));
                    hideDialog();
                    Toast.makeText(LoginActivity.this, "Please check the internet connection.", Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    /**
     * Builds a non-cancelable picker with size+1 rows. Row 0 is the account that logged in and
     * rows 1 to size are sibling slots one to size; for example, size 2 shows the account plus
     * siblings one and two. Tapping a row dismisses the picker and runs siblingLogin with that
     * row's credentials.
     */
    private void showSiblingDialog(LoginModel checkLogin, int size) {
        try {

            // The flag is set before any view work, so it stays true even if an exception stops
            // the dialog from appearing.
            Constants.haveSibling = true;

            View view = LayoutInflater.from(this).inflate(R.layout.sibling_dialog, null);
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // alertDialog is assigned near the end of this method, before show, so it is
                    // already set by the time any click can arrive.
                    alertDialog.dismiss();
                }
            });
            LinearLayout siblingLayout = view.findViewById(R.id.sibling);

            LinearLayout.LayoutParams layoutParamsAll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParamsAll.setMargins(5, 5, 5, 5);

            // Each row's photo border gets a random colour from the material palette.
            ColorGenerator color = ColorGenerator.MATERIAL;

            for (int i = 0; i <= size; i++) {
                if (i == 0) {
                    View view1 = LayoutInflater.from(this).inflate(R.layout.profile_item, null);
                    TextView name = view1.findViewById(R.id.name);
                    TextView className = view1.findViewById(R.id.className);
                    TextView sectionName = view1.findViewById(R.id.sectionName);
                    TextView registerNo = view1.findViewById(R.id.contact);
                    RoundedImageView photo = view1.findViewById(R.id.view);

                    name.setText(checkLogin.getName());
                    className.setText(checkLogin.getClassName());
                    sectionName.setText(checkLogin.getSectionName());
                    registerNo.setText("Reg No. " + checkLogin.getRegistrationId());
                    photo.setBorderColor(color.getRandomColor());
                    // A null photo URL makes trim throw; the catch at the end prints it and no
                    // dialog is shown. Glide shows the user icon as a placeholder while the image
                    // loads.
                    Glide.with(this).load(checkLogin.getPhoto().trim()).asBitmap().placeholder(R.mipmap.user_icon).into(photo);
                    // Every row is tagged with the same model, and each click handler reads the
                    // username and password for its own slot from that model.
                    view1.setTag(checkLogin);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final LoginModel model = (LoginModel) v.getTag();
                            alertDialog.dismiss();
                            // Row 0 uses the credentials put on the model at login or restored
                            // with it from the saved JSON.
                            siblingLogin(model.getUserName(), model.getPassword());
                        }
                    });
                    siblingLayout.addView(view1, layoutParamsAll);


                } else if (i == 1) {
                    View view1 = LayoutInflater.from(this).inflate(R.layout.profile_item, null);
                    TextView name = view1.findViewById(R.id.name);
                    TextView className = view1.findViewById(R.id.className);
                    TextView sectionName = view1.findViewById(R.id.sectionName);
                    TextView registerNo = view1.findViewById(R.id.contact);
                    RoundedImageView photo = view1.findViewById(R.id.view);

                    name.setText(checkLogin.getSiblingonename());
                    className.setText(checkLogin.getSiblingoneclassname());
                    sectionName.setText(checkLogin.getSiblingonesecname());
                    registerNo.setText("Reg No. " + checkLogin.getSiblingoneregno());
                    photo.setBorderColor(color.getRandomColor());
                    Glide.with(this).load(checkLogin.getSiblingonephoto().trim()).asBitmap().placeholder(R.mipmap.user_icon).into(photo);

                    view1.setTag(checkLogin);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final LoginModel model = (LoginModel) v.getTag();
                            alertDialog.dismiss();
                            // Rows 1 to 5 follow the same pattern, each reading the username and
                            // password of its numbered sibling slot.
                            siblingLogin(model.getSiblingoneusername(), model.getSiblingonepassword());
                        }
                    });
                    siblingLayout.addView(view1, layoutParamsAll);

                } else if (i == 2) {
                    View view1 = LayoutInflater.from(this).inflate(R.layout.profile_item, null);
                    TextView name = view1.findViewById(R.id.name);
                    TextView className = view1.findViewById(R.id.className);
                    TextView sectionName = view1.findViewById(R.id.sectionName);
                    TextView registerNo = view1.findViewById(R.id.contact);
                    RoundedImageView photo = view1.findViewById(R.id.view);

                    name.setText(checkLogin.getSiblingtwoname());
                    className.setText(checkLogin.getSiblingtwoclassname());
                    sectionName.setText(checkLogin.getSiblingtwosecname());
                    registerNo.setText("Reg No. " + checkLogin.getSiblingtworegno());
                    photo.setBorderColor(color.getRandomColor());
                    Glide.with(this).load(checkLogin.getSiblingtwophoto().trim()).asBitmap().placeholder(R.mipmap.user_icon).into(photo);

                    view1.setTag(checkLogin);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final LoginModel model = (LoginModel) v.getTag();
                            alertDialog.dismiss();
                            siblingLogin(model.getSiblingtwousername(), model.getSiblingtwopassword());
                        }
                    });
                    siblingLayout.addView(view1, layoutParamsAll);
                } else if (i == 3) {
                    View view1 = LayoutInflater.from(this).inflate(R.layout.profile_item, null);
                    TextView name = view1.findViewById(R.id.name);
                    TextView className = view1.findViewById(R.id.className);
                    TextView sectionName = view1.findViewById(R.id.sectionName);
                    TextView registerNo = view1.findViewById(R.id.contact);
                    RoundedImageView photo = view1.findViewById(R.id.view);

                    name.setText(checkLogin.getSiblingthrname());
                    className.setText(checkLogin.getSiblingthrclassname());
                    sectionName.setText(checkLogin.getSiblingthrsecname());
                    registerNo.setText("Reg No. " + checkLogin.getSiblingthrregno());
                    photo.setBorderColor(color.getRandomColor());
                    Glide.with(this).load(checkLogin.getSiblingthrphoto().trim()).asBitmap().placeholder(R.mipmap.user_icon).into(photo);

                    view1.setTag(checkLogin);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final LoginModel model = (LoginModel) v.getTag();
                            alertDialog.dismiss();
                            siblingLogin(model.getSiblingthrusername(), model.getSiblingthrpassword());
                        }
                    });
                    siblingLayout.addView(view1, layoutParamsAll);
                } else if (i == 4) {
                    View view1 = LayoutInflater.from(this).inflate(R.layout.profile_item, null);
                    TextView name = view1.findViewById(R.id.name);
                    TextView className = view1.findViewById(R.id.className);
                    TextView sectionName = view1.findViewById(R.id.sectionName);
                    TextView registerNo = view1.findViewById(R.id.contact);
                    RoundedImageView photo = view1.findViewById(R.id.view);

                    name.setText(checkLogin.getSiblingfouname());
                    className.setText(checkLogin.getSiblingfouclassname());
                    sectionName.setText(checkLogin.getSiblingfousecname());
                    registerNo.setText("Reg No. " + checkLogin.getSiblingfouregno());
                    photo.setBorderColor(color.getRandomColor());
                    Glide.with(this).load(checkLogin.getSiblingfouphoto().trim()).asBitmap().placeholder(R.mipmap.user_icon).into(photo);


                    view1.setTag(checkLogin);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final LoginModel model = (LoginModel) v.getTag();
                            alertDialog.dismiss();
                            siblingLogin(model.getSiblingfouusername(), model.getSiblingfoupassword());
                        }
                    });
                    siblingLayout.addView(view1, layoutParamsAll);
                } else if (i == 5) {
                    View view1 = LayoutInflater.from(this).inflate(R.layout.profile_item, null);
                    TextView name = view1.findViewById(R.id.name);
                    TextView className = view1.findViewById(R.id.className);
                    TextView sectionName = view1.findViewById(R.id.sectionName);
                    TextView registerNo = view1.findViewById(R.id.contact);
                    RoundedImageView photo = view1.findViewById(R.id.view);

                    name.setText(checkLogin.getSiblingfivname());
                    className.setText(checkLogin.getSiblingfivclassname());
                    sectionName.setText(checkLogin.getSiblingfivsecname());
                    registerNo.setText("Reg No. " + checkLogin.getSiblingfivregno());
                    photo.setBorderColor(color.getRandomColor());
                    Glide.with(this).load(checkLogin.getSiblingfivphoto().trim()).asBitmap().placeholder(R.mipmap.user_icon).into(photo);

                    view1.setTag(checkLogin);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final LoginModel model = (LoginModel) v.getTag();
                            alertDialog.dismiss();
                            siblingLogin(model.getSiblingfivusername(), model.getSiblingfivpassword());
                        }
                    });
                    siblingLayout.addView(view1, layoutParamsAll);
                }
            }

            // Non-cancelable, so back presses and outside taps do not close it; only the close
            // control or a row tap does.
            alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setView(view);
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in the chosen account with the "singlelogin" action. Unlike verifyLogin, it does not
     * replace Constants.loginModel or the saved JSON, which keep describing the primary account.
     */
    public void siblingLogin(String userName, String password) {
        showDialog();
        restService.checkLogin(userName.trim(), password.trim(), "singlelogin", Utils.getAcademicYear(this), new Callback<LoginModel>() {
            @Override
            public void success(LoginModel checkLogin, Response response) {
                hideDialog();
                if (checkLogin.getResult().equals("Success")) {
                    loginButton.setText("Success");
                    if (mRememberMe.isChecked()) {
                        Utils.setRememberValue(getApplicationContext(), true);
                    }

                    // The gate compares the stored preferences with the primary model in
                    // Constants.loginModel, while the values written afterwards come from this
                    // response.
                    if (Utils.getGroupId(getApplicationContext()).equalsIgnoreCase(Constants.loginModel.getGroupid())
                            && Utils.getInstituteId(getApplicationContext()).equalsIgnoreCase(Constants.loginModel.getInstituteid())) {
                        Utils.setUserId(getApplicationContext(), checkLogin.getUserid());
                        Utils.setGroupId(getApplicationContext(), checkLogin.getGroupid());
                        Utils.setInstituteId(getApplicationContext(), checkLogin.getInstituteid());
                        Utils.setInstituteName(getApplicationContext(), checkLogin.getInstname());
                        Utils.setType(getApplicationContext(), checkLogin.getType());
                        Utils.setName(getApplicationContext(), checkLogin.getName());
                        if ("student".equalsIgnoreCase(checkLogin.getType())) {
                            Utils.setAcademicYear(getApplicationContext(), checkLogin.getAcayear());
                            Utils.setRegistrationId(getApplicationContext(), checkLogin.getRegistrationId());
                            Utils.setSectionName(getApplicationContext(), checkLogin.getSectionName());
                            Utils.setClassName(getApplicationContext(), checkLogin.getClassName());
                        }

                        Utils.setSectionId(getApplicationContext(), checkLogin.getSectionId());
                        Utils.setClassId(getApplicationContext(), checkLogin.getClassId());

                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                    @Override
                                    public void onSuccess(final InstanceIdResult instanceIdResult) {

                                        String newToken = instanceIdResult.getToken();
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                        try {
                                            String registrationId = prefs.getString("registration_id", "");
                                            // The same token rule as in verifyLogin: send only
                                            // when the token is new and a user id is stored.
                                            if (!registrationId.equals(newToken) && !TextUtils.isEmpty(Utils.getUserId(getBaseContext())))
                                                sendRegId(newToken);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                        startActivity(new Intent(LoginActivity.this, MenuActivity.class));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check User name or Password ", Toast.LENGTH_SHORT).show();
                        loginButton.setText("Failure");
                        Utils.setLoginModel(LoginActivity.this, "");
                        Utils.setRememberValue(getApplicationContext(), false);
                    }


                } else {
                    // Reached when the response's result is not exactly "Success".
                    showCheckUserDialog();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("ERROR", String.valueOf(error.getMessage()));
                hideDialog();
                Toast.makeText(LoginActivity.this, "Please check the internet connection.", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Builds its own service reference and registers the device token against the stored user id
     * and type. Both callbacks are empty, so neither success nor failure is acted on.
     */
    private void sendRegId(String newToken) {
        ApiService restService = ((MainApplication) this.getApplication()).getClientInterface();
        restService.updateDeviceId("storeRegId", newToken, Utils.getUserId(getApplicationContext()), Utils.getType(getApplicationContext()), new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * Uses the framework AlertDialog rather than the AppCompat one used by the sibling picker; its
     * only button closes it with no further action.
     */
    private void showCheckUserDialog() {
        new android.app.AlertDialog.Builder(this)
                .setTitle("Note")
                .setMessage(R.string.check_username)
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Checks the username, then the password, then the year. The first check that fails shows its
     * toast and the method returns false; text of only whitespace counts as empty because of trim.
     */
    private boolean validateCredentials() {
        if (usernameEditText.getText().toString().trim().length() != 0) {
            if (passwordEditText.getText().toString().trim().length() != 0) {
                // Position 0 is the "Select" placeholder, so an unchosen year blocks login.
                if (academicYearSpinner.getSelectedItemPosition() != 0) {
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), "Please choose academic year.", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(getApplicationContext(), "Password should not be empty", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Username should not be empty", Toast.LENGTH_SHORT).show();
        }

        return false;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Choosing the placeholder leaves the previously stored year id unchanged.
        if (position != 0) {
            Utils.setAcademicYear(this, academicYearModelList.get(position - 1).getId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse transition after the default back handling finishes the screen.
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }


}
