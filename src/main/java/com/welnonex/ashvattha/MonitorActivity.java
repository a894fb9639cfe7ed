/*
 * Shows one student's name, class-section, photo and monitoring records for one date. The student
 * and date are read from the static fields MODEL and DATE_STRING, so they must be set before the
 * activity starts. onCreate binds the views, fills the header, starts a 256 x 256 bitmap photo
 * load and then requests the records. The request uses the stored academic year, the student id
 * and the date. A null or empty response is replaced by an empty list, so the adapter is always
 * updated and earlier rows are cleared.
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

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MonitorActivity extends AppCompatActivity {

    @BindView(R.id.class_section)
    TextView classSection;
    @BindView(R.id.details_list_view)
    ListView listView;
    @BindView(R.id.close)
    Button close;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.userImage)
    CircularImageView userImage;

    /**
     * Static and shared by every instance; until it is set, the header and request use a default
     * StudentModel.
     */
    public static StudentModel MODEL = new StudentModel();
    /**
     * Null until set, and passed to the request unchanged.
     */
    public static String DATE_STRING;


    private MonitorAdapter adapter;

    private ApiService restService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        ButterKnife.bind(this);
        restService = ((MainApplication) getApplication()).getClientInterface();
        name.setText(MODEL.getName());
        // Shows standard and section joined by a hyphen, e.g. "5" and "A" become "5-A".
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

        // Runs after the adapter is set, so the response always has a list to fill.
        getMonitorDetails();
    }


    private void getMonitorDetails() {

        restService.getMonitorDetails("monitoringstudent", Utils.getAcademicYear(getBaseContext()), MODEL.getId(), DATE_STRING, new Callback<List<MonitorView>>() {
                    @Override
                    public void success(List<MonitorView> monitorViews, Response response) {
                        if (monitorViews == null || monitorViews.size() == 0) {
                            // An empty list replaces null, so updateResult gets a list it can show
                            // and earlier rows are cleared.
                            monitorViews = new ArrayList<>();
                            Toast.makeText(MonitorActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                        }
                        adapter.updateResult(monitorViews);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Every request failure, whatever its cause, gets the same connection
                        // message.
                        Toast.makeText(getBaseContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
