package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.adapter.PaymentDetailsAdapter;
import com.welnonex.ashvattha.model.AccountReport;

import java.util.ArrayList;

/**
 * Lists the account entries of one kind (Payments, Expenses or Advance) for a date range, with
 * their total. FeesStatementFragment fills the static fields before starting it.
 */
public class PaymentDetailsActivity extends AppCompatActivity {
    public static ArrayList<AccountReport> ACCOUNT_REPORT = new ArrayList<>();
    public static String fromDate;
    public static String toDate;
    public static String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(mode);
        ((TextView) findViewById(R.id.dates)).setText(String.format("%s to %s", fromDate, toDate));
        ListView paymentList = findViewById(R.id.paymentList);
        paymentList.setAdapter(new PaymentDetailsAdapter(this, ACCOUNT_REPORT, paymentList));
        // Summed as FeesStatementFragment sums its labels, so the two totals agree.
        double totalAmount = 0;
        for (AccountReport report : ACCOUNT_REPORT) {
            totalAmount += Double.valueOf(report.getAcc_amount());
        }
        ((TextView) findViewById(R.id.total)).setText("Total : " + String.valueOf(totalAmount));
    }
}
