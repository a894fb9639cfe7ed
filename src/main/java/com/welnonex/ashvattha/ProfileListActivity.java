/*
 * Loads the current academic year's student profiles with the studentprofiles call and lists them
 * in a ListView. A progress wheel shows from the request until either callback runs. An empty or
 * null result gives a toast instead of a list. The back view and the system back key both play the
 * reverse slide animation.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.adapter.ProfileListAdapter;
import com.welnonex.ashvattha.model.Profile;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The principal's list of student profiles. A row opens ProfileViewActivity (ProfileListAdapter).
 */
public class ProfileListActivity extends AppCompatActivity {
    ProgressBar progressWheel;
    ListView profileList;
    ApiService restService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);
        // The shared service from MainApplication, built on its first request.
        restService = ((MainApplication) getApplication()).getClientInterface();
        progressWheel = findViewById(R.id.progress);
        profileList = findViewById(R.id.profileList);
        // Called right after setContentView so the entering slide plays as the screen opens.
        setupWindowAnimations();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Set after finish so the closing transition uses the reverse slide rather than
                // the default.
                overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        });
        getProfiles();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    private void getProfiles() {
        progressWheel.setVisibility(View.VISIBLE);
        restService.getStudentData("studentprofiles", Utils.getAcademicYear(this), new Callback<ArrayList<Profile>>() {
            @Override
            public void success(ArrayList<Profile> profiles, Response response) {
                // The wheel is hidden on both success and failure, so it never stays up after the
                // call ends.
                progressWheel.setVisibility(View.GONE);
                // The adapter is set only when rows exist; otherwise the list stays empty and only
                // the toast appears.
                if (profiles != null && profiles.size() > 0) {
                    profileList.setAdapter(new ProfileListAdapter(ProfileListActivity.this, profiles, profileList));
                } else {
                    Toast.makeText(getBaseContext(), "No data available.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressWheel.setVisibility(View.GONE);
                Toast.makeText(ProfileListActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }
}
