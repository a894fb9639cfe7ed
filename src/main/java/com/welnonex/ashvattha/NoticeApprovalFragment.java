/*
 * Lists the notices awaiting approval for the current academic year. The list is fetched from the
 * server each time the fragment resumes. The result replaces the stored list and a new
 * NoticeApprovalAdapter is built from it. The adapter also gets the REST service and the progress
 * wheel.
 */
package com.welnonex.ashvattha;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.NoticeApprovalAdapter;
import com.welnonex.ashvattha.model.NoticeApproveModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoticeApprovalFragment extends Fragment {

    View view;
    ListView smsApprovalList;
    NoticeApprovalAdapter adapter;
    /**
     * Replaced wholesale by each server response; it is never null after a response arrives.
     */
    ArrayList<NoticeApproveModel> notices = new ArrayList<>();
    private ApiService restService;
    ProgressWheel progressWheel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notice_approve, container, false);
        ButterKnife.bind(this, view);

        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        smsApprovalList = view.findViewById(R.id.smsApprovalList);
        progressWheel = view.findViewById(R.id.progress_wheel);

        smsApprovalList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        smsApprovalList.setDividerHeight(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list after returning from another screen.
        getSmsDetails();
    }

    private void getSmsDetails() {
        progressWheel.setVisibility(View.VISIBLE);
        restService.getNoticeApproval("showunapproednotice", Utils.getAcademicYear(getActivity()), new Callback<ArrayList<NoticeApproveModel>>() {
            @Override
            public void success(ArrayList<NoticeApproveModel> result, Response response) {
                // A null body is treated as an empty list, so the code below can always read its
                // size.
                NoticeApprovalFragment.this.notices = result;
                if (NoticeApprovalFragment.this.notices == null) {
                    NoticeApprovalFragment.this.notices = new ArrayList<>();
                }
                // Once the fragment is detached, the views are left as they are and the result is
                // only stored.
                if (NoticeApprovalFragment.this.getActivity() == null) {
                    return;
                }
                // The adapter is still rebuilt when the list is empty, so stale rows from an
                // earlier fetch disappear.
                if (NoticeApprovalFragment.this.notices.size() == 0) {
                    Toast.makeText(NoticeApprovalFragment.this.getActivity(), "Nothing to show", Toast.LENGTH_SHORT).show();
                }
                refillStatement();
                progressWheel.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // Nothing is shown when the fragment has already left its activity.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                progressWheel.setVisibility(View.GONE);
            }
        });
    }

    private void refillStatement() {
        try {
            // A fresh adapter is created for each response rather than the old one being updated.
            adapter = new NoticeApprovalAdapter(getActivity(), notices, restService, progressWheel);
            smsApprovalList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
