/*
 * Shows a list of delivery records filtered by class, section and a from/to date range. When the
 * view is created it binds the views, gives both spinners a single "Select" entry, sets both date
 * fields to today and requests the class and section lists, which replace those entries when they
 * arrive. Any spinner change or picked date calls getDeliveryReport. That method queries only when
 * neither spinner is on position 0, mapping spinner position p to entry p-1 of the stored
 * classSectionModel. The isFromDate flag tells the shared date listener which date field to
 * overwrite.
 */
package com.welnonex.ashvattha;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.DeliveryReportAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.DeliveryModel;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeliveryReportFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.class_spinner)
    Spinner mClassSpinner;
    @BindView(R.id.section_spinner)
    Spinner mSectionSpinner;
    @BindView(R.id.homework_list)
    ListView mHomeworkList;
    private ClassAdapter classAdapter, sectionAdapter;
    /**
     * Position 0 always holds "Select", so real entries start at 1 and spinner position p
     * corresponds to model index p-1.
     */
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};
    View view;
    private ClassSectionModel classSectionModel;
    private ArrayList<DeliveryModel> deliveryModels;
    private DeliveryReportAdapter adapter;
    @BindView(R.id.fromDate)
    TextView fromDate;
    @BindView(R.id.toDate)
    TextView toDate;
    /**
     * Reassigned to a fresh instance on each date-field tap, so the picker always opens on the
     * current day rather than the last picked date.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Locale.US keeps the digits ASCII; the formatted text is read back from the date fields and
     * sent to the server as-is.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Set by the tap handlers before the dialog opens and read once the date is picked; true
     * targets fromDate, false targets toDate.
     */
    boolean isFromDate = false;
    ApiService restService;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.deliver_fragment_layout, container, false);
        // Binding must come before any access to the spinner, list or date fields below, which are
        // null until then.
        unbinder = ButterKnife.bind(this, view);

        classAdapter = new ClassAdapter(mClassList, getActivity());
        sectionAdapter = new ClassAdapter(mSectionList, getActivity());
        mClassSpinner.setAdapter(classAdapter);
        mSectionSpinner.setAdapter(sectionAdapter);
        // A Spinner reports its initial selection of position 0 through this listener, and
        // getDeliveryReport ignores it because of the position check.
        mClassSpinner.setOnItemSelectedListener(this);
        mSectionSpinner.setOnItemSelectedListener(this);
        // restService must be assigned before getClassSectionDetails runs at the end of this
        // method.
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = true;
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), onDateSetListener, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = false;
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), onDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Both fields start on the same day, so the first report covers a single day until a date
        // is picked.
        fromDate.setText(sdf.format(myCalendar.getTime()));
        toDate.setText(sdf.format(myCalendar.getTime()));
        // Runs last so that restService and both adapters exist when the callback calls
        // updateList.
        getClassSectionDetails();

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; a report callback that arrives afterwards sees a null
        // mHomeworkList and returns early.
        unbinder.unbind();
        view = null;
    }

    /**
     * Each list is rebuilt with "Select" prepended, e.g. classes [A, B] become ["Select", "A",
     * "B"], and the full model is kept for the id lookups in getDeliveryReport.
     */
    private void getClassSectionDetails() {

        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()),
                new Callback<ClassSectionModel>() {
                    @Override
                    public void success(ClassSectionModel classSectionModel, Response response) {
                        DeliveryReportFragment.this.classSectionModel = classSectionModel;
                        mClassList = new String[classSectionModel.getClasses().size() + 1];
                        mClassList[0] = "Select";
                        // i runs from 1 through size inclusive and copies entry i-1, leaving slot
                        // 0 for the placeholder.
                        for (int i = 1; i <= classSectionModel.getClasses().size(); i++) {
                            mClassList[i] = classSectionModel.getClasses().get(i - 1).getClassname();
                        }
                        classAdapter.updateList(mClassList);
                        mSectionList = new String[classSectionModel.getSection().size() + 1];
                        mSectionList[0] = "Select";
                        for (int i = 1; i <= classSectionModel.getSection().size(); i++) {
                            mSectionList[i] = classSectionModel.getSection().get(i - 1).getSecname();
                        }
                        sectionAdapter.updateList(mSectionList);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The fragment may already be detached when the request fails, and
                        // getActivity then returns null.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                        }
                        // String.valueOf turns a null message into the text "null" instead of
                        // passing null to the logger.
                        Log.d("ERROR", String.valueOf(error.getMessage()));
                    }
                });
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        getDeliveryReport();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The first position found on a spinner with real entries is 1, so a non-zero position on both
     * implies classSectionModel is already set; e.g. class position 2 reads getClasses().get(1).
     */
    private void getDeliveryReport() {
        if (mClassSpinner.getSelectedItemPosition() != 0 && mSectionSpinner.getSelectedItemPosition() != 0) {
            String classId = classSectionModel.getClasses().get(mClassSpinner.getSelectedItemPosition() - 1).getClassid();
            String secId = classSectionModel.getSection().get(mSectionSpinner.getSelectedItemPosition() - 1).getSecid();
            restService.getDeliveryReport("noticeboardlist", Utils.getAcademicYear(getActivity()), classId, secId,
                    fromDate.getText().toString().trim(), toDate.getText().toString().trim(), new Callback<ArrayList<DeliveryModel>>() {
                        @Override
                        public void success(ArrayList<DeliveryModel> deliveryModels, Response response) {
                            // Guards against a response arriving after the fragment left its
                            // activity or its views were unbound.
                            if (getActivity() == null || mHomeworkList == null) {
                                return;
                            }
                            DeliveryReportFragment.this.deliveryModels = deliveryModels;
                            // On a null or empty result the previous selection's rows are cleared
                            // and a toast is shown.
                            if (DeliveryReportFragment.this.deliveryModels != null && DeliveryReportFragment.this.deliveryModels.size() > 0) {
                                adapter = new DeliveryReportAdapter(getActivity(), DeliveryReportFragment.this.deliveryModels);
                                mHomeworkList.setAdapter(adapter);
                            } else {
                                mHomeworkList.setAdapter(null);
                                Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /* Sets the picked from/to date and reloads the report */
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored without
            // adjustment.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if (isFromDate) {
                fromDate.setText(sdf.format(myCalendar.getTime()));
            } else {
                toDate.setText(sdf.format(myCalendar.getTime()));
            }
            // Reloads with the new range, though nothing is sent unless both spinners hold a real
            // selection.
            getDeliveryReport();
        }

    };
}
