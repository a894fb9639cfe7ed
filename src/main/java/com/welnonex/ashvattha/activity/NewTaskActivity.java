/*
 * Builds a task and posts it with the posttask call. The type spinner chooses teaching staff, non
 * teaching staff or students. Staff names load as soon as their type is picked, while student
 * names load only after a class and a section are chosen from the lists of the classec call. The
 * ids of each loaded list are kept per type, and postTask turns the indices picked in the
 * multi-select spinner into a comma-separated id string. postTask checks each choice in screen
 * order, encodes an optional picked photo as base64 JPEG, and closes the screen only when the
 * server call succeeds.
 */
package com.welnonex.ashvattha.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.MainApplication;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.StudentModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.MultiSelectSpinner;
import com.welnonex.ashvattha.utils.Utils;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Creates a task for teaching staff, non-teaching staff or students (chosen as in
 * TaskUpdateActivity), with a subject, a description, a complete-by date, an optional photo and
 * an SMS choice, sent with posttask.
 */
public class NewTaskActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Request code for the gallery pick; onActivityResult acts only on results that carry it.
     */
    private static final int RESULT_PICK_IMAGE = 1;

    Toolbar toolbar;
    /**
     * Positions 0, 1 and 2 are tested in typeSpinnerSelection and postTask.
     */
    private String[] typeList = {"Teaching Staff", "Non Teaching staff", "Student"};
    /**
     * Only "Select"; setNames shows this again whenever any spinner changes.
     */
    private String[] nameList = {"Select"};
    /**
     * Starting contents of the class and section adapters, replaced when classec answers.
     */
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
    @BindView(R.id.subject)
    MaterialEditText subject;
    @BindView(R.id.message)
    MaterialEditText message;
    @BindView(R.id.upload_image)
    ImageView uploadImage;
    @BindView(R.id.clearImage)
    ImageView clearImage;
    @BindView(R.id.imageName)
    TextView imageName;
    @BindView(R.id.newTask)
    Button newTask;
    @BindView(R.id.class_section)
    LinearLayout mClassSection;
    @BindView(R.id.previewImage)
    ImageView previewImage;
    @BindView(R.id.without)
    RadioButton without;
    @BindView(R.id.date_selection)
    TextView dateSelection;

    private ClassAdapter classAdapter;
    private ClassAdapter sectionAdapter;
    /**
     * Set by the classec reply; its class and section lists line up with spinner positions shifted
     * by one for "Select".
     */
    private ClassSectionModel classSectionModel;

    ApiService restService;
    private ProgressDialog mDialog;
    Bitmap bitmap;
    /**
     * The complete-by date, yyyy-MM-dd; empty until one is picked.
     */
    String completeBy = "";

    /**
     * Hold the names shown in the class and section spinners, built from classSectionModel with
     * "Select" at index 0.
     */
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};
    /**
     * The ids of the names last loaded for each type, at the type's position in typeList, with
     * "-1" first as "Select" is first among the names.
     */
    private String[][] mUserIds = {{"-1"}, {"-1"}, {"-1"}};
    /**
     * Indices into the shown names picked in the multi-select spinner; setNames resets it to
     * empty.
     */
    List<Integer> NAMES = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_task);
        setupWindowAnimations();
        // Binding must follow setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);
        restService = ((MainApplication) getApplication()).getClientInterface();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setTitle("New Task");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The stock back arrow, tinted white for the toolbar.
        Drawable d = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        d.setColorFilter(getResources().getColor(R.color.material_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(d);
        ClassAdapter typeAdapter = new ClassAdapter(typeList, this);
        classAdapter = new ClassAdapter(classList, this);
        sectionAdapter = new ClassAdapter(sectionList, this);
        // This activity handles the selections of all three spinners in onItemSelected, which
        // tells them apart by view id.
        classSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setOnItemSelectedListener(this);
        typeSpinner.setOnItemSelectedListener(this);
        // Spinners report their first selection once laid out, so position 0 of the type spinner
        // loads the teaching staff without a tap.
        typeSpinner.setAdapter(typeAdapter);
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);
        individualSpinner.setItems(nameList);
        individualSpinner.setListener(new MultiSelectSpinner.OnMultipleItemsSelectedListener() {
            @Override
            public void selectedIndices(List<Integer> indices) {
                // Only the indices are kept, since postTask maps indices to ids and needs no
                // names.
                NAMES = indices;
            }

            @Override
            public void selectedStrings(List<String> strings) {

            }
        });

        // The class and section lists load up front, whatever type is chosen.
        getClassSectionDetails();
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setTitle("");
        mDialog.setMessage("Sending..");

        uploadImage.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, RESULT_PICK_IMAGE);
        });
        clearImage.setOnClickListener(view -> clearPhoto());
        // Starts with no photo: bitmap is null, and the preview, the clear button and the file
        // name are hidden.
        clearPhoto();
        dateSelection.setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(this, (datePicker, year, month, dayOfMonth) -> {
                // The dialog's month counts from 0, so month 2 and day 7 become "03-07" after the
                // four-digit year; Locale.US keeps the digits ASCII.
                completeBy = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                dateSelection.setText(completeBy);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
        });
        newTask.setOnClickListener(view -> postTask());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a completed pick that carries an image Uri; a cancelled pick leaves the
        // earlier photo.
        if (requestCode == RESULT_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // Reads the full image into a bitmap; if this throws, a toast shows and the
                // earlier photo state is kept.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                previewImage.setImageBitmap(bitmap);
                previewImage.setVisibility(View.VISIBLE);
                clearImage.setVisibility(View.VISIBLE);
                imageName.setText(data.getData().getLastPathSegment());
            } catch (Exception e) {
                Toast.makeText(this, "Unable to read the image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * With bitmap null, postTask sends an empty image string.
     */
    private void clearPhoto() {
        bitmap = null;
        previewImage.setImageDrawable(null);
        previewImage.setVisibility(View.GONE);
        clearImage.setVisibility(View.GONE);
        imageName.setText("");
    }

    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen with the reverse slide, as the back key does.
        if (item.getItemId() == android.R.id.home) {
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
        // Any spinner change shows only the placeholder again and clears NAMES.
        setNames(nameList);
        // A type change sets up that type's layout; a class or section change may load students.
        switch (adapterView.getId()) {
            case R.id.type_spinner:
                typeSpinnerSelection(position);
                break;
            case R.id.class_spinner:
            case R.id.section_spinner:
                // Needs the changed spinner and both spinners past "Select": with class 3 and
                // section 1 chosen, students load; with section still at 0, nothing happens.
                if (position > 0 && classSpinner.getSelectedItemPosition() > 0
                        && sectionSpinner.getSelectedItemPosition() > 0) {
                    getStudentDetails();
                }
        }
    }

    /**
     * Shows the given names with index 0 selected, then empties NAMES, so an earlier pick cannot
     * be sent with the new list.
     */
    private void setNames(String[] names) {
        individualSpinner.setItems(names);
        individualSpinner.hasNoneOption(true);
        individualSpinner.setSelection(new int[]{0});
        NAMES = new ArrayList<>();
        individualSpinner.setSelection(0);
    }

    private void typeSpinnerSelection(int position) {
        // Class and section rows appear only for students, at position 2.
        mClassSection.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        sectionLayout.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        nameLayout.setVisibility(View.VISIBLE);
        // Students load later, from the class and section spinners, so position 2 makes no request
        // here.
        if (position == 0) {
            getTeachingStaffDetails();
        } else if (position == 1) {
            getNonTeachingTeachersDetails();
        }
    }

    private void getTeachingStaffDetails() {
        restService.getTeachersDetails("teachstaffdata", new Callback<List<StudentModel>>() {
            @Override
            public void success(List<StudentModel> studentModels, Response response) {
                // The 0 tells showNames which type this list belongs to.
                showNames(0, studentModels);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(NewTaskActivity.this,
                        "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getNonTeachingTeachersDetails() {
        restService.getNonTeachingStaffDetails("nonteachstaffdata", new Callback<List<StudentModel>>() {
            @Override
            public void success(List<StudentModel> studentModels, Response response) {
                showNames(1, studentModels);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(NewTaskActivity.this,
                        "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getStudentDetails() {
        // Spinner positions are one past the list indices because "Select" is at 0, so class
        // position 3 reads classes index 2.
        restService.getStudentDetails("stdsecstudent", Utils.getAcademicYear(this),
                classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(),
                new Callback<List<StudentModel>>() {
                    @Override
                    public void success(List<StudentModel> studentModels, Response response) {
                        showNames(2, studentModels);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(NewTaskActivity.this,
                                "Please check the internet.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows "Select" and the names of the given people, and keeps their ids for the type at the
     * given position; with no people, says there is nothing to show.
     */
    private void showNames(int type, List<StudentModel> studentModels) {
        // Drops a reply for a type that is no longer selected, so a late answer cannot replace the
        // names of a newer choice.
        if (typeSpinner.getSelectedItemPosition() != type) {
            return;
        }
        // An empty or null list only gives a toast; the names keep the bare "Select" that
        // onItemSelected set, and mUserIds keeps the type's older ids.
        if (studentModels != null && studentModels.size() > 0) {
            String[] names = new String[studentModels.size() + 1];
            String[] ids = new String[studentModels.size() + 1];
            names[0] = "Select";
            ids[0] = "-1";
            // Index i in names and ids is person i - 1, so a picked index reads its id directly:
            // names [Select, A, B] pair with ids [-1, 11, 12].
            for (int i = 1; i <= studentModels.size(); i++) {
                names[i] = studentModels.get(i - 1).getName();
                ids[i] = studentModels.get(i - 1).getId();
            }
            mUserIds[type] = ids;
            setNames(names);
        } else {
            Toast.makeText(this, "Nothing to show.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds both lists with "Select" first; on failure they stay at "Select" only, so no students
     * can be chosen.
     */
    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(this),
                new Callback<ClassSectionModel>() {
                    @Override
                    public void success(ClassSectionModel classSectionModel, Response response) {
                        // Kept for getStudentDetails, which reads the class and section ids from
                        // it.
                        NewTaskActivity.this.classSectionModel = classSectionModel;
                        // One extra slot for "Select": three classes give a four-entry array with
                        // the names at 1 to 3.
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
                        Toast.makeText(NewTaskActivity.this,
                                "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Checks the choice of users as TaskUpdateActivity does, then the subject, description and
     * date, and sends the task as open (status 6).
     */
    public void postTask() {
        // Class and section are checked only for students; the staff types go straight to the
        // names.
        if (typeSpinner.getSelectedItemPosition() == 2) {
            if (classSpinner.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Please select class", Toast.LENGTH_SHORT).show();
                return;
            }
            if (sectionSpinner.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Please select section", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // An empty pick, or one led by index 0, the "Select" entry, is refused.
        if (NAMES.size() == 0 || NAMES.get(0) == 0) {
            Toast.makeText(this, "Please select user", Toast.LENGTH_SHORT).show();
            return;
        }
        // Ids of the names currently shown for this type, so each picked index maps straight to an
        // id.
        String[] ids = mUserIds[typeSpinner.getSelectedItemPosition()];
        String taskids = "";
        // Joins the picked ids with commas and no spaces: NAMES [1, 2] with ids [-1, 11, 12] gives
        // "11,12".
        for (int i = 0; i < NAMES.size(); i++) {
            if (!taskids.isEmpty()) {
                taskids = taskids + ",";
            }
            taskids = taskids + ids[NAMES.get(i)];
        }
        // Checked after the users, in the order the fields appear; text of only spaces counts as
        // empty.
        if (subject.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter subject", Toast.LENGTH_SHORT).show();
            return;
        }
        if (message.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter description", Toast.LENGTH_SHORT).show();
            return;
        }
        if (completeBy.isEmpty()) {
            Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
            return;
        }
        // The user type codes of the notices: teaching 2, non teaching 3, student 1.
        String type = typeSpinner.getSelectedItemPosition() == 0 ? "2"
                : typeSpinner.getSelectedItemPosition() == 1 ? "3" : "1";
        // Empty when no photo is picked; otherwise the bitmap goes as JPEG at quality 80, base64
        // on one line with NO_WRAP.
        String image = "";
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            image = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
        }
        mDialog.show();
        // The SMS flag sent is "0" when the without radio button is checked and "1" otherwise; the
        // subject and description go trimmed.
        restService.postTask("posttask", Utils.getUserId(this), type, subject.getText().toString().trim(),
                message.getText().toString().trim(), image, taskids, "6", without.isChecked() ? "0" : "1",
                completeBy, new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject, Response response) {
                        // The dialog closes in both callbacks; on failure every field stays filled
                        // for another try.
                        mDialog.cancel();
                        Toast.makeText(NewTaskActivity.this, "Task created successfully", Toast.LENGTH_SHORT).show();
                        // The success toast and finish follow any server reply, whatever the JSON
                        // body holds.
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mDialog.cancel();
                        Toast.makeText(NewTaskActivity.this, "Please check your internet connection.",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
