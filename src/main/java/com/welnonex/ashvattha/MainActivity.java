package com.welnonex.ashvattha;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.razorpay.PaymentResultListener;

import de.greenrobot.event.EventBus;

import java.util.Objects;

/**
 * Host of the screens opened from the menu cards and the notifications. GO_TO -1 shows the notice
 * board; any other code shows ActivitiesFragment, which picks its screen from the code posted on
 * the default EventBus. TITLE goes in the toolbar. GO_TRAX opens the bus status on top.
 * It also receives the Razorpay result of FeesStudentFragment's checkout.
 */
public class MainActivity extends AppCompatActivity implements PaymentResultListener {

    /**
     * The code still to be posted; it is posted once ActivitiesFragment has its view and listens.
     */
    private Integer goTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupWindowAnimations();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getIntent().getStringExtra("TITLE"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable back = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        back.setColorFilter(getResources().getColor(R.color.material_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(back);

        // After a recreation the fragment manager restores the shown screen itself.
        if (savedInstanceState == null) {
            int code = getIntent().getIntExtra("GO_TO", -1);
            Fragment fragment;
            if (code == -1) {
                fragment = new NoticeBoardFragment();
            } else {
                fragment = new ActivitiesFragment();
                goTo = code;
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();

            if (getIntent().getBooleanExtra("GO_TRAX", false)) {
                startActivity(new Intent(this, BusTrackActivity.class));
            }
        }
    }

    @Override
    protected void onStart() {
        // The fragment's view, and with it its EventBus registration, is made in super.onStart.
        super.onStart();
        if (goTo != null) {
            EventBus.getDefault().post(goTo);
            goTo = null;
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        FeesStudentFragment.razorpayPaymentID = razorpayPaymentID;
        if (FeesStudentFragment.callback != null) {
            FeesStudentFragment.callback.handleMessage(Message.obtain());
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        Toast.makeText(this, "Payment failed: " + response, Toast.LENGTH_LONG).show();
    }

    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }
}
