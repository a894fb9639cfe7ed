/*
 * Shows one task handed in through the static MODEL, POSITION and LISTENER fields, lets the user
 * change its status and optionally reassign it, then posts the update to the server. onCreate
 * binds the views, wires the spinners, starts loading the class and section lists and fills the
 * task details, so MODEL must be set before the activity starts. Picking a type loads teaching or
 * non-teaching staff at once; for students the fetch waits until both a class and a section are
 * chosen. Each reply rebuilds an index-aligned pair of name and id arrays whose slot 0 is a
 * placeholder. updateTask maps the indices chosen in the multi-select spinner through the matching
 * id array, sends them comma-joined with a status code, and on success reports POSITION to
 * LISTENER and finishes.
 */
package com.welnonex.ashvattha.activity;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.MainApplication;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.imagezoomer.ZoomAnimation;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.model.StudentModel;
import com.welnonex.ashvattha.model.Task;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.MultiSelectSpinner;
import com.welnonex.ashvattha.utils.PositionUpdateListener;
import com.welnonex.ashvattha.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TaskUpdateActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Toolbar toolbar;
    /**
     * The order of these entries matters: positions 0, 1 and 2 are the cases handled in
     * typeSpinnerSelection, onItemSelected's fetch guards and updateTask.
     */
    private String[] typeList = {"Teaching Staff", "Non Teaching staff", "Student"};
    /**
     * Single placeholder list used to reset the multi-select spinner whenever any spinner
     * selection changes, before a fresh list arrives.
     */
    private String[] nameList = {"Select"};
    private String[] classList = {"Select"};
    private String[] sectionList = {"Select"};

    @BindView(R.id.type_spinner)
    Spinner typeSpinner;
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.section_spinner)
    Spinner sectionSpinner;
    @BindView(R.id.section_layout)
    LinearLayout sectionLayout;
    @BindView(R.id.individual_spinner)
    MultiSelectSpinner individualSpinner;
    @BindView(R.id.name_layout)
    LinearLayout nameLayout;
    @BindView(R.id.message)
    MaterialEditText message;
    @BindView(R.id.updateTask)
    Button updateTask;
    @BindView(R.id.class_section)
    LinearLayout mClassSection;
    @BindView(R.id.userText)
    TextView userText;
    @BindView(R.id.descriptionText)
    TextView descriptionText;
    @BindView(R.id.completeBy)
    TextView completeBy;
    @BindView(R.id.reAssign)
    Switch reAssign;
    @BindView(R.id.assignlayout)
    LinearLayout assignlayout;

    private ClassAdapter classAdapter;
    private ClassAdapter sectionAdapter;
    private ClassSectionModel classSectionModel;

    ApiService restService;
    private ProgressDialog mDialog;

    /**
     * Each name array is kept index-aligned with its id array: slot i in both comes from the same
     * server record, and slot 0 holds the placeholder with id "-1". For example, three staff give
     * four-entry arrays, with staff k at index k.
     */
    private String[] mClassList = {"Select"};
    private String[] mStudentList = {"Select"};
    private String[] mStudentId = {"-1"};
    private String[] mSectionList = {"Select"};
    private String[] mStaffList = {"Select"};
    private String[] mStaffId = {"-1"};
    private String[] mNonStaffList = {"Select"};
    private String[] mNonStaffId = {"-1"};
    /**
     * Indices chosen in individualSpinner. They are replaced by the spinner listener and reset to
     * empty on every reload, and are later used as positions into the current id array.
     */
    List<Integer> NAMES = new ArrayList<>();
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.givenBy)
    TextView givenBy;
    @BindView(R.id.open)
    RadioButton open;
    @BindView(R.id.progress)
    RadioButton progress;
    @BindView(R.id.close)
    RadioButton close;


    /**
     * Static hand-off from the launching screen. MODEL is read in onCreate and updateTask;
     * LISTENER and POSITION are used only after a successful update.
     */
    public static PositionUpdateListener LISTENER;
    public static Task MODEL;
    public static int POSITION;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_task);
        setupWindowAnimations();
        ButterKnife.bind(this);
        restService = ((MainApplication) getApplication()).getClientInterface();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The back arrow is tinted white with SRC_ATOP so the toolbar home button matches the
        // toolbar colour.
        Drawable d = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        d.setColorFilter(getResources().getColor(R.color.material_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(d);
        // The type adapter stays local because its list never changes. The class and section
        // adapters are fields so getClassSectionDetails can swap in the loaded names through
        // updateList.
        ClassAdapter classAdapter1 = new ClassAdapter(typeList, this);
        classAdapter = new ClassAdapter(classList, this);
        sectionAdapter = new ClassAdapter(sectionList, this);
        // Listeners are set before the adapters. A Spinner reports its initial selection through
        // onItemSelected, so the teaching staff list for type position 0 is fetched without any
        // user action.
        classSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setOnItemSelectedListener(this);
        typeSpinner.setOnItemSelectedListener(this);
        typeSpinner.setAdapter(classAdapter1);
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);
        individualSpinner.setItems(nameList);
        // Only the indices are kept; updateTask turns them into ids. The string callback is
        // unused.
        individualSpinner.setListener(new MultiSelectSpinner.OnMultipleItemsSelectedListener() {
            @Override
            public void selectedIndices(List<Integer> indices) {
                NAMES = indices;
            }

            @Override
            public void selectedStrings(List<String> strings) {

            }
        });

        // classSectionModel is filled only by this call. Until it replies, the class and section
        // spinners hold only the placeholder, so getStudentDetails cannot be reached with a null
        // model through the position > 0 checks.
        getClassSectionDetails();
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setTitle("");
        mDialog.setMessage("Sending..");
        updateTask.setOnClickListener(view -> updateTask());
        // The reassignment form is shown only while the switch is on. updateTask reads the same
        // switch to decide whether to send new assignees.
        reAssign.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                assignlayout.setVisibility(View.VISIBLE);
            } else {
                assignlayout.setVisibility(View.GONE);
            }
        });
        // binding the data
        userText.setText(MODEL.getGivenby());
        descriptionText.setText(MODEL.getLastcomment());
        completeBy.setText(MODEL.getTobecompleted());
        try {
            // The server timestamp in yyyy-MM-dd HH:mm:ss is re-rendered as day, short month, year
            // and a 12-hour time. For example, the time part 14:05:00 becomes 02:05 PM.
            SimpleDateFormat desiredFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
            SimpleDateFormat parsingFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String resultDate = desiredFormat.format(parsingFormat.parse(MODEL.getAllotedon().trim()));
            givenBy.setText(resultDate);
        } catch (Exception e) {
            givenBy.setText(MODEL.getAllotedon().trim());
        }
        // Only a hasimage value of exactly "1" after trimming loads the remote image. The loader
        // gif is shown as a thumbnail while it loads.
        if (MODEL.getHasimage().trim().equals("1")) {
            Glide.with(this).load(MODEL.getImageurl().trim())
                    .thumbnail(Glide.with(this).load(R.drawable.gif_loader)).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.no_image);
        }
        imageView.setOnClickListener(view -> new ZoomAnimation(TaskUpdateActivity.this).zoom(view, 600));
        // Status matching ignores case. Any value other than Open or Progress, including an
        // unknown one, checks the close button.
        if (MODEL.getStatus().trim().equalsIgnoreCase("Open")) {
            open.setChecked(true);
        } else if (MODEL.getStatus().trim().equalsIgnoreCase("Progress")) {
            progress.setChecked(true);
        } else {
            close.setChecked(true);
        }
    }

    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The reverse transition must be set after finish so the closing screen uses the exit
            // animations rather than the default.
            finish();
            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        // Any change to type, class or section first clears the individual list and NAMES. This
        // keeps old indices from being looked up in a different id array after the list is
        // replaced.
        individualSpinner.setItems(nameList);
        individualSpinner.hasNoneOption(true);
        individualSpinner.setSelection(new int[]{0});
        NAMES = new ArrayList<>();
        individualSpinner.setSelection(0);
        switch (adapterView.getId()) {

            case R.id.type_spinner:
                typeSpinnerSelection(position);
                break;
            case R.id.class_spinner:
            case R.id.section_spinner:
                // Students are fetched only when both class and section are past the placeholder.
                // position > 0 covers the spinner that just changed, and the other two checks
                // cover both spinners' current state.
                if (position > 0 && classSpinner.getSelectedItemPosition() > 0
                        && sectionSpinner.getSelectedItemPosition() > 0) {
                    getStudentDetails();
                }

        }
    }

    /**
     * Positions 0 and 1 hide the class and section rows and fetch staff immediately. Position 2
     * shows both rows and waits for onItemSelected to see a full class and section choice.
     */
    private void typeSpinnerSelection(int position) {
        switch (position) {
            case 0:
                mClassSection.setVisibility(View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                sectionLayout.setVisibility(View.GONE);
                getTeachingStaffDetails();
                break;
            case 1:
                mClassSection.setVisibility(View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                sectionLayout.setVisibility(View.GONE);
                getNonTeachingTeachersDetails();
                break;
            case 2:
                mClassSection.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
                sectionLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void getTeachingStaffDetails() {
        restService.getTeachersDetails("teachstaffdata", new Callback<List<StudentModel>>() {
            @Override
            public void success(List<StudentModel> studentModels, Response response) {
                // The reply is dropped if the user has since switched type, so a late staff list
                // cannot overwrite the list shown for another type.
                if (typeSpinner.getSelectedItemPosition() != 0) {
                    return;
                }
                if (studentModels != null && studentModels.size() > 0) {
                    // Arrays are sized n + 1 to make room for the placeholder at index 0; record i
                    // - 1 goes to slot i.
                    mStaffList = new String[studentModels.size() + 1];
                    mStaffId = new String[studentModels.size() + 1];
                    mStaffList[0] = "Select";
                    mStaffId[0] = "-1";
                    for (int i = 1; i <= studentModels.size(); i++) {
                        mStaffList[i] = studentModels.get(i - 1).getName();
                        mStaffId[i] = studentModels.get(i - 1).getId();
                    }
                    // The new items are installed and the selection is reset to the placeholder,
                    // matching the cleared NAMES.
                    individualSpinner.setItems(mStaffList);
                    individualSpinner.hasNoneOption(true);
                    individualSpinner.setSelection(new int[]{0});
                    NAMES = new ArrayList<>();
                    individualSpinner.setSelection(0);
                } else {
                    // On an empty or null reply, the previous arrays are left as they were, and
                    // the spinner still shows the placeholder list set in onItemSelected.
                    Toast.makeText(TaskUpdateActivity.this, "Nothing to show.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(TaskUpdateActivity.this,
                        "Please check the internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getNonTeachingTeachersDetails() {
        restService.getNonTeachingStaffDetails("nonteachstaffdata", new Callback<List<StudentModel>>() {
            @Override
            public void success(List<StudentModel> studentModels, Response response) {
                // The same late-reply guard as for teaching staff, here for type position 1.
                if (typeSpinner.getSelectedItemPosition() != 1) {
                    return;
                }
                if (studentModels != null && studentModels.size() > 0) {

                    mNonStaffList = new String[studentModels.size() + 1];
                    mNonStaffList[0] = "Select";
                    mNonStaffId = new String[studentModels.size() + 1];
                    mNonStaffId[0] = "-1";
                    for (int i = 1; i <= studentModels.size(); i++) {
                        mNonStaffList[i] = studentModels.get(i - 1).getName();
                        mNonStaffId[i] = studentModels.get(i - 1).getId();
                    }
                    individualSpinner.setItems(mNonStaffList);
                    individualSpinner.hasNoneOption(true);
                    individualSpinner.setSelection(new int[]{0});
                    NAMES = new ArrayList<>();
                    individualSpinner.setSelection(0);
                } else {
                    Toast.makeText(TaskUpdateActivity.this, "Nothing to show.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(TaskUpdateActivity.this,
                        "Please check the internet.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void getStudentDetails() {
        // Spinner positions are offset by one because of the placeholder. Class position 2, for
        // example, maps to getClasses().get(1).
        restService.getStudentDetails("stdsecstudent", Utils.getAcademicYear(this),
                classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(),
                new Callback<List<StudentModel>>() {
                    @Override
                    public void success(List<StudentModel> studentModels, Response response) {
                        // Drops the student list if the type is no longer Student by the time the
                        // reply arrives.
                        if (typeSpinner.getSelectedItemPosition() != 2) {
                            return;
                        }
                        if (studentModels != null && studentModels.size() > 0) {

                            mStudentList = new String[studentModels.size() + 1];
                            mStudentList[0] = "Select";
                            mStudentId = new String[studentModels.size() + 1];
                            mStudentId[0] = "-1";
                            for (int i = 1; i <= studentModels.size(); i++) {
                                mStudentList[i] = studentModels.get(i - 1).getName();
                                mStudentId[i] = studentModels.get(i - 1).getId();
                            }
                            individualSpinner.setItems(mStudentList);
                            individualSpinner.hasNoneOption(true);
                            individualSpinner.setSelection(new int[]{0});
                            NAMES = new ArrayList<>();
                            individualSpinner.setSelection(0);
                        } else {
                            Toast.makeText(TaskUpdateActivity.this, "Nothing to show.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(TaskUpdateActivity.this,
                                "Please check the internet.", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(this),
                new Callback<ClassSectionModel>() {
                    @Override
                    public void success(ClassSectionModel classSectionModel, Response response) {
                        // The model is stored for getStudentDetails, which indexes its class and
                        // section lists by spinner position.
                        TaskUpdateActivity.this.classSectionModel = classSectionModel;
                        // The class and section names are built with the same placeholder-at-0
                        // layout as the other lists, so spinner position p maps to model entry p -
                        // 1.
                        mClassList = new String[classSectionModel.getClasses().size() + 1];
                        mClassList[0] = "Select";
                        for (int i = 1; i <= classSectionModel.getClasses().size(); i++) {
                            mClassList[i] = classSectionModel.getClasses().get(i - 1).getClassname();
                        }
                        classAdapter.updateList(mClassList);
                        mSectionList = new String[classSectionModel.getSection().size() + 1];
                        mSectionList[0] = "Select";
                        for (int i = 1; i <= classSectionModel.getSection().size(); i++) {
                            mSectionList[i] = classSectionModel.getSection().get(i - 1).getSecname();
                        }
                        sectionAdapter.updateList(mSectionList);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(TaskUpdateActivity.this,
                                "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                        // The error message is logged through String.valueOf so a null message
                        // does not fail the log call.
                        Log.d("ERROR", String.valueOf(error.getMessage()));
                    }
                });
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Builds the recipient ids and comment, then sends the status update. With the switch off, the
     * stored assignee and last comment are resent unchanged, so only the status can change.
     */
    public void updateTask() {
        String taskids = "";
        String comment;
        if (reAssign.isChecked()) {
            if (typeSpinner.getSelectedItemPosition() == 0 || typeSpinner.getSelectedItemPosition() == 1) {
                // An empty NAMES, or a first index of 0 (the placeholder), means no real user was
                // picked.
                if (NAMES.size() == 0 || NAMES.get(0) == 0) {
                    Toast.makeText(TaskUpdateActivity.this, "Please select user", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (typeSpinner.getSelectedItemPosition() == 2) {
                if (classSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(TaskUpdateActivity.this, "Please select class", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sectionSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(TaskUpdateActivity.this, "Please select section", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (NAMES.size() == 0 || NAMES.get(0) == 0) {
                    Toast.makeText(TaskUpdateActivity.this, "Please select user", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The chosen indices are joined in order through the id array for the current type.
            // For example, NAMES [1, 3] with ids ["-1", "12", "15", "20"] gives "12,20".
            if (typeSpinner.getSelectedItemPosition() == 0) {
                for (int i = 0; i < NAMES.size(); i++) {
                    if (!taskids.isEmpty()) {
                        taskids = taskids + ",";
                    }
                    taskids = taskids + mStaffId[NAMES.get(i)];
                }
            } else if (typeSpinner.getSelectedItemPosition() == 1) {
                for (int i = 0; i < NAMES.size(); i++) {
                    if (!taskids.isEmpty()) {
                        taskids = taskids + ",";
                    }
                    taskids = taskids + mNonStaffId[NAMES.get(i)];
                }
            } else if (typeSpinner.getSelectedItemPosition() == 2) {
                for (int i = 0; i < NAMES.size(); i++) {
                    if (!taskids.isEmpty()) {
                        taskids = taskids + ",";
                    }
                    taskids = taskids + mStudentId[NAMES.get(i)];
                }
            } else {
                // Reached only if the type position is outside 0 to 2.
                taskids = "-1";
            }
            // A description is required only when reassigning; otherwise MODEL's last comment is
            // sent.
            if (message.getText().toString().trim().isEmpty()) {
                Toast.makeText(TaskUpdateActivity.this, "Please enter description", Toast.LENGTH_SHORT).show();
                return;
            }
            comment = message.getText().toString().trim();
        } else {
            taskids = MODEL.getAllotedto();
            comment = MODEL.getLastcomment();
        }
        // The checked radio button picks the status code sent. If neither open nor progress is
        // checked, close's code is used.
        String status;
        if (open.isChecked()) {
            status = "6";
        } else if (progress.isChecked()) {
            status = "7";
        } else {
            status = "8";
        }
        // The dialog is non-cancelable and is closed in both callbacks, so the user cannot submit
        // twice while waiting.
        if (mDialog != null) {
            mDialog.show();
        }
        restService.updateTask("updatetask", MODEL.getTaskid(), Utils
                .getUserId(TaskUpdateActivity.this), comment, taskids, status, "0", new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                Toast.makeText(TaskUpdateActivity.this, "Task updated successfully", Toast.LENGTH_SHORT).show();
                if (mDialog != null) {
                    mDialog.cancel();
                }
                // The caller is told which list position changed before this screen closes, so it
                // can refresh that entry.
                LISTENER.onPositionUpdate(POSITION);
                TaskUpdateActivity.this.finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog closes but the activity stays open with its inputs, so the
                // user can retry.
                Toast.makeText(TaskUpdateActivity.this, "Please check your internet connection.",
                        Toast.LENGTH_SHORT).show();
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
    }
}
