/*
 * Lists the signed-in user's leave requests, shows counts of applied, approved and rejected ones,
 * and opens LeaveApplyActivity from its apply button. The list is fetched again in every onResume,
 * so coming back from a submitted application refreshes it. The view fields are bound by
 * ButterKnife in onCreateView and released in onDestroyView, and the network callback checks that
 * the fragment is still on screen before it touches them.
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

public class LeaveApplyFragment extends Fragment {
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
    ApiService restService;
    View view;
    private LeaveAdapter leaveAdapter;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leave_layout, container, false);
        // Fills the @BindView fields from the inflated view; the returned Unbinder is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);
        // Throws at once if the fragment is not attached to an activity.
        MainApplication mainApplication = (MainApplication) Objects.requireNonNull(getActivity()).getApplication();
        restService = mainApplication.getClientInterface();
        // Starts empty for each new view and is filled when the list arrives.
        leaveAdapter = new LeaveAdapter(getActivity());
        leavelist.setAdapter(leaveAdapter);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LeaveApplyActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment becomes visible, including on return from
        // LeaveApplyActivity.
        getLeaveStatusList();
    }

    private void getLeaveStatusList() {
        // Asks for this user's leave list for the current academic year.
        restService.getLeaveStatusList("singlestudentleavelist", Utils.getAcademicYear(getActivity()),
                Utils.getUserId(getActivity()), new Callback<ArrayList<LeaveListModel>>() {
                    @Override
                    public void success(ArrayList<LeaveListModel> leaves, Response response) {
                        // The response can arrive after the fragment has left the screen or its
                        // view is gone, when the bound views may already be null.
                        if (!isAdded() || isDetached() || !isVisible() || isRemoving()) {
                            return;
                        }
                        // On a null or empty list only a toast appears; the adapter and the counts
                        // keep whatever they showed before.
                        if (leaves == null || leaves.size() == 0) {
                            Toast.makeText(getActivity(), R.string.no_teachers_data, Toast.LENGTH_SHORT).show();

                        } else {
                            // notifyDataSetChanged must follow updateLeaves so the ListView
                            // redraws with the new rows.
                            leaveAdapter.updateLeaves(leaves);
                            leaveAdapter.notifyDataSetChanged();
                            setCount(Objects.requireNonNull(leaves));
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Without an activity there is no context for the toast.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Tallies statuses by trimmed, case-insensitive text. "Pending" and any unrecognised status
     * count as applied, "Approved" or "Approve" as approved, and "Rejected" as rejected. For
     * example, Pending, approve, Rejected, Cancelled gives Applied 2, Approved 1, Rejected 1, so
     * Applied is not the total. A null status throws.
     */
    private void setCount(ArrayList<LeaveListModel> leaves) {
        int p = 0, a = 0, r = 0;
        for (LeaveListModel leave : leaves) {
            if (!leave.getStatus().trim().equalsIgnoreCase("Pending")) {
                if (leave.getStatus().trim().equalsIgnoreCase("Approved") ||
                        leave.getStatus().trim().equalsIgnoreCase("Approve")) {
                    a++;
                } else if (leave.getStatus().trim().equalsIgnoreCase("Rejected")) {
                    r++;
                } else {
                    p++;
                }
            } else {
                p++;
            }
        }
        applied.setText(String.format("Applied : %s", String.valueOf(p)));
        approved.setText(String.format("Approved : %s", String.valueOf(a)));
        rejected.setText(String.format("Rejected : %s", String.valueOf(r)));
    }
}
