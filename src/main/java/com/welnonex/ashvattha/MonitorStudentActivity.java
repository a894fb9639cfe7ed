/*
 * Shows one student's name, class-section, photo and monitoring records for one date, using the
 * activity_monitor layout. The student and date come from this class's own static fields MODEL and
 * DATE_STRING, which must be set before the activity starts. onCreate binds the views, fills the
 * header, starts a 256 x 256 bitmap photo load and then requests the records with the stored
 * academic year, the student id and the date. The adapter is updated only when the response has
 * rows; a null or empty response shows a toast and leaves the list as it was.
 */
package com.welnonex.ashvattha;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.MonitorAdapter;
import com.welnonex.ashvattha.model.MonitorView;
import com.welnonex.ashvattha.model.StudentModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MonitorStudentActivity extends AppCompatActivity {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.class_section)
    TextView classSection;
    @BindView(R.id.userImage)
    CircularImageView userImage;
    @BindView(R.id.details_list_view)
    ListView listView;
    @BindView(R.id.close)
    Button close;


    /**
     * Null until set by the caller, and passed to the request unchanged.
     */
    public static String DATE_STRING;


    /**
     * Static and separate from MonitorActivity.MODEL, so the caller must fill this class's field.
     */
    public static StudentModel MODEL = new StudentModel();


    private ApiService restService;

    private MonitorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        ButterKnife.bind(this);
        restService = ((MainApplication) getApplication()).getClientInterface();
        name.setText(MODEL.getName());
        // Standard and section are joined by a hyphen, e.g. "5-A".
        classSection.setText(MODEL.getStd() + "-" + MODEL.getSec());
        adapter = new MonitorAdapter(getBaseContext());
        listView.setAdapter(adapter);


        try {
            Glide.with(this)
                    .load(MODEL.getPhoto())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(256, 256) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            userImage.setImageBitmap(resource);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // Runs after the adapter is attached to the list.
        getMonitorDetails();
    }


    private void getMonitorDetails() {

        restService.getMonitorDetails("monitoringstudent", Utils.getAcademicYear(getBaseContext()), MODEL.getId(), DATE_STRING, new Callback<List<MonitorView>>() {
            @Override
            public void success(List<MonitorView> monitorViews, Response response) {
                // Unlike MonitorActivity, an empty or null result does not reach the adapter, so
                // rows shown before stay visible.
                if (monitorViews != null && monitorViews.size() > 0) {
                    adapter.updateResult(monitorViews);
                } else {
                    Toast.makeText(MonitorStudentActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Every request failure, whatever its cause, gets the same connection message.
                Toast.makeText(getBaseContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
