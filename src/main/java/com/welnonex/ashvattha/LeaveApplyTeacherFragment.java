/*
 * Shows the current user's leave requests for the stored academic year, with counts of pending,
 * approved and rejected entries, and opens LeaveApplyTeacherActivity from a button. onCreateView
 * binds the views, takes the ApiService from MainApplication and attaches an empty LeaveAdapter.
 * onResume then requests the list each time the fragment resumes, so returning from the apply
 * screen reloads it. A successful reply fills the adapter and recounts the statuses in setCount,
 * but only while the fragment is still added and visible. A failed request shows a toast if an
 * activity is still attached.
 */
package com.welnonex.ashvattha;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnonex.ashvattha.adapter.LeaveAdapter;
import com.welnonex.ashvattha.model.LeaveListModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.util.ArrayList;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// This fragment lists the teacher's leaves and opens the leave application screen
public class LeaveApplyTeacherFragment extends Fragment {
    View view;
    @BindView(R.id.leavelist)
    ListView leavelist;
    @BindView(R.id.applyButton)
    Button applyButton;

    @BindView(R.id.applied)
    TextView applied;
    @BindView(R.id.approved)
    TextView approved;
    @BindView(R.id.rejected)
    TextView rejected;

    // Api Service
    ApiService restService;

    // Leave list adapter
    private LeaveAdapter leaveAdapter;

    /**
     * Set in onCreateView and cleared in onDestroyView, so unbind runs at most once per view.
     */
    private Unbinder unbinder;

    public LeaveApplyTeacherFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leave_layout, container, false);
        // Binding must come before any use of the annotated fields; until then they are null.
        unbinder = ButterKnife.bind(this,view);

        // Initialize api service
        restService =((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();

        // The adapter starts empty and is filled by the request made in onResume.
        leaveAdapter = new LeaveAdapter(getActivity());
        leavelist.setAdapter(leaveAdapter);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LeaveApplyTeacherActivity.class));
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws if unbound twice, so the reference is dropped right after the first
        // unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Get the leave status list
        getLeaveStatusList();
    }

    // Get the leave status list
    private void getLeaveStatusList() {
        // Get the leave status list
        restService.getLeaveStatusTeacherList("singlestaffleavelist", Utils.getAcademicYear(getActivity()), Utils.getUserId(getActivity()), new Callback<ArrayList<LeaveListModel>>() {
            @Override
            public void success(ArrayList<LeaveListModel> leaveListModels, Response response) {
                // The reply can arrive after the view is destroyed, when the bound fields are null
                // again, so the update is skipped unless the fragment is still added and visible.
                if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                    // An empty or null reply returns early, so the previous list and counts stay
                    // on screen.
                    if (leaveListModels == null || leaveListModels.size() == 0) {
                        Toast.makeText(getActivity(), R.string.no_teachers_data, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    leaveAdapter.updateLeaves(leaveListModels);
                    leaveAdapter.notifyDataSetChanged();
                    // This cannot fail, because a null list has already returned above.
                    setCount(Objects.requireNonNull(leaveListModels));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Set the count of applied, approved and rejected
    private void setCount(ArrayList<LeaveListModel> leaveListModels) {
        int appliedCount = 0;
        int approvedCount = 0;
        int rejectedCount = 0;

        // Each status is trimmed and compared without case. For example, " approve " counts as
        // approved and "Pending" as applied.
        for (LeaveListModel leaveListModel : leaveListModels) {
            if (leaveListModel.getStatus().trim().equalsIgnoreCase("Pending")) {
                appliedCount++;
            } else if (leaveListModel.getStatus().trim().equalsIgnoreCase("Approved")
                    || leaveListModel.getStatus().trim().equalsIgnoreCase("Approve")) {
                approvedCount++;
            } else if (leaveListModel.getStatus().trim().equalsIgnoreCase("Rejected")) {
                rejectedCount++;
            } else {
                // Any status not matched above is also counted as applied, so the three counts
                // always add up to the list size.
                appliedCount++;
            }
        }
        applied.setText("Applied : " + appliedCount);

        approved.setText("Approved : " + approvedCount);

        rejected.setText("Rejected : " + rejectedCount);
    }
}
