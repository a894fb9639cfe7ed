/*
 * Shows the per-recipient delivery status of one notice in a list. The notice comes from the
 * static MODEL, which has to be assigned before this activity starts, because getDeliveryStatus
 * sends its notid. onCreate finds the views, sets the back button and the slide transitions, then
 * calls getDeliveryStatus. That method sends a request only when the network is up, showing the
 * progress bar in place of the list until either callback swaps them back.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.adapter.DeliveryStatusAdapter;
import com.welnonex.ashvattha.model.DeliveryModel;
import com.welnonex.ashvattha.model.DeliveryStatusModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.utils.Utils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeliveryStatusActivity extends AppCompatActivity {
    DeliveryStatusAdapter adapter;
    ProgressBar progressWheel;
    ApiService restService;
    ArrayList<DeliveryStatusModel> STATUS = new ArrayList<>();
    ListView customerList;
    /**
     * Static, so it is shared by every instance and keeps whatever value was last assigned; a
     * fresh DeliveryModel is used if nothing was set.
     */
    public static DeliveryModel MODEL = new DeliveryModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);
        restService = ((MainApplication) getApplication()).getClientInterface();
        progressWheel = findViewById(R.id.progress);
        customerList = findViewById(R.id.customerList);
        setupWindowAnimations();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Plays the exit transition after finish, matching the one in onBackPressed.
                overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        });
        getDeliveryStatus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    private void getDeliveryStatus() {
        // With no network, no request is sent and the progress bar is never shown, so the list
        // stays visible and empty.
        if (new UtilService().isNetworkAvailable(getBaseContext())) {
            showDialog();
            restService.getDeliveryStatus("noticedeliverystatus", Utils.getAcademicYear(this), MODEL.getNotid(), new Callback<ArrayList<DeliveryStatusModel>>() {
                @Override
                public void success(ArrayList<DeliveryStatusModel> deliveryStatusModels, Response response) {
                    // Both callbacks hide the progress bar first, so it never stays on screen
                    // after a response or error.
                    hideDialog();
                    // Exceptions thrown while building or setting the adapter are caught and
                    // printed, leaving the screen as it is.
                    try {
                        STATUS = deliveryStatusModels;
                        if (STATUS != null && STATUS.size() > 0) {
                            adapter = new DeliveryStatusAdapter(DeliveryStatusActivity.this, STATUS);
                            customerList.setAdapter(adapter);
                        } else {
                            // For a null or empty result the list keeps no adapter and only the
                            // toast is shown.
                            Toast.makeText(getBaseContext(), "No data available.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    hideDialog();
                    Toast.makeText(DeliveryStatusActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
        customerList.setVisibility(View.GONE);
    }

    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
        customerList.setVisibility(View.VISIBLE);
    }

    private void setupWindowAnimations() {
        //animate activity transitions
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);

    }
}
