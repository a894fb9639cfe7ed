/*
 * Fills the screen from a notice handed over through static fields and reformats its timestamp for
 * display. The first time an unread notice is opened, it tells the server the notice was read. A
 * successful reply marks the shared notice object read and reports its row through the listener.
 * The acknowledge and reply buttons pass the same notice object, or its ids, to their screens the
 * same way: by setting those screens' static fields before starting them.
 */
package com.welnonex.ashvattha.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welnonex.ashvattha.MainApplication;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.ReplayActivity;
import com.welnonex.ashvattha.SignUpdateActivity;
import com.welnonex.ashvattha.model.NotificationModel;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.MyCallBack;
import com.welnonex.ashvattha.utils.PositionUpdateListener;
import com.welnonex.ashvattha.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows one text notice with its sender, date, subject and message, plus acknowledge, share and
 * reply actions. The notice comes from the static fields below. The caller must set them before
 * starting this screen; if MODEL is not set, onCreate closes the screen at once.
 */
public class TextViewActivity extends AppCompatActivity {

    /**
     * Notice being shown. Every handler and onResume read it, and the read-status update changes
     * it in place, so anyone holding the same object sees the change.
     */
    public static NotificationModel MODEL;
    /**
     * Told this notice's list row once the server accepts the read update, and also handed to
     * SignUpdateActivity.
     */
    public static PositionUpdateListener LISTENER;
    /**
     * Row index reported to LISTENER; it only has meaning together with MODEL.
     */
    public static int POSITION;

    TextView contentTitle, contentDescription;
    ImageButton share, replay;
    Button acknowledge;
    Toolbar toolbar;

    ApiService restService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MODEL == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_text_view);
        setupWindowAnimations();

        // Shared REST client from the application object, needed by updateReadStatus.
        restService = ((MainApplication) getApplication()).getClientInterface();

        contentTitle = findViewById(R.id.contentTitle);
        contentDescription = findViewById(R.id.contentDescription);
        acknowledge = findViewById(R.id.acknowledge);
        share = findViewById(R.id.share);
        replay = findViewById(R.id.replay);

        ((TextView) findViewById(R.id.nbSender)).setText(MODEL.getSender());
        // Converts the server's two-digit-year, 24-hour form into a display form with the month by
        // name and a 12-hour clock, e.g. 14:30:00 shows as 02:30 PM. Any parse failure shows the
        // raw trimmed text instead.
        try {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.getDefault());
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());

            String dateStr = outputDateFormat.format(inputDateFormat.parse(MODEL.getDatetime().trim()));
            ((TextView) findViewById(R.id.nbDate)).setText(dateStr);
        } catch (Exception e) {
            ((TextView) findViewById(R.id.nbDate)).setText(MODEL.getDatetime().trim());
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Removes the gap Toolbar leaves between the up arrow and the empty title.
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // SRC_ATOP keeps the arrow's shape and replaces its colour with white.
        Drawable back = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        back.setColorFilter(getResources().getColor(R.color.material_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(back);

        contentTitle.setText(MODEL.getSubject());
        contentDescription.setText(MODEL.getMessage());
        // Lets a long message scroll inside its own TextView.
        contentDescription.setMovementMethod(new ScrollingMovementMethod());

        // Only a read status of "0" (trimmed, any case) starts the server update; any other value
        // skips it. The status must not be null.
        if (MODEL.getReadstatus().trim().equalsIgnoreCase("0"))
            updateReadStatus();

        acknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the same notice object, listener and row, so the signing screen works
                // on this notice directly.
                SignUpdateActivity.MODEL = MODEL;
                SignUpdateActivity.LISTENER = LISTENER;
                SignUpdateActivity.POSITION = POSITION;
                startActivity(new Intent(getBaseContext(), SignUpdateActivity.class));
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares plain text only: the subject and message go to whichever app is picked in
                // the system chooser.
                String shareBody = MODEL.getMessage();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, MODEL.getSubject());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via.."));
            }
        });

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply goes to the sender's id and name and refers to this notice's id.
                ReplayActivity.replayId = MODEL.getSender_id();
                ReplayActivity.replayUser = MODEL.getSender();
                ReplayActivity.replayTo = MODEL.getNotid();
                startActivity(new Intent(getBaseContext(), ReplayActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume because SignUpdateActivity holds the same MODEL reference, so a
        // sign-status change it makes shows here on return. "0" means not yet acknowledged.
        if (MODEL.getSignstatus().trim().equalsIgnoreCase("0"))
            acknowledge.setVisibility(View.VISIBLE);
        else acknowledge.setVisibility(View.GONE);
    }

    /**
     * Sends the read receipt with the action "noticereceived", the stored academic year, the
     * notice id, the current local time as yyyy-MM-dd HH:mm:ss and an empty last argument. The
     * callbacks run later, once the request returns.
     */
    private void updateReadStatus() {
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = outputDateFormat.format(new Date());

        restService.updateReadStatus("noticereceived", Utils.getAcademicYear(getBaseContext()), MODEL.getNotid(), dateString, "", new MyCallBack<ProfileResponse>() {
            @Override
            public void success(ProfileResponse profileResponse, Response response) {
                try {
                    // Only a trimmed, case-insensitive "Success" marks the notice read and
                    // refreshes row POSITION. A null result lands in the catch with the status
                    // unchanged; a null LISTENER throws after the status is already set.
                    if (profileResponse.getResult().trim().equalsIgnoreCase("Success")) {
                        MODEL.setReadstatus("1");
                        LISTENER.onPositionUpdate(POSITION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed request leaves the notice unread, so opening it again retries the
                // update.
                MODEL.setReadstatus("0");
            }
        });
    }

    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // Up closes the screen with the reverse transition, and the call still falls through
            // to super.
            finish();
            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse transition after the system handles back.
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }
}
