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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.NoticeModel;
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
 * A student's notice to the school's staff: teaching or non teaching staff (all of them or the
 * chosen names), subject, message and an optional photo, published with publishnotice.
 */
public class StudentComposeFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private static final int RESULT_PICK_IMAGE = 1;

    Spinner typeSpinner;
    MultiSelectSpinner individualSpinner;
    MaterialEditText subject;
    MaterialEditText message;
    ImageView clearImage;
    TextView imageName;
    ImageView previewImage;

    View view;
    private ApiService restService;
    private ProgressDialog mDialog;
    Bitmap bitmap;
    /**
     * Positions: 0 Teaching, 1 Non teaching.
     */
    private String[] typeList = new String[]{"Teaching Staff", "Non Teaching staff"};
    private String[] nameList = new String[]{"All"};
    private String[] mStaffId = new String[]{"-1"};
    List<Integer> NAMES = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_compose_message, container, false);
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        typeSpinner = view.findViewById(R.id.type_spinner);
        individualSpinner = view.findViewById(R.id.individual_spinner);
        subject = view.findViewById(R.id.subject);
        message = view.findViewById(R.id.message);
        clearImage = view.findViewById(R.id.clearImage);
        imageName = view.findViewById(R.id.imageName);
        previewImage = view.findViewById(R.id.previewImage);
        // A student picks no class or section.
        view.findViewById(R.id.class_section).setVisibility(View.GONE);
        view.findViewById(R.id.section_layout).setVisibility(View.GONE);
        view.findViewById(R.id.name_layout).setVisibility(View.VISIBLE);

        typeSpinner.setOnItemSelectedListener(this);
        typeSpinner.setAdapter(new ClassAdapter(typeList, getActivity()));
        individualSpinner.setItems(nameList);
        individualSpinner.setListener(new MultiSelectSpinner.OnMultipleItemsSelectedListener() {
            @Override
            public void selectedIndices(List<Integer> indices) {
                NAMES = indices;
            }

            @Override
            public void selectedStrings(List<String> strings) {
            }
        });

        view.findViewById(R.id.upload_image).setOnClickListener(v -> uploadPhoto());
        view.findViewById(R.id.compose_button).setOnClickListener(v -> composeMessage());
        clearImage.setOnClickListener(v -> clearPhoto());
        clearPhoto();

        mDialog = new ProgressDialog(getActivity());
        mDialog.setCancelable(false);
        mDialog.setTitle("");
        mDialog.setMessage("Sending..");
        return view;
    }

    public void uploadPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, RESULT_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                previewImage.setImageBitmap(bitmap);
                previewImage.setVisibility(View.VISIBLE);
                clearImage.setVisibility(View.VISIBLE);
                imageName.setText(data.getData().getLastPathSegment());
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Unable to read the image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void clearPhoto() {
        bitmap = null;
        previewImage.setImageDrawable(null);
        previewImage.setVisibility(View.GONE);
        clearImage.setVisibility(View.GONE);
        imageName.setText("");
    }

    public void composeMessage() {
        if (subject.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter subject", Toast.LENGTH_SHORT).show();
            return;
        } else if (message.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter message", Toast.LENGTH_SHORT).show();
            return;
        }
        // No selection or a leading "All" sends "0"; else the chosen ids joined with commas.
        String userId = "";
        if (NAMES.size() == 0 || NAMES.get(0) == 0) {
            userId = "0";
        } else {
            for (int i = 0; i < NAMES.size(); i++) {
                userId = userId + (!userId.isEmpty() ? "," : "") + mStaffId[NAMES.get(i)];
            }
        }
        // Teaching 2, Non teaching 3, as in YoutubeUploadActivity.
        String userType = typeSpinner.getSelectedItemPosition() == 0 ? "2" : "3";

        String image = "";
        String imageType = "";
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            image = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            imageType = "jpg";
        }
        mDialog.show();
        restService.sendNotificationDetails("publishnotice", "-1", "-1", subject.getText().toString().trim(),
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
                        Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        setNames(nameList);
        Callback<List<StudentModel>> callback = new Callback<List<StudentModel>>() {
            @Override
            public void success(List<StudentModel> studentModel, Response response) {
                if (studentModel != null && studentModel.size() > 0) {
                    String[] staffList = new String[studentModel.size() + 1];
                    mStaffId = new String[studentModel.size() + 1];
                    staffList[0] = "All";
                    mStaffId[0] = "0";
                    for (int i = 1; i <= studentModel.size(); i++) {
                        staffList[i] = studentModel.get(i - 1).getName();
                        mStaffId[i] = studentModel.get(i - 1).getId();
                    }
                    setNames(staffList);
                } else
                    Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };
        if (position == 0)
            restService.getTeachersDetails("teachstaffdata", callback);
        else
            restService.getNonTeachingStaffDetails("nonteachstaffdata", callback);
    }

    /**
     * Shows a new names list with "All" selected, and clears NAMES so no index outlives its list.
     */
    private void setNames(String[] names) {
        individualSpinner.setItems(names);
        individualSpinner.hasNoneOption(true);
        individualSpinner.setSelection(new int[]{0});
        NAMES = new ArrayList<>();
        individualSpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
