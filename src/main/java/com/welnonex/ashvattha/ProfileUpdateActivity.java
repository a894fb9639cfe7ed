/*
 * Shows a student's profile from the static user field and sends parent and contact corrections to
 * the server. onCreate binds the views, fills them from user, wires the click handlers and then
 * applies read-only mode. The edit button flips isEditMode and calls setEditMode, which unlocks
 * the fields and shows the update area. The update button checks the network, swaps the button for
 * a spinner, and posts the trimmed fields. Either callback swaps them back and then shows a
 * confirmation dialog or a toast. Callers must assign user before starting this activity, because
 * nothing here loads it.
 */
package com.welnonex.ashvattha;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.model.User;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.pnikosis.materialishprogress.ProgressWheel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileUpdateActivity extends AppCompatActivity {

    ProgressWheel progressWheel;
    CircularImageView imageView;
    TextView name, std, schoolName;

    EditText  fName, fMobile, fEmail, mMobile,
            contact, bloodGroup, address, remark;

    private ApiService restService;

    /**
     * Starts false, so the fields open disabled once setEditMode runs at the end of onCreate.
     */
    boolean isEditMode = false;

    /**
     * Static, so one instance is shared by every launch of this screen until a caller replaces it;
     * it is read in onCreate and again when the photo is tapped.
     */
    public static User user = new User();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_update);
        restService = ((MainApplication) getApplication()).getClientInterface();

        progressWheel = findViewById(R.id.progress);
        imageView = findViewById(R.id.img);
        name = findViewById(R.id.name);
        std = findViewById(R.id.std);

        fName = findViewById(R.id.fName);
        fMobile = findViewById(R.id.fMobile);
        fEmail = findViewById(R.id.fEmail);


        mMobile = findViewById(R.id.mMobile);
        contact = findViewById(R.id.contact);
        bloodGroup = findViewById(R.id.bloodGroup);
        address = findViewById(R.id.address);
        remark = findViewById(R.id.remark);

        schoolName = findViewById(R.id.schoolName);

        schoolName.setText(Utils.getInstituteName(getBaseContext()));

        setupWindowAnimations();

        // Any exception here skips the remaining field assignments and is only logged. The click
        // handlers below sit outside this try, so they are still wired.
        try {
            Glide
                    .with(this)
                    .load(user.getStud_image())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(256,256) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                        }
                    });



            name.setText(user.getStud_name());
            // Joins standard and section with a dash; for example, standard "5" and section "B"
            // give "5 - B".
            std.setText(String.format("%1$s - %2$s", user.getStud_standard(), user.getStud_section()));

            fName.setText(user.getStud_father_name());
            fMobile.setText(user.getStud_father_mobile());
            fEmail.setText(user.getStud_father_mail());


            mMobile.setText(user.getStud_mother_mobile());
            contact.setText(user.getStud_contact_no());
            bloodGroup.setText(user.getStud_blood_grp());
            address.setText(user.getStud_res_address());
         }catch (Exception e){
            e.printStackTrace();
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PhotoActivity reads these static fields, so they must be set before
                // startActivity.
                PhotoActivity.isProfile = true;
                PhotoActivity.URL = user.getStud_image();
                startActivity(new Intent(getBaseContext(),PhotoActivity.class));
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so the closing transition uses the exit animations instead
                // of the defaults.
                overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        });

        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap returns to read-only mode, but any text already typed stays in the
                // fields.
                isEditMode = !isEditMode;
                setEditMode();
            }
        });

        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilService service = new UtilService();
                // Without a connection no request is sent; the else branch only shows a toast.
                if(service.isNetworkAvailable(getBaseContext())){
                      // Hides the update button so it can't be tapped again until a callback calls
                      // hideDialog.
                      showDialog();

                    final String academicYear = Utils.getAcademicYear(ProfileUpdateActivity.this);

                    // Arguments are positional, so their order must match the parameters of
                    // postProfileDetails. Each field is trimmed except address, which is sent
                    // exactly as typed, including any leading or trailing spaces and line breaks.
                    restService.postProfileDetails(
                            "studentupdate",
                            academicYear,
                            bloodGroup.getText().toString().trim(),
                            fName.getText().toString().trim(),
                            fEmail.getText().toString().trim(),
                            fMobile.getText().toString().trim(),
                            mMobile.getText().toString().trim(),
                            contact.getText().toString().trim(),
                            address.getText().toString(),
                            remark.getText().toString().trim(), new Callback<ProfileResponse>() {
                                @Override
                                public void success(final ProfileResponse classResponse, final Response response) {
                                    // Runs first, so the button comes back whatever the outcome.
                                    hideDialog();

                                    try {
                                        // Matches "Success" after trimming, ignoring case. A null
                                        // result throws into the catch below, which shows the
                                        // error message.
                                        if (classResponse.getResult().trim().equalsIgnoreCase("Success")) {

                                            // The local user object is not updated from the edited
                                            // fields; OK just closes the screen.
                                            new android.app.AlertDialog.Builder(ProfileUpdateActivity.this)
                                                    .setTitle("Profile Update")
                                                    .setMessage("Your correction will be update after Admin review.")
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            finish();
                                                            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
                                                        }
                                                    })
                                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                                    .show();
                                        }else {
                                            // Any other result string, such as "Failed", shows the
                                            // same message as an exception.
                                            Toast.makeText(ProfileUpdateActivity.this,"Unable to update profile try again",Toast.LENGTH_SHORT).show();
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                        Toast.makeText(ProfileUpdateActivity.this,"Unable to update profile try again",Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Every RetrofitError, including HTTP error responses, is
                                    // reported as a connection problem.
                                    hideDialog();
                                    Toast.makeText(ProfileUpdateActivity.this,"Check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else{
                    Toast.makeText(ProfileUpdateActivity.this,"Check your internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs after all views are bound, so the fields start disabled.
        setEditMode();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    /**
     * Only these eight inputs follow isEditMode; name, standard and photo stay read-only.
     * R.id.layout is shown only while editing.
     */
    private void setEditMode(){
        fName.setEnabled(isEditMode);
        fMobile.setEnabled(isEditMode);
        fEmail.setEnabled(isEditMode);


        mMobile.setEnabled(isEditMode);
        contact.setEnabled(isEditMode);
        address.setEnabled(isEditMode);
        bloodGroup.setEnabled(isEditMode);
        remark.setEnabled(isEditMode);

        findViewById(R.id.layout).setVisibility(isEditMode ? View.VISIBLE : View.GONE);
    }


    /**
     * Shows no dialog; it swaps the update button for the progress wheel, and hideDialog reverses
     * the swap.
     */
    private void showDialog(){
        progressWheel.setVisibility(View.VISIBLE);
        findViewById(R.id.update).setVisibility(View.GONE);
    }

    private void hideDialog(){
        progressWheel.setVisibility(View.GONE);
        findViewById(R.id.update).setVisibility(View.VISIBLE);
    }
    /**
     * Called from onCreate to set the entry transition, which pairs with the exit animations used
     * when leaving.
     */
    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }
}
