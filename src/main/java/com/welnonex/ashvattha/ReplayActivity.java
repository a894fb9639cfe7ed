/*
 * Lets the user write a subject and a message and send them through the replynotice call as a
 * reply to the sender of one notice. The target comes from three static fields that the caller
 * fills before starting the activity. They are read in onCreate for the heading and again when
 * sending. A non-cancelable progress dialog covers the send, and the screen closes only when the
 * server answers successfully.
 */
package com.welnonex.ashvattha;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Replies to the sender of a notice. The viewers set replayId (the sender's id), replayUser (the
 * sender's name) and replayTo (the notice id) before starting it.
 */
public class ReplayActivity extends AppCompatActivity {

    /**
     * Static, so each value outlives the activity and stays until the next caller overwrites it;
     * an unset name shows as "Reply to null".
     */
    public static String replayId;
    public static String replayUser;
    public static String replayTo;

    EditText subject, message;
    ApiService restService;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay);
        setupWindowAnimations();
        restService = ((MainApplication) getApplication()).getClientInterface();

        subject = findViewById(R.id.subject);
        message = findViewById(R.id.message);
        ((TextView) findViewById(R.id.replyTo)).setText("Reply to " + replayUser);

        mDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot tap send again while a reply is in flight.
        mDialog.setCancelable(false);
        mDialog.setTitle("");
        mDialog.setMessage("Sending..");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendReply();
            }
        });
    }

    private void sendReply() {
        // Subject is checked before message and both are trimmed, so text of only spaces counts as
        // empty and no request is made.
        if (subject.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter subject", Toast.LENGTH_SHORT).show();
            return;
        } else if (message.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter message", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog.show();
        // The reply goes to the one sender: no class or section, usertype 0 with that user's id.
        restService.replyNotificationDetails("replynotice", "-1", "-1", subject.getText().toString().trim(),
                message.getText().toString().trim(), "", "0", replayId, Utils.getUserId(this), replayTo,
                Utils.getAcademicYear(this), "", new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject, Response response) {
                        // The dialog closes in both callbacks; on failure the typed text stays, so
                        // the user can send again.
                        mDialog.cancel();
                        Toast.makeText(ReplayActivity.this, "Reply sent", Toast.LENGTH_SHORT).show();
                        // Finishing here skips the reverse slide that the back paths add.
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mDialog.cancel();
                        Toast.makeText(ReplayActivity.this, "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Called from onCreate so the screen slides in.
     */
    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }
}
