/*
 * Shows a fee collection statement for a chosen date range, with totals split into cash and other
 * payment types, plus payment, expense and advance totals from an accounts report. Changing either
 * date reruns two chained requests: the fee statement request fills the type spinner and the list,
 * and only after it succeeds is the accounts report requested, which sets the three account totals
 * and hides the progress wheel. Both requests read their range from the two date text views, so
 * those must hold yyyy-MM-dd text before a request starts. Choosing a spinner entry refilters the
 * loaded statements without a new request, and tapping a non-zero account total opens a detail
 * screen for that cash type.
 */
package com.welnonex.ashvattha;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.FeesStatementAdapter;
import com.welnonex.ashvattha.model.AccountReport;
import com.welnonex.ashvattha.model.FeesStatement;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeesStatementFragment extends Fragment {

    View view;
    @BindView(R.id.fromDate)
    TextView fromDate;
    @BindView(R.id.toDate)
    TextView toDate;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.cash)
    TextView cash;
    @BindView(R.id.others)
    TextView others;
    @BindView(R.id.advance)
    TextView advance;
    @BindView(R.id.payment)
    TextView payment;
    @BindView(R.id.expenses)
    TextView expenses;

    @BindView(R.id.typeSpinner)
    Spinner typeSpinner;
    @BindView(R.id.feesList)
    ListView feesList;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    FeesStatementAdapter adapter;
    /**
     * Holds the date being edited; each date click replaces it with the current time, so the
     * picker always opens on today rather than on the last picked date.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Locale.US keeps the digits and layout of the yyyy-MM-dd text the same on every device
     * locale, since this text is sent as the request range.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Set by the click handler before the dialog opens, so the shared date listener knows which of
     * the two fields to write.
     */
    boolean isFromDate = false;

    /**
     * Last fee statement reply; a null reply is replaced by an empty list, so refillSpinner and
     * refillStatement can iterate it.
     */
    ArrayList<FeesStatement> feesStatements = new ArrayList<>();
    /**
     * Rows for the selected spinner entry; for "All" it is the same list object as feesStatements,
     * not a copy.
     */
    ArrayList<FeesStatement> filterStatements = new ArrayList<>();

    /**
     * Spinner entries, where index 0 is "All" and each index equals the spinner position passed to
     * refillStatement.
     */
    ArrayList<String> typeList = new ArrayList<>();

    private ApiService restService;
    /**
     * Replaced only when an accounts reply has at least one entry, so an empty reply leaves older
     * rows here while the labels are reset to 0.0.
     */
    ArrayList<AccountReport> ACCOUNT_REPORT = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fees_statement, container, false);
        ButterKnife.bind(this, view);
        // The shared REST client comes from the application object, so this cast requires the host
        // activity to belong to MainApplication.
        restService = ((MainApplication) getActivity().getApplication())
                .getClientInterface();

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = true;
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = false;
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Both fields start at today because myCalendar was created with the field; this must come
        // before getFeesDetails, which reads these two texts as the range.
        fromDate.setText(sdf.format(myCalendar.getTime()));
        toDate.setText(sdf.format(myCalendar.getTime()));

        getFeesDetails();

        // Each selection refilters the rows already loaded; position i is looked up in typeList,
        // which backs the spinner adapter.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                refillStatement(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zero check compares against the label text set in getExpensesDetails: with
                // no payments it writes "Payments : 0.0" (String.valueOf(0.0)), so the toast
                // appears instead of the detail screen.
                if (payment.getText().toString().trim().equalsIgnoreCase("Payments : 0.0") || payment.getText().toString().trim()
                        .equalsIgnoreCase("Payments : 0")) {
                    Toast.makeText(getActivity(), "No Payments have been made", Toast.LENGTH_SHORT).show();
                } else {
                    // Keeps only rows whose trimmed cash type equals "Payment", ignoring case,
                    // from the last non-empty accounts reply.
                    ArrayList<AccountReport> reportArrayList = new ArrayList<>();
                    for (AccountReport report : ACCOUNT_REPORT) {
                        if (report.getAcc_cashtype().trim().equalsIgnoreCase("Payment")) {
                            reportArrayList.add(report);
                        }
                    }
                    // The detail screen gets its rows, range and mode from these static fields
                    // rather than Intent extras, so all four must be set before startActivity.
                    PaymentDetailsActivity.ACCOUNT_REPORT = reportArrayList;
                    PaymentDetailsActivity.fromDate = fromDate.getText().toString().trim();
                    PaymentDetailsActivity.toDate = toDate.getText().toString().trim();
                    PaymentDetailsActivity.mode = "Payments";

                    startActivity(new Intent(getActivity(), PaymentDetailsActivity.class));
                }
            }
        });

        expenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as payments, keyed on the "Expenses : 0.0" label and the "Expense"
                // cash type.
                if (expenses.getText().toString().trim().equalsIgnoreCase("Expenses : 0.0") || expenses.getText().toString().trim()
                        .equalsIgnoreCase("Expenses : 0")) {
                    Toast.makeText(getActivity(), "No Expenses spared", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<AccountReport> reportArrayList = new ArrayList<>();
                    for (AccountReport report : ACCOUNT_REPORT) {
                        if (report.getAcc_cashtype().trim().equalsIgnoreCase("Expense")) {
                            reportArrayList.add(report);
                        }
                    }
                    PaymentDetailsActivity.ACCOUNT_REPORT = reportArrayList;
                    PaymentDetailsActivity.fromDate = fromDate.getText().toString().trim();
                    PaymentDetailsActivity.toDate = toDate.getText().toString().trim();
                    PaymentDetailsActivity.mode = "Expenses";

                    startActivity(new Intent(getActivity(), PaymentDetailsActivity.class));
                }
            }
        });

        advance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as payments, keyed on the "Advance : 0.0" label and the "Advance" cash
                // type.
                if (advance.getText().toString().trim().equalsIgnoreCase("Advance : 0.0") || advance.getText().toString().trim()
                        .equalsIgnoreCase("Advance : 0")) {
                    Toast.makeText(getActivity(), "No Advance Amount taken", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<AccountReport> reportArrayList = new ArrayList<>();
                    for (AccountReport report : ACCOUNT_REPORT) {
                        if (report.getAcc_cashtype().trim().equalsIgnoreCase("Advance")) {
                            reportArrayList.add(report);
                        }
                    }
                    PaymentDetailsActivity.ACCOUNT_REPORT = reportArrayList;
                    PaymentDetailsActivity.fromDate = fromDate.getText().toString().trim();
                    PaymentDetailsActivity.toDate = toDate.getText().toString().trim();
                    PaymentDetailsActivity.mode = "Advance";

                    startActivity(new Intent(getActivity(), PaymentDetailsActivity.class));
                }
            }
        });

        return view;
    }


    /**
     * Writes the picked day into myCalendar; month is zero-based in both DatePicker and Calendar,
     * so it passes straight through, and the kept time of day is dropped by the format.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            if (isFromDate) {
                fromDate.setText(sdf.format(myCalendar.getTime()));
            } else {
                toDate.setText(sdf.format(myCalendar.getTime()));
            }

            // Any date change reloads both requests for the new range, sent in whatever order the
            // two dates stand.
            getFeesDetails();
        }
    };

    /**
     * Builds the spinner from unique trimmed pack details in first-seen order after "All"; for
     * packs "Bus", "Tuition ", "Bus" it gives ["All", "Bus", "Tuition"].
     */
    private void refillSpinner() {
        typeList = new ArrayList<>();
        typeList.add("All");
        // A statement with null pack details throws here; the catch keeps the entries gathered so
        // far and still builds the spinner.
        try {
            for (FeesStatement statement : feesStatements) {
                if (!typeList.contains(statement.getFede_packdetails().trim())) {
                    typeList.add(statement.getFede_packdetails().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, typeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);

        // Renders the "All" view at once, matching the new adapter's first position.
        refillStatement(0);
    }

    private void getFeesDetails() {
        progressWheel.setVisibility(View.VISIBLE);
        // Sends the action name, the stored academic year and the two date texts; the progress
        // wheel shown above stays up until the chained accounts request ends or a request fails.
        restService.getFeesStatement("feesstatement", Utils.getAcademicYear(getActivity()),
                fromDate.getText().toString().trim(), toDate.getText().toString().trim(),
                new Callback<ArrayList<FeesStatement>>() {
                    @Override
                    public void success(ArrayList<FeesStatement> feesStatements, Response response) {
                        // The reply can arrive after the fragment has left its activity; returning
                        // here skips all UI work.
                        if (getActivity() == null) {
                            return;
                        }
                        // The callback parameter shadows the field, so the outer instance is named
                        // to store the list.
                        FeesStatementFragment.this.feesStatements = feesStatements;
                        if (FeesStatementFragment.this.feesStatements == null) {
                            FeesStatementFragment.this.feesStatements = new ArrayList<>();
                        }
                        refillSpinner();
                        // The accounts request starts only after a successful fee reply, so a fee
                        // failure leaves the account labels at their previous values.
                        getExpensesDetails();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity().getApplicationContext(),
                                "Please check the internet connection..",
                                Toast.LENGTH_SHORT).show();
                        // Hidden here because the chained accounts request that normally hides it
                        // will not run.
                        progressWheel.setVisibility(View.GONE);
                    }
                });
    }

    private void getExpensesDetails() {

        restService.getExpensesDetails("accountsreport", Utils.getAcademicYear(getActivity()),
                fromDate.getText().toString().trim(), toDate.getText().toString().trim(),
                new Callback<ArrayList<AccountReport>>() {

                    @Override
                    public void success(ArrayList<AccountReport> accountReports, Response response) {
                        // Labels are reset first so an empty or null reply shows zero totals.
                        payment.setText("Payments : 0.0");
                        expenses.setText("Expenses : 0.0");
                        advance.setText("Advance : 0.0");

                        if (accountReports != null && accountReports.size() > 0) {
                            ACCOUNT_REPORT = accountReports;
                            double paymentTotal = 0, expensesTotal = 0, advanceTotal = 0;
                            // Each amount string is parsed with Double.valueOf and cash types
                            // other than the three are skipped; Payment "200", Payment "50.5",
                            // Expense "30" give Payments : 250.5, Expenses : 30.0, Advance : 0.0.
                            for (AccountReport accountReport : accountReports) {
                                if (accountReport.getAcc_cashtype().trim().equalsIgnoreCase("Payment")) {
                                    paymentTotal += Double.valueOf(accountReport.getAcc_amount());
                                } else if (accountReport.getAcc_cashtype().trim().equalsIgnoreCase("Expense")) {
                                    expensesTotal += Double.valueOf(accountReport.getAcc_amount());
                                } else if (accountReport.getAcc_cashtype().trim().equalsIgnoreCase("Advance")) {
                                    advanceTotal += Double.valueOf(accountReport.getAcc_amount());
                                }
                            }
                            payment.setText("Payments : " + String.valueOf(paymentTotal));
                            expenses.setText("Expenses : " + String.valueOf(expensesTotal));
                            advance.setText("Advance : " + String.valueOf(advanceTotal));
                        }

                        // Hiding the wheel here ends the chain started by getFeesDetails.
                        progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) {
                            return;
                        }

                        Toast.makeText(getActivity().getApplicationContext(),
                                "Please check the internet connection..",
                                Toast.LENGTH_SHORT).show();
                        progressWheel.setVisibility(View.GONE);
                    }
                });
    }


    private void refillStatement(int i) {
        filterStatements = new ArrayList<>();
        // Position 0 is "All", so the full list is used as is.
        if (i == 0) {
            filterStatements = feesStatements;
        } else {
            for (FeesStatement statement : feesStatements) {
                // Both sides are trimmed and compared ignoring case, so a row matches its spinner
                // entry even if stored with extra spaces or another case.
                if (statement.getFede_packdetails().trim().equalsIgnoreCase(typeList.get(i).trim())) {
                    filterStatements.add(statement);
                }
            }
        }

        // Every row adds to the total, and any payment type other than "Cash" counts as others;
        // rows paid "100" Cash and "50" Cheque give Total 150.0, Cash 100.0, Others 50.0.
        double totalAmount = 0, cashAmount = 0, othersAmount = 0;
        for (FeesStatement f : filterStatements) {
            totalAmount += Double.valueOf(f.getFede_packpaid());
            if (f.getFede_paymentype().trim().equalsIgnoreCase("Cash")) {
                cashAmount += Double.valueOf(f.getFede_packpaid());
            } else {
                othersAmount += Double.valueOf(f.getFede_packpaid());
            }
        }

        cash.setText("Cash : " + String.valueOf(cashAmount));
        others.setText("Others : " + String.valueOf(othersAmount));
        total.setText("Total : " + totalAmount);

        // A new adapter is made on each call, so the list always shows the current
        // filterStatements.
        adapter = new FeesStatementAdapter(getActivity(), filterStatements, feesList);
        feesList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
