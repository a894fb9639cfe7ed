/*
 * Shows a read-only student profile from the static Profile field, reusing the field ids of the
 * update screen as plain TextViews. onCreate fills the views, repurposes the father-email row to
 * show the mother's name, and hides the remark row, the edit button and the edit area. Tapping
 * either parent's phone or the contact number places a call directly, but only if CALL_PHONE is
 * already granted. Tapping the photo opens PhotoActivity with the same static-field handoff as the
 * update screen. Callers must assign user before starting this activity.
 */
package com.welnonex.ashvattha;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.welnonex.ashvattha.model.Profile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.siyamed.shapeimageview.CircularImageView;

public class ProfileViewActivity extends AppCompatActivity {

    CircularImageView imageView;
    TextView name, std, schoolName;

    TextView fName, fMobile, fEmail, mMobile,
            contact, bloodGroup, address, remark;

    /**
     * Never reassigned, so setEditMode always hides the edit area.
     */
    boolean isEditMode = false;

    /**
     * Static and shared by every launch of this screen; it must hold the wanted profile before
     * startActivity.
     */
    public static Profile user = new Profile();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_view);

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


        // read-only view: hide the whole remark row
        remark = findViewById(R.id.remark);
        ((View) remark.getParent()).setVisibility(View.GONE);

        schoolName = findViewById(R.id.schoolName);

        setupWindowAnimations();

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

            name.setText(user.getName());
            // Uses class name and section; for example, "10" and "A" give "10 - A".
            std.setText(String.format("%1$s - %2$s", user.getClassName(), user.getSection()));

            fName.setText(user.getFathername());
            fMobile.setText(user.getFatherno());

            ((TextView)findViewById(R.id.motherName)).setText("Mother Name");
            // The fEmail view now shows the mother's name; the line above relabels its row to
            // match.
            fEmail.setText(user.getMothername());

            mMobile.setText(user.getMotherno());
            contact.setText(user.getSmsno());
            bloodGroup.setText(user.getBloodgrp());
            address.setText(user.getAddress());
            ((TextView)findViewById(R.id.toolbar_title)).setText("Student Profile");


            // Comes from the profile itself rather than from Utils, unlike the update screen.
            schoolName.setText(user.getInstitute());
         }catch (Exception e){
            e.printStackTrace();
        }


        // Blank or whitespace-only numbers are ignored. Otherwise the trimmed text becomes a tel:
        // URI, so " 12345 " dials "tel:12345".
        fMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!fMobile.getText().toString().trim().isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + fMobile.getText().toString().trim()));

                        // Without the permission the tap returns silently; no permission request
                        // is made here.
                        if (ActivityCompat.checkSelfPermission(ProfileViewActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                            return;
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        // Same flow as the father's number, using the mother's mobile.
        mMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!mMobile.getText().toString().trim().isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mMobile.getText().toString().trim()));

                        if (ActivityCompat.checkSelfPermission(ProfileViewActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                            return;
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same flow again, for the contact number.
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!contact.getText().toString().trim().isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + contact.getText().toString().trim()));


                        if (ActivityCompat.checkSelfPermission(ProfileViewActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                            return;
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoActivity.isProfile = true;
                PhotoActivity.URL = user.getStud_image();
                startActivity(new Intent(getBaseContext(),PhotoActivity.class));
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        });


        // There is no edit toggle on this screen, so the button is hidden.
        findViewById(R.id.edit).setVisibility(View.GONE);
        // With isEditMode false, this hides the update area.
        setEditMode();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    /**
     * Only the layout visibility is handled here; the TextViews have nothing to enable.
     */
    private void setEditMode(){
        findViewById(R.id.layout).setVisibility(isEditMode ? View.VISIBLE : View.GONE);
    }


    /**
     * Called from onCreate to set the entry transition, which pairs with the exit animations used
     * by back and onBackPressed.
     */
    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }
}
