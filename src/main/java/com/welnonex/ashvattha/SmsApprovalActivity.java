/*
 * Shows one SMS awaiting approval, taken from the static smsModel, and lets the user approve it
 * with an edited message or reject it. Both buttons go through uproveSms, which checks
 * connectivity, swaps the buttons for a progress wheel and posts the decision along with the
 * approval code, academic year, user id and message. The callback restores the buttons and closes
 * the screen only when the server result reads Success. Both ways back out of the screen play the
 * same reverse animation pair.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.model.SmsModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SmsApprovalActivity extends AppCompatActivity {

    /**
     * Static and read once in onCreate, so it must hold the chosen SMS before this activity
     * starts; otherwise the views show whatever a fresh SmsModel returns.
     */
    public static SmsModel smsModel = new SmsModel();
    EditText message;
    ProgressWheel progressWheel;
    private ApiService restService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_aprove);
        // Shared REST client from the application object; uproveSms sends its request through it.
        restService = ((MainApplication) getApplication()).getClientInterface();
        setupWindowAnimations();
        progressWheel = (ProgressWheel) findViewById(R.id.progress);
        message = (EditText) findViewById(R.id.message);
        ((TextView)findViewById(R.id.name)).setText(smsModel.getApprovalusers());
        // The message goes into an editable field so the approver can change it before approving.
        message.setText(smsModel.getMessage());
        ((TextView)findViewById(R.id.status)).setText(smsModel.getStatus());
        ((TextView)findViewById(R.id.date)).setText(smsModel.getDate());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Replaces the default exit animation; onBackPressed uses the same pair, so both
                // ways out look alike.
                overridePendingTransition(R.anim.animation_f_enter,R.anim.animation_f_leave);
            }
        });
        findViewById(R.id.approve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only approval requires text: blank or whitespace-only input stops here, while
                // reject (code 3) posts without this check.
                if (message.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getBaseContext(), "Please Enter Message", Toast.LENGTH_SHORT).show();
                    return;
                }
                uproveSms(2);
            }
        });
        findViewById(R.id.reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uproveSms(3);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter,R.anim.animation_f_leave);
    }

    /**
     * approval is the code sent to the server: 2 from the approve button, 3 from reject.
     */
    private void uproveSms(int approval) {
        // When offline, only the toast is shown, and the buttons stay usable.
        if (new UtilService().isNetworkAvailable(getBaseContext())) {
            showDialog();
            // Reject sends the stored message unchanged; only approve (2) sends the edited,
            // trimmed text from the field.
            String message = smsModel.getMessage().trim();
            if (approval == 2)
                message = this.message.getText().toString().trim();
            // The approval code travels as a string, so 2 is sent as "2".
            restService.postSmsDetails("smsapproved", Utils.getAcademicYear(getBaseContext()), smsModel.getId().toString().trim(),
                    String.valueOf(approval), Utils.getUserId(getBaseContext()).toString().trim(), message, new Callback<ProfileResponse>() {
                        @Override
                        public void success(ProfileResponse profileResponse, Response response) {
                            // The buttons come back before the result is checked, so a failed
                            // update can be retried straight away.
                            hideDialog();
                            // If the result is null, the exception is caught and printed, and the
                            // screen stays open with the retry toast.
                            try {
                                // Trimmed and compared case-insensitively, so " success " or
                                // "SUCCESS" also count.
                                if (profileResponse.getResult().trim().equalsIgnoreCase("Success")) {
                                    Toast.makeText(getBaseContext(), "Sms Approval updated", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else
                                    Toast.makeText(getBaseContext(), "Unable to update, try again", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getBaseContext(), "Unable to update, try again", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Any RetrofitError brings the buttons back and shows the connection
                            // toast.
                            hideDialog();
                            Toast.makeText(getBaseContext(), "Check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(getBaseContext(), "Check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hiding the button container while a request is pending keeps a second approve or reject from
     * being sent.
     */
    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
        findViewById(R.id.buttonContainer).setVisibility(View.GONE);
    }

    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
        findViewById(R.id.buttonContainer).setVisibility(View.VISIBLE);
    }

    /**
     * Called from onCreate so the screen opens with its own enter animation instead of the default
     * one.
     */
    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

}
