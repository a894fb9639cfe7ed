/*
 * Builds and sends the principal's notice. onCreateView binds the views with ButterKnife, fills
 * the type, class and section spinners, and requests the classes and sections. Choosing a
 * recipient type in onItemSelected fetches the matching staff, groups or students. Their ids are
 * kept in arrays that run parallel to the names shown in individualSpinner. The multi-select
 * listener stores the chosen positions in NAMES. composeMessage then turns the type, the class and
 * section positions and those name positions into the ids that publishNotice sends, with any
 * picked photo as a Base64 JPEG. Each list load and each spinner change resets NAMES through
 * setNames, so stored positions refer to the names last shown.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.NoticeModel;
import com.welnonex.ashvattha.model.SmsGroupModel;
import com.welnonex.ashvattha.model.StudentModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.MultiSelectSpinner;
import com.welnonex.ashvattha.utils.Utils;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The principal's notice: recipients (all, teaching staff, non teaching staff, a group, or
 * students of a class and section), subject, message and an optional photo, published with
 * publishnotice. The recipient choice works as in YoutubeUploadActivity.
 */
public class ComposeMessageFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Request code for the gallery pick; onActivityResult accepts a result only when it carries
     * this code.
     */
    private static final int RESULT_PICK_IMAGE = 1;

    /**
     * ButterKnife fills these fields from the inflated layout in onCreateView, so they are usable
     * only after bind has run.
     */
    @BindView(R.id.type_spinner) Spinner typeSpinner;
    @BindView(R.id.second_text) TextView secondText;
    @BindView(R.id.class_spinner) Spinner classSpinner;
    @BindView(R.id.third_text) TextView thirdText;
    @BindView(R.id.section_spinner) Spinner sectionSpinner;
    @BindView(R.id.section_layout) LinearLayout sectionLayout;
    @BindView(R.id.fourth_text) TextView fourthText;
    @BindView(R.id.individual_spinner) MultiSelectSpinner individualSpinner;
    @BindView(R.id.name_layout) LinearLayout nameLayout;
    @BindView(R.id.subject) MaterialEditText subject;
    @BindView(R.id.message) MaterialEditText message;
    @BindView(R.id.upload_image) ImageView uploadImage;
    @BindView(R.id.clearImage) ImageView clearImage;
    @BindView(R.id.imageName) TextView imageName;
    @BindView(R.id.compose_button) Button composeButton;
    @BindView(R.id.class_section) LinearLayout mClassSection;
    @BindView(R.id.previewImage) ImageView previewImage;

    View view;
    /**
     * Client taken from MainApplication; used for the class, staff, group, student and publish
     * calls.
     */
    private ApiService restService;
    /**
     * Null until the classec answer arrives. composeMessage and getStudentDetails index its lists
     * by spinner position minus one, because position 0 is "All".
     */
    private ClassSectionModel classSectionModel;
    private ProgressDialog mDialog;
    /**
     * The picked photo, or null when none is picked; publishNotice attaches an image only when
     * this is non-null.
     */
    Bitmap bitmap;
    /**
     * Positions: 0 All, 1 Teaching, 2 Non teaching, 3 Group, 4 Student.
     */
    String[] typeList = new String[]{"All", "Teaching Staff", "Non Teaching staff", "Group", "Student"};
    /**
     * Initial names list. onItemSelected also uses it to reset the names spinner before any new
     * list loads.
     */
    private String[] nameList = new String[]{"All"};
    /**
     * One-entry seeds for the class and section adapters until the server lists replace them.
     */
    private String[] classList = new String[]{"ALL"};
    private String[] sectionList = new String[]{"ALL"};
    /**
     * Rebuilt from the server as "All" followed by the names in server order, so a position p
     * above 0 maps to list index p - 1.
     */
    private String[] mClassList = new String[]{"ALL"};
    private String[] mSectionList = new String[]{"ALL"};
    /**
     * Id arrays parallel to the shown names: after a load, index 0 is "0" for All and index i
     * holds the id of name i. "-1" is only the value before any load.
     */
    private String[] mStudentId = new String[]{"-1"};
    private String[] mStaffId = new String[]{"-1"};
    private String[] mNonStaffId = new String[]{"-1"};
    /**
     * Positions chosen in individualSpinner. An empty list means nothing is chosen, and
     * composeMessage then sends "0".
     */
    List<Integer> NAMES = new ArrayList<>();
    private ClassAdapter classAdapter;
    private ClassAdapter sectionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_compose_message, container, false);
        ButterKnife.bind(this, view);
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();

        ClassAdapter typeAdapter = new ClassAdapter(typeList, getActivity());
        classAdapter = new ClassAdapter(classList, getActivity());
        sectionAdapter = new ClassAdapter(sectionList, getActivity());
        // One listener serves all three spinners; onItemSelected tells them apart by view id.
        classSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setOnItemSelectedListener(this);
        typeSpinner.setOnItemSelectedListener(this);
        typeSpinner.setAdapter(typeAdapter);
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);
        // Seeded with the single "All" entry; replaced once a type's people or groups load.
        individualSpinner.setItems(nameList);
        individualSpinner.setListener(new MultiSelectSpinner.OnMultipleItemsSelectedListener() {
            @Override
            public void selectedIndices(List<Integer> indices) {
                // Positions are kept rather than strings, because composeMessage looks the ids up
                // by position in the parallel id array.
                NAMES = indices;
            }

            // The chosen names themselves are not needed.
            @Override
            public void selectedStrings(List<String> strings) {
            }
        });

        clearImage.setOnClickListener(v -> clearPhoto());
        // Starts with no photo, which hides the preview and the clear icon.
        clearPhoto();

        mDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it while a notice is sending; both publish
        // callbacks close it.
        mDialog.setCancelable(false);
        mDialog.setTitle("");
        mDialog.setMessage("Sending..");

        // Classes and sections are requested at once, so the Student type can map spinner
        // positions to ids.
        getClassSectionDetails();
        return view;
    }

    @OnClick(R.id.upload_image)
    public void uploadPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, RESULT_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this request, a confirmed pick and a returned Uri. A cancelled pick leaves
        // the current photo as it was.
        if (requestCode == RESULT_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                // If decoding throws, bitmap keeps its earlier value, the preview is not changed,
                // and the toast below reports the failure.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                previewImage.setImageBitmap(bitmap);
                previewImage.setVisibility(View.VISIBLE);
                clearImage.setVisibility(View.VISIBLE);
                // The last segment of the content Uri is shown as the image name.
                imageName.setText(data.getData().getLastPathSegment());
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Unable to read the image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns to the no-photo state; runs at start and from the clear icon.
     */
    private void clearPhoto() {
        bitmap = null;
        previewImage.setImageDrawable(null);
        previewImage.setVisibility(View.GONE);
        clearImage.setVisibility(View.GONE);
        imageName.setText("");
    }

    @OnClick(R.id.compose_button)
    public void composeMessage() {
        // The subject is checked first, then the message. Both are trimmed, so text of only spaces
        // is rejected, and only the first failure is shown.
        if (subject.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter subject", Toast.LENGTH_SHORT).show();
            return;
        } else if (message.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter message", Toast.LENGTH_SHORT).show();
            return;
        }

        // Defaults for types other than Student: class and section "-1". userType "0" stands for
        // All, because position 0 matches no case of the switch below.
        String classId = "-1";
        String sectionId = "-1";
        String userType = "0";
        String userId;

        // Read once, so the id, class and user-type mappings all use the same position.
        int type = typePosition();
        // Only the Student type sends a class and section; slot 0 ("All") maps to "0".
        if (type == 4) {
            // With classes A, B and C the spinner shows All, A, B, C. Position 0 sends "0";
            // position 2 sends classes.get(1), the classid of B.
            if (classSpinner.getSelectedItemPosition() == 0)
                classId = "0";
            else
                classId = classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid();

            if (sectionSpinner.getSelectedItemPosition() == 0)
                sectionId = "0";
            else
                sectionId = classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid();
        }

        // No selection or a leading "All" sends "0"; else the chosen ids joined with commas.
        if (NAMES.size() == 0 || NAMES.get(0) == 0) {
            // Also covers a selection that starts with "All" together with others: the leading 0
            // means everyone, and the other choices are ignored.
            userId = "0";
        } else {
            String[] ids;
            switch (type) {
                // Group shares mStaffId with Teaching. Each loader writes it only while its own
                // type is selected, so it holds the ids of the list on screen.
                case 1:
                case 3:
                    // Group ids are kept in mStaffId by getGroupDetails.
                    ids = mStaffId;
                    break;
                case 2:
                    ids = mNonStaffId;
                    break;
                case 4:
                    ids = mStudentId;
                    break;
                default:
                    // Type 0 (All) has no id array; if a selection exists there, "-1" is sent.
                    ids = null;
            }
            if (ids == null) {
                userId = "-1";
            } else {
                userId = "";
                // Example: with mStaffId {"0","11","12","13"} and NAMES [1, 3], the first pass
                // gives "11" and the second gives "11,13".
                for (int i = 0; i < NAMES.size(); i++) {
                    userId = userId + (!userId.isEmpty() ? "," : "") + ids[NAMES.get(i)];
                }
            }
        }

        // All 0, Teaching 2, Non teaching 3, Group 4, Student 1.
        switch (type) {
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
        // Sends the mapped values; the photo and the dialog are handled in publishNotice.
        publishNotice(classId, sectionId, userType, userId);
    }

    /** The chosen recipient type as a position of the principal's list. */
    int typePosition() {
        // Callbacks compare this with their own type, so they can drop answers that arrive after
        // the user switched type.
        return typeSpinner.getSelectedItemPosition();
    }

    private void publishNotice(String classId, String sectionId, String userType, String userId) {
        // Without a photo, both image fields go out as empty strings.
        String image = "";
        String imageType = "";
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 80. NO_WRAP keeps the Base64 text on one line with no line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            image = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            imageType = "jpg";
        }
        // Shown before the request starts; both callbacks cancel it.
        mDialog.show();
        // Argument order follows ApiService: action, class, section, subject, message, image, user
        // type, user ids, sender, academic year, image type.
        restService.sendNotificationDetails("publishnotice", classId, sectionId, subject.getText().toString().trim(),
                message.getText().toString().trim(), image, userType, userId, Utils.getUserId(getActivity()),
                Utils.getAcademicYear(getActivity()), imageType, new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject, Response response) {
                        mDialog.cancel();
                        Toast.makeText(getActivity(), "Notice published", Toast.LENGTH_SHORT).show();
                        // Back to the message list of the notice board.
                        EventBus.getDefault().post(new NoticeModel(0));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mDialog.cancel();
                        // The fragment may be detached by the time the answer comes, so the toast
                        // needs an activity.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    void getClassSectionDetails() {
        // Loads the classes and sections of the current academic year.
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModel, Response response) {
                ComposeMessageFragment.this.classSectionModel = classSectionModel;
                // One extra slot at index 0 for "All".
                mClassList = new String[classSectionModel.getClasses().size() + 1];
                mClassList[0] = "All";
                for (int i = 1; i <= classSectionModel.getClasses().size(); i++)
                    mClassList[i] = classSectionModel.getClasses().get(i - 1).getClassname();
                classAdapter.updateList(mClassList);

                // Sections are built the same way as classes: "All", then names in server order.
                mSectionList = new String[classSectionModel.getSection().size() + 1];
                mSectionList[0] = "All";
                for (int i = 1; i <= classSectionModel.getSection().size(); i++)
                    mSectionList[i] = classSectionModel.getSection().get(i - 1).getSecname();
                sectionAdapter.updateList(mSectionList);
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every selection, including a class or section change, first resets the names list and
        // NAMES. This keeps positions from an old list from being sent.
        setNames(nameList);
        switch (parent.getId()) {
            case R.id.class_spinner:
            case R.id.section_spinner:
                // Students load only when both class and section are specific entries.
                if (position > 0 && classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0) {
                    getStudentDetails();
                }
                break;
            case R.id.type_spinner:
                typeSpinnerSelection(position);
                break;
        }
    }

    /**
     * Shows a new names list with "All" selected, and clears NAMES so no index outlives its list.
     */
    private void setNames(String[] names) {
        // Replaces the items, marks "All" as selected and empties NAMES, so nothing is chosen
        // until the user picks again.
        individualSpinner.setItems(names);
        individualSpinner.hasNoneOption(true);
        individualSpinner.setSelection(new int[]{0});
        NAMES = new ArrayList<>();
        individualSpinner.setSelection(0);
    }

    /**
     * Shows "All" and the names of the given people, and returns "0" and their ids in that order.
     */
    private String[] showNames(List<StudentModel> studentModels) {
        // Index 0 holds "All" with id "0", so name i and id i describe the same person.
        String[] names = new String[studentModels.size() + 1];
        String[] ids = new String[studentModels.size() + 1];
        names[0] = "All";
        ids[0] = "0";
        for (int i = 1; i <= studentModels.size(); i++) {
            names[i] = studentModels.get(i - 1).getName();
            ids[i] = studentModels.get(i - 1).getId();
        }
        // The list is shown here; the caller stores the returned ids in the array for its type.
        setNames(names);
        return ids;
    }

    private void typeSpinnerSelection(int position) {
        // The class and section rows appear only for Student; the names row is hidden only for
        // All.
        mClassSection.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
        sectionLayout.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
        nameLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Student loads later, from the class and section spinners; All needs no list.
        switch (position) {
            case 1:
                getTeachingStaffDetails();
                break;
            case 2:
                getNonTeachingTeachersDetails();
                break;
            case 3:
                getGroupDetails();
                break;
        }
    }

    private void getGroupDetails() {
        // Requests the SMS groups with the argument "4".
        restService.getSmsGroupDetails("smsgroup", "4", new Callback<List<SmsGroupModel>>() {
            @Override
            public void success(List<SmsGroupModel> smsGroupModel, Response response) {
                // Drops the answer if the user changed type after the request was made.
                if (typePosition() != 3)
                    return;
                // A null or empty answer only toasts; the names list stays as onItemSelected reset
                // it.
                if (smsGroupModel != null && smsGroupModel.size() > 0) {
                    String[] groupList = new String[smsGroupModel.size() + 1];
                    // Group ids go into mStaffId, which composeMessage reads for type 3.
                    mStaffId = new String[smsGroupModel.size() + 1];
                    groupList[0] = "All";
                    mStaffId[0] = "0";
                    for (int i = 1; i <= smsGroupModel.size(); i++) {
                        groupList[i] = smsGroupModel.get(i - 1).getSmsgrp_name();
                        mStaffId[i] = smsGroupModel.get(i - 1).getSmsgrp_id();
                    }
                    setNames(groupList);
                } else if (getActivity() != null)
                    Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getTeachingStaffDetails() {
        restService.getTeachersDetails("teachstaffdata", new Callback<List<StudentModel>>() {
            @Override
            public void success(List<StudentModel> studentModel, Response response) {
                // Ignored unless Teaching Staff is still the selected type.
                if (typePosition() != 1)
                    return;
                if (studentModel != null && studentModel.size() > 0) {
                    // The returned ids line up with the names that showNames has just displayed.
                    mStaffId = showNames(studentModel);
                } else if (getActivity() != null)
                    Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getNonTeachingTeachersDetails() {
        restService.getNonTeachingStaffDetails("nonteachstaffdata", new Callback<List<StudentModel>>() {
            @Override
            public void success(List<StudentModel> studentModel, Response response) {
                // Ignored unless Non Teaching staff is still the selected type.
                if (typePosition() != 2)
                    return;
                if (studentModel != null && studentModel.size() > 0) {
                    mNonStaffId = showNames(studentModel);
                } else if (getActivity() != null)
                    Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getStudentDetails() {
        // Called only when both class and section positions are above 0 and classSectionModel is
        // loaded, so minus one gives a valid list index.
        restService.getStudentDetails("stdsecstudent", Utils.getAcademicYear(getActivity()),
                classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(),
                new Callback<List<StudentModel>>() {
                    @Override
                    public void success(List<StudentModel> studentModels, Response response) {
                        // Ignored unless Student is still the selected type.
                        if (typePosition() != 4)
                            return;
                        if (studentModels != null && studentModels.size() > 0) {
                            mStudentId = showNames(studentModels);
                        } else if (getActivity() != null)
                            Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Please check the internet.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Nothing to reset when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
