/*
 * Shows the signed-in student's name, class and section. It then loads that student's records for
 * the current academic year with the defaulterstudent call and lists them. Both callbacks first
 * check that the fragment is still attached before they touch the activity.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welnonex.ashvattha.adapter.DefaulterDetailAdapter;
import com.welnonex.ashvattha.model.DefaultersDetail;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A student's own conduct record: the same "defaulterstudent" history that DefaultersFragment
 * shows staff, asked for with the student's own id.
 */
public class StudentDefaulterFragment extends Fragment {

    View view;
    ApiService restService;
    ListView mDefaulterList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_student_defaulter, container, false);
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        mDefaulterList = view.findViewById(R.id.defaulter_list);
        ((TextView) view.findViewById(R.id.name)).setText(Utils.getName(getActivity()));
        ((TextView) view.findViewById(R.id.class_section)).setText(String.format("%s - %s",
                Utils.getClassName(getActivity()), Utils.getSectionName(getActivity())));
        // Started from onCreateView, so the request is sent again each time the view is recreated.
        getDefaultersDetails();
        return view;
    }

    private void getDefaultersDetails() {
        restService.getDefaultersDetails("defaulterstudent", Utils.getAcademicYear(getActivity()), Utils.getUserId(getActivity()), new Callback<List<DefaultersDetail>>() {
            @Override
            public void success(List<DefaultersDetail> details, Response response) {
                // A reply can arrive after the fragment is detached, when getActivity gives null;
                // such replies are dropped.
                if (!isAdded())
                    return;
                // An empty result only adds a toast; the adapter is still set, so the list is
                // replaced either way.
                if (details == null || details.size() == 0) {
                    Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                }
                mDefaulterList.setAdapter(new DefaulterDetailAdapter(getActivity(), details, mDefaulterList));
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded())
                    return;
                // Any failure, whatever its cause, is reported as a connection problem.
                Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
