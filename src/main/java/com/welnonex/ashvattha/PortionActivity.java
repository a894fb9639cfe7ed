package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.model.ExamTimeTableModel;

/**
 * Shows the portions of one exam paper: the row of the exam timetable held in MODEL.
 */
public class PortionActivity extends AppCompatActivity {
    /**
     * Static and shared. ExamTimeTableAdapter sets it before starting this activity.
     */
    public static ExamTimeTableModel MODEL = new ExamTimeTableModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portion);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.date)).setText(MODEL.getDate());
        ((TextView) findViewById(R.id.time)).setText(MODEL.getTime());
        ((TextView) findViewById(R.id.subject)).setText(MODEL.getSubject());
        ((TextView) findViewById(R.id.portion)).setText(MODEL.getPortion());
    }
}
