/*
 * Lets a user pick or record a video, preview it, enter a subject and message, and choose who
 * should receive it. It then starts UploadService with the video URI and every choice packed into
 * intent extras. The type spinner decides which recipient list is fetched through ApiService
 * callbacks: teaching staff, non-teaching staff, groups, or class and section followed by
 * students. Each list is loaded into the multi-select spinner as parallel name and id arrays whose
 * slot 0 means All. Spinner indices collected in NAMES become a comma-separated id string on
 * submit. The Google account comes from saved state or shared preferences, and each resume checks
 * Play Services and the account, with answers returning through onActivityResult keyed by the
 * request codes below.
 */
package com.welnonex.ashvattha.youtube;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.MainApplication;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.model.SmsGroupModel;
import com.welnonex.ashvattha.model.StudentModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.MultiSelectSpinner;
import com.welnonex.ashvattha.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Listens to its own class, section and type spinners. onItemSelected tells them apart by the view
 * id of the parent.
 */
public class YoutubeUploadActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * REQUEST_GMS_ERROR_DIALOG is not used in this class.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
    private static final int REQUEST_GMS_ERROR_DIALOG = 1;
    private static final int REQUEST_ACCOUNT_PICKER = 2;
    private static final int REQUEST_AUTHORIZATION = 3;
    private static final int RESULT_PICK_IMAGE_CROP = 4;
    private static final int RESULT_VIDEO_CAP = 5;

    /**
     * Account name given to the credential. It comes from the saved instance state, from shared
     * preferences, or from the account picker, and may stay null until the user picks one.
     */
    private String mChosenAccountName;
    /**
     * Keys shared by the intent extras sent to UploadService, the saved instance Bundle and the
     * default shared preferences entry for the account.
     */
    public static final String ACCOUNT_KEY = "accountName";
    public static final String OC_TITLE = "octitle";
    public static final String OC_DESCRIPTION = "ocdescription";
    public static final String YOUTUBE_ID = "youtubeId";

    /**
     * Action of a local broadcast that carries an Intent, under the param key, to be started for
     * authorization.
     */
    static final String REQUEST_AUTHORIZATION_INTENT = "com.welnonex.ashvattha.youtube.RequestAuth";
    static final String REQUEST_AUTHORIZATION_INTENT_PARAM =
            "com.welnonex.ashvattha.youtube.RequestAuth.param";

    @BindView(R.id.subject) MaterialEditText subject;
    @BindView(R.id.message) MaterialEditText message;
    private UploadBroadcastReceiver broadcastReceiver;
    GoogleAccountCredential credential;
    Uri mFileURI;
    @BindView(R.id.progress_wheel) ProgressBar progressWheel;
    @BindView(R.id.type_spinner) Spinner typeSpinner;
    @BindView(R.id.class_spinner) Spinner classSpinner;
    @BindView(R.id.section_spinner) Spinner sectionSpinner;
    @BindView(R.id.individual_spinner) MultiSelectSpinner individualSpinner;
    @BindView(R.id.name_layout) LinearLayout nameLayout;
    @BindView(R.id.class_section) LinearLayout mClassSection;
    @BindView(R.id.section_layout) LinearLayout sectionLayout;
    private ApiService restService;
    private ClassSectionModel classSectionModel;
    /**
     * Spinner positions map to userType codes on submit: 0 All to "0", 1 Teaching Staff to "2", 2
     * Non Teaching staff to "3", 3 Group to "4", and 4 Student to "1".
     */
    private String[] typeList = new String[]{"All","Teaching Staff", "Non Teaching staff", "Group", "Student"};
    /**
     * Single-entry placeholder the recipient spinner is reset to whenever any spinner selection
     * changes.
     */
    private String[] nameList = new String[]{"All"};
    private String[] classList = new String[]{"ALL"};
    private String[] sectionList = new String[]{"ALL"};
    private String[] mClassList = new String[]{"ALL"};
    private String[] mStudentList = new String[]{"All"};
    /**
     * Each id array runs parallel to its name array, so index i of a name list holds the display
     * name for the id at index i. The fetch callbacks write "0" into slot 0 of the staff and
     * non-staff arrays to mean All.
     */
    private String[] mStudentId = new String[]{"-1"};
    private String[] mSectionList = new String[]{"ALL"};
    /**
     * Filled by both the teaching-staff fetch and the group fetch, so it holds whichever of the
     * two finished last.
     */
    private String[] mStaffList = new String[]{"All"};
    private String[] mStaffId = new String[]{"-1"};
    private String[] mNonStaffList = new String[]{"All"};
    private String[] mNonStaffId = new String[]{"-1"};
    /**
     * Indices selected in the recipient spinner, in the order the spinner reports them. It is
     * emptied on every spinner change and after every list load, and it is read only when the
     * upload button is pressed.
     */
    List<Integer> NAMES = new ArrayList<>();
    private ClassAdapter classAdapter;
    private ClassAdapter sectionAdapter;


    /**
     * Wires the views, adapters and listeners, starts the class and section fetch, and builds the
     * credential. The account is then restored before any click can read mChosenAccountName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_upload);
        setupWindowAnimations();
        restService = ((MainApplication)getApplication()).getClientInterface();
        ButterKnife.bind(this);
        progressWheel.setVisibility(View.GONE);

        // Each spinner gets its own ClassAdapter over its array. The class and section adapters
        // are kept as fields so the network callback can swap their lists in later.
        ClassAdapter typeAdapter = new ClassAdapter(typeList, this);
        classAdapter = new ClassAdapter(classList, this);
        sectionAdapter = new ClassAdapter(sectionList, this);
        restService = ((MainApplication)getApplication()).getClientInterface();
        classSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setOnItemSelectedListener(this);
        typeSpinner.setOnItemSelectedListener(this);
        typeSpinner.setAdapter(typeAdapter);
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);
        individualSpinner.setItems(nameList);

        // Only the index callback is used. The chosen positions are stored as given and are mapped
        // to ids only at submit time.
        individualSpinner.setListener(new MultiSelectSpinner.OnMultipleItemsSelectedListener() {
            @Override
            public void selectedIndices(List<Integer> indices) {
                NAMES = indices;
            }

            @Override
            public void selectedStrings(List<String> strings) {
            }
        });

        // Playback setup is wrapped so that a failure here is only logged and does not stop the
        // rest of onCreate.
        try {
            mVideoView = findViewById(R.id.videoView);
            mc = new MediaController(this);
            mVideoView.setMediaController(mc);
            mc.show();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs asynchronously, so the class and section spinners keep their single ALL entry until
        // the success callback replaces the lists.
        getClassSectionDetails();


        findViewById(R.id.back).setOnClickListener(v ->{
            finish();
            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
        });

        // OAuth2 credential for the scopes in Auth.SCOPES. Exponential back-off makes failed
        // requests made with it retry with growing delays.
        credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(),
                Arrays.asList(Auth.SCOPES));
        credential.setBackOff(new ExponentialBackOff());

        // A recreated activity takes the account from the Bundle written in onSaveInstanceState. A
        // fresh start reads the last account saved by saveAccount.
        if (savedInstanceState != null) {
            mChosenAccountName = savedInstanceState.getString(ACCOUNT_KEY);
        } else {
            loadAccount();
        }

        // Leaves the credential without an account when none is known. getAccountDetails in
        // onResume then opens the picker.
        if(mChosenAccountName != null && !mChosenAccountName.isEmpty()) {
            credential.setSelectedAccountName(mChosenAccountName);
        }

        // The upload button checks the inputs in order (subject, message, then a chosen video) and
        // stops at the first missing one with a toast. It then computes the recipient fields and
        // hands everything to UploadService.
        findViewById(R.id.update).setOnClickListener(v -> {
            if(subject.getText().toString().trim().isEmpty()){
                Toast.makeText(this,"Please enter subject", Toast.LENGTH_SHORT).show();
                return;
            }else if(message.getText().toString().trim().isEmpty()){
                Toast.makeText(this,"Please enter message", Toast.LENGTH_SHORT).show();
                return;
            } else if(mFileURI == null){
                Toast.makeText(this,"Please select or record video", Toast.LENGTH_SHORT).show();
                return;
            }

            // Defaults used when the type is not Student: class and section "-1". For Student,
            // position 0 (All) becomes "0".
            String classId = "-1";
            String sectionId = "-1";
            String userType = "0";
            String userId;

            // Class and section positions are offset by one because slot 0 is All. For example,
            // class position 3 reads getClasses().get(2).
            if(typeSpinner.getSelectedItemPosition() == 4){
                if(classSpinner.getSelectedItemPosition() == 0)
                    classId = "0";
                else
                    classId = classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition()-1).getClassid();

                if(sectionSpinner.getSelectedItemPosition() == 0)
                    sectionId = "0";
                else
                    sectionId = classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition()-1).getSecid();
            }

            // An empty selection, or a selection whose first index is 0 (All), sends userId "0".
            // Any other selection is mapped through the id array of the current type.
            if(NAMES.size()==0){
                userId = "0";
            }else if(NAMES.get(0)==0){
                userId = "0";
            }else {
                // Joins the selected ids with commas. For example, NAMES [2, 5] with mStaffId[2] =
                // "17" and mStaffId[5] = "42" gives "17,42".
                if(typeSpinner.getSelectedItemPosition() == 1){
                    userId="";
                    for(int i = 0; i < NAMES.size(); i++){
                        userId = userId + (!userId.isEmpty() ? "," : "") + mStaffId[NAMES.get(i)];
                    }

                }else if(typeSpinner.getSelectedItemPosition() == 2){
                    userId="";
                    for(int i = 0; i < NAMES.size(); i++){
                        userId = userId + (!userId.isEmpty() ? "," : "") + mNonStaffId[NAMES.get(i)];
                    }

                }else if(typeSpinner.getSelectedItemPosition() == 3){
                    // The Group type reads mStaffId because getGroupDetails fills the staff arrays
                    // with group ids.
                    userId= "";
                    for(int i = 0; i < NAMES.size(); i++){
                        userId = userId + (!userId.isEmpty() ? "," : "") + mStaffId[NAMES.get(i)];
                    }

                }else if(typeSpinner.getSelectedItemPosition() == 4){
                    userId="";
                    for(int i = 0; i < NAMES.size(); i++){
                        userId = userId + (!userId.isEmpty() ? "," : "") + mStudentId[NAMES.get(i)];
                    }
                }else
                    userId="-1";
            }


            // Position 4 (Student) maps to "1", not "4". Any position outside 0 to 4 keeps the
            // default "0".
            switch (typeSpinner.getSelectedItemPosition()){
                case 0:
                    userType = "0";
                    break;
                case 1:
                    userType = "2";
                    break;
                case 2:
                    userType = "3";
                    break;
                case 3:
                    userType = "4";
                    break;
                case 4:
                    userType = "1";
                    break;
            }

            if(subject.getText().toString().trim().isEmpty()){
                Toast.makeText(this,"Please enter subject", Toast.LENGTH_SHORT).show();
                return;
            }else if(message.getText().toString().trim().isEmpty()){
                Toast.makeText(this,"Please enter message", Toast.LENGTH_SHORT).show();
                return;
            }

            // The video URI travels as the intent data. Titles, recipients, the login id and the
            // academic year travel as string extras under the keys read by UploadService.
            Intent intent = new Intent(this, UploadService.class);
            intent.setData(mFileURI);
            intent.putExtra(ACCOUNT_KEY, mChosenAccountName);
            intent.putExtra(OC_TITLE, subject.getText().toString());
            intent.putExtra(OC_DESCRIPTION, message.getText().toString());
            intent.putExtra("classId", classId);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("userType", userType);
            intent.putExtra("userId", userId);
            intent.putExtra("loginId", Utils.getUserId(this));
            intent.putExtra("academicYear", Utils.getAcademicYear(this));
            // The activity finishes right after starting the service, so the upload goes on
            // without this screen.
            startService(intent);
            Toast.makeText(this, "YouTube Video upload started", Toast.LENGTH_LONG).show();
            finish();
        });

        findViewById(R.id.gallery).setOnClickListener(v -> pickFile());
        findViewById(R.id.recording).setOnClickListener(v -> recordVideo());
    }

    /**
     * Created in onCreate. If that setup threw, these stay null and reviewVideo only logs the
     * resulting exception.
     */
    MediaController mc;
    VideoView mVideoView;
     /**
      * Plays the chosen or recorded video in place so the user can check it before uploading. Any
      * playback error is only logged.
      */
     private void reviewVideo(Uri uri){
         try {
             mVideoView.setVideoURI(uri);
             mVideoView.start();
         }catch (Exception e) {
             e.printStackTrace();
         }
    }

    /**
     * Fetches classes and sections for the current academic year and rebuilds both spinner lists
     * with a leading All entry. Submit and getStudentDetails later index into classSectionModel
     * with the spinner position minus one.
     */
    private void getClassSectionDetails() {

        restService.getClassSectionDetails("classec", Utils.getAcademicYear(this), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModel, Response response) {
                YoutubeUploadActivity.this.classSectionModel = classSectionModel;
                // The array is one longer than the server list because slot 0 is All. Three
                // classes give four entries, with server item i-1 at slot i.
                mClassList = new String[YoutubeUploadActivity.this.classSectionModel.getClasses().size()+1];

                mClassList[0] = "All";
                for(int i = 1; i <= YoutubeUploadActivity.this.classSectionModel.getClasses().size(); i++)
                    mClassList[i] = YoutubeUploadActivity.this.classSectionModel.getClasses().get(i-1).getClassname();

                classAdapter.updateList(mClassList);

                mSectionList= new String[YoutubeUploadActivity.this.classSectionModel.getSection().size() + 1];
                mSectionList[0] = "All";
                for(int i = 1; i <= YoutubeUploadActivity.this.classSectionModel.getSection().size();i++)
                    mSectionList[i] = YoutubeUploadActivity.this.classSectionModel.getSection().get(i-1).getSecname();

                sectionAdapter.updateList(mSectionList);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the spinners keep their one-entry lists, so class and section stay at
                // All.
                Toast.makeText(getBaseContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called from onCreate, so the enter animation plays as this screen opens.
     */
    private void setupWindowAnimations() {
        this.overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    /**
     * Registers for the authorization broadcast only while resumed; onPause undoes this. It then
     * re-checks Play Services and the account on every resume, including the return from a picker
     * or dialog.
     */
    protected void onResume() {

        super.onResume();
        // The receiver is created once and reused, so registering and unregistering always refer
        // to the same instance.
        if (broadcastReceiver == null) {
            broadcastReceiver = new UploadBroadcastReceiver();
        }
        IntentFilter intentFilter =
                new IntentFilter(REQUEST_AUTHORIZATION_INTENT);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                intentFilter);
        getAccountDetails();
    }

    /**
     * When a matching local broadcast arrives, starts the Intent it carries so the user can grant
     * access. The outcome returns under REQUEST_AUTHORIZATION.
     */
    private class UploadBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws if the broadcast has no action. The action check also skips
            // intents other than REQUEST_AUTHORIZATION_INTENT.
            if (Objects.requireNonNull(intent.getAction()).equals(REQUEST_AUTHORIZATION_INTENT)) {
                Intent toRun = intent.getParcelableExtra(REQUEST_AUTHORIZATION_INTENT_PARAM);
                startActivityForResult(toRun, REQUEST_AUTHORIZATION);
            }
        }
    }

    /**
     * Missing Play Services take priority over a missing account. The picker opens only once Play
     * Services report SUCCESS and the credential still has no account name.
     */
    private void getAccountDetails() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (credential.getSelectedAccountName() == null) {
            chooseAccount();
        }
    }

    /**
     * True only for ConnectionResult.SUCCESS. Any other status, including ones the user could fix,
     * counts as unavailable.
     */
    private boolean isGooglePlayServicesAvailable() {
        final int connectionStatusCode =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * Shows the Play Services dialog only for errors the user can resolve. For other errors
     * nothing is shown and the screen carries on without an account.
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    /**
     * Returns null into mChosenAccountName when no account has been saved yet.
     */
    private void loadAccount() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        mChosenAccountName = sp.getString(ACCOUNT_KEY, null);
    }

    /**
     * apply() writes in the background, so the activity does not wait for the disk.
     */
    private void saveAccount() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(ACCOUNT_KEY, mChosenAccountName)
                .apply();
    }

    /**
     * Unregisters the receiver registered in onResume, so broadcasts sent while paused do not
     * reach it.
     */
    protected void onPause() {
        super.onPause();
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Sends each returning result to the step that follows it: the Play Services fix, the
     * authorization prompt, the account picker, or one of the two video sources.
     */
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // If the Play Services dialog reports success, the flow moves on to the account check.
            // Otherwise availability is checked again and the dialog is shown again when the error
            // is resolvable.
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode == Activity.RESULT_OK) {
                    haveGooglePlayServices();
                } else {
                    checkGooglePlayServicesAvailable();
                }
                break;
            // A refused or cancelled authorization opens the account picker so another account can
            // be chosen.
            case REQUEST_AUTHORIZATION:
                if (resultCode != Activity.RESULT_OK) {
                    chooseAccount();
                }
                break;
            // Only a non-null account name is stored, and it is stored in three places: the field,
            // the credential and shared preferences. A cancelled picker changes nothing, so the
            // next onResume opens it again.
            case REQUEST_ACCOUNT_PICKER:
                if (resultCode == Activity.RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        mChosenAccountName = accountName;
                        credential.setSelectedAccountName(accountName);
                        saveAccount();
                    }
                }
                break;
            // Both video sources store the returned URI and start a preview. A null URI leaves
            // mFileURI null, so submit still asks for a video.
            case RESULT_PICK_IMAGE_CROP:
                if (resultCode == RESULT_OK) {
                    mFileURI = data.getData();
                    if(mFileURI != null)
                        reviewVideo(mFileURI);
                }
                break;
            case RESULT_VIDEO_CAP:
                if(resultCode == RESULT_OK){
                    mFileURI = data.getData();
                    if(mFileURI != null)
                        reviewVideo(mFileURI);
                }
                break;
        }
    }

    /**
     * Keeps the chosen account across recreation; onCreate reads it back before falling back to
     * preferences.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ACCOUNT_KEY, mChosenAccountName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks any app that handles ACTION_PICK for a video. The result arrives under
     * RESULT_PICK_IMAGE_CROP.
     */
    public void pickFile(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, RESULT_PICK_IMAGE_CROP);
    }

    /**
     * Opens a camera app to record a video. The recorded URI comes back under RESULT_VIDEO_CAP.
     */
    public void recordVideo(){
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks the camera for its high-quality setting rather than low (0).
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, RESULT_VIDEO_CAP);
    }

    /**
     * Shows the Play Services error dialog for the given status code. The dialog's result returns
     * to onActivityResult under REQUEST_GOOGLE_PLAY_SERVICES.
     */
    public void showGooglePlayServicesAvailabilityErrorDialog
            (final int connectionStatusCode) {
        // Posted to the UI thread so the dialog is created and shown there whoever the caller is.
        runOnUiThread(new Runnable() {
            public void run() {
                GoogleApiAvailability apiAvailability =
                        GoogleApiAvailability.getInstance();
                Dialog dialog = apiAvailability.getErrorDialog(
                        YoutubeUploadActivity.this,
                        connectionStatusCode,
                        REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

    /**
     * Repeats the availability check after the fix dialog came back without success. It shows the
     * dialog again only while the error remains and is resolvable.
     */
    private void checkGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        if (connectionStatusCode != ConnectionResult.SUCCESS) {
            if(apiAvailability.isUserResolvableError(connectionStatusCode)) {
                showGooglePlayServicesAvailabilityErrorDialog
                        (connectionStatusCode);
            }
        }
    }

    /**
     * Reached once Play Services are confirmed, and asks for an account only if none is set yet.
     */
    private void haveGooglePlayServices() {
        if(credential.getSelectedAccountName() == null) {
            chooseAccount();
        }
    }

    /**
     * The picker is built by the credential. Its answer comes back under REQUEST_ACCOUNT_PICKER
     * with the account name in the extras.
     */
    private void chooseAccount() {
        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    /**
     * Handles the class, section and type spinners. Any change first resets the recipient spinner
     * to the single All entry and clears NAMES, so stale indices from an earlier list can never be
     * mapped through a new id array.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        individualSpinner.setItems(nameList);
        individualSpinner.hasNoneOption(true);
        individualSpinner.setSelection(new int[]{0});
        NAMES = new ArrayList<>();
        individualSpinner.setSelection(0);
        switch (parent.getId()){
            case R.id.class_spinner:
                // Students are fetched only when both class and section are past All. For example,
                // choosing a class while the section is still at All fetches nothing.
                if(position > 0 && classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0) {
                    getStudentDetails();
                }
                break;
            case R.id.section_spinner :
                if(position > 0 && classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0) {
                    getStudentDetails();
                }
                break;
            case R.id.type_spinner:
                typeSpinnerSelection(position);
                break;
        }
    }

    /**
     * Shows the rows each type needs and starts the matching fetch. All needs no list. Student
     * shows class and section and waits for both to be chosen before anything loads.
     */
    private void typeSpinnerSelection(int position) {
        switch (position){
            case 0:
                mClassSection.setVisibility(View.GONE);
                nameLayout.setVisibility(View.GONE);
                sectionLayout.setVisibility(View.GONE);
                break;
            case 1:
                mClassSection.setVisibility(View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                sectionLayout.setVisibility(View.GONE);
                getTeachingStaffDetails();
                break;
            case 2:
                mClassSection.setVisibility(View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                sectionLayout.setVisibility(View.GONE);
                getNonTeachingTeachersDetails();
                break;
            case 3:
                mClassSection.setVisibility(View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                sectionLayout.setVisibility(View.GONE);
                getGroupDetails();
                break;
            case 4:
                mClassSection.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
                sectionLayout.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Loads groups for the fixed type "4" into the staff arrays. The Group branch on submit reads
     * mStaffId, matching this.
     */
    private void getGroupDetails() {
        restService.getSmsGroupDetails("smsgroup", "4", new Callback<List<SmsGroupModel>>() {
            @Override
            public void success(List<SmsGroupModel> smsGroupModel, Response response) {

                if(smsGroupModel != null && smsGroupModel.size() > 0) {
                    // Arrays sized one more than the list, with All and id "0" in slot 0. Two
                    // groups give three entries.
                    mStaffList = new String[smsGroupModel.size()+1];
                    mStaffId = new String[smsGroupModel.size()+1];
                    mStaffList[0] = "All";
                    mStaffId[0] = "0";
                    for(int i = 1; i <= smsGroupModel.size(); i++) {
                        mStaffList[i] = smsGroupModel.get(i-1).getSmsgrp_name();
                        mStaffId[i] = smsGroupModel.get(i-1).getSmsgrp_id();
                    }
                    individualSpinner.setItems(mStaffList);
                    individualSpinner.hasNoneOption(true);
                    individualSpinner.setSelection(new int[] {0});
                    NAMES = new ArrayList<>();
                    // Each successful load clears the selection again so NAMES starts empty for
                    // the new list.
                    individualSpinner.setSelection(0);
                }else
                    Toast.makeText(YoutubeUploadActivity.this, "Nothing to show.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(YoutubeUploadActivity.this, "Please check the internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads teaching staff into mStaffList and mStaffId, with slot 0 All mapped to id "0".
     */
    private void getTeachingStaffDetails() {
        restService.getTeachersDetails("teachstaffdata", new Callback<List<StudentModel>>() {
            @Override
            public void success(List<StudentModel> studentModel, Response response) {

                if(studentModel != null && studentModel.size() > 0) {
                    mStaffList = new String[studentModel.size()+1];
                    mStaffId = new String[studentModel.size()+1];
                    mStaffList[0] = "All";
                    mStaffId[0] = "0";
                    for(int i = 1; i <= studentModel.size(); i++) {
                        mStaffList[i] = studentModel.get(i-1).getName();
                        mStaffId[i] = studentModel.get(i-1).getId();
                    }
                    individualSpinner.setItems(mStaffList);
                    individualSpinner.hasNoneOption(true);
                    individualSpinner.setSelection(new int[] {0});
                    NAMES = new ArrayList<>();
                    individualSpinner.setSelection(0);
                }else
                    Toast.makeText(YoutubeUploadActivity.this, "Nothing to show.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(YoutubeUploadActivity.this, "Please check the internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads non-teaching staff into its own arrays, which the Non Teaching staff branch on submit
     * reads.
     */
    private void getNonTeachingTeachersDetails() {
        restService.getNonTeachingStaffDetails("nonteachstaffdata", new Callback<List<StudentModel>>() {
            @Override
            public void success(List<StudentModel> studentModel, Response response) {

                if(studentModel != null && studentModel.size() > 0) {
                    mNonStaffList = new String[studentModel.size()+1];
                    mNonStaffList[0] = "All";
                    mNonStaffId = new String[studentModel.size()+1];
                    mNonStaffId[0] = "0";
                    for(int i = 1; i <= studentModel.size(); i++) {
                        mNonStaffList[i] = studentModel.get(i-1).getName();
                        mNonStaffId[i] = studentModel.get(i-1).getId();
                    }
                    individualSpinner.setItems(mNonStaffList);
                    individualSpinner.hasNoneOption(true);
                    individualSpinner.setSelection(new int[] {0});
                    NAMES = new ArrayList<>();
                    individualSpinner.setSelection(0);
                }else
                    Toast.makeText(YoutubeUploadActivity.this, "Nothing to show.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(YoutubeUploadActivity.this, "Please check the internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests students for the current academic year and the chosen class and section. It
     * subtracts one from each spinner position because slot 0 is All. The guard in onItemSelected
     * keeps both positions above 0 when this is called.
     */
    private void getStudentDetails() {
        restService.getStudentDetails("stdsecstudent", Utils.getAcademicYear(this), classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(), new Callback<List<StudentModel>>() {
                    @Override
                    public void success(List<StudentModel> studentModels, Response response) {

                        if(studentModels != null && studentModels.size() > 0) {
                            // Student names and ids fill parallel arrays, where slot i holds
                            // server item i-1, and they are read by the Student branch on submit.
                            mStudentList = new String[studentModels.size()+1];
                            mStudentList[0] = "All";
                            mStudentId = new String[studentModels.size()+1];
                            mStaffId[0] = "0";
                            for(int i = 1; i <= studentModels.size(); i++) {
                                mStudentList[i] = studentModels.get(i-1).getName();
                                mStudentId[i] = studentModels.get(i-1).getId();
                            }
                            individualSpinner.setItems(mStudentList);
                            individualSpinner.hasNoneOption(true);
                            individualSpinner.setSelection(new int[] {0});
                            NAMES = new ArrayList<>();
                            individualSpinner.setSelection(0);
                        }else
                            Toast.makeText(YoutubeUploadActivity.this, "Nothing to show.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(YoutubeUploadActivity.this, "Please check the internet.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Left empty; a cleared selection changes no state.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
