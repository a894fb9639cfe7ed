/*
 * Shows leave requests as list rows and lets a tapped row open a dialog that changes that
 * request's status on the server. getView fills a recycled row holder from the LeaveListModel at
 * that position and stores the position in the row's view id. The click listener reads that id
 * back to open showPopup. The popup writes its radio buttons, progress wheel, submit button and
 * dialog into adapter fields, and updateStatus and its callbacks then use them, so only the most
 * recently opened popup is reachable. A successful update posts a message to
 * LSTPrincipalFragment's refresh callback and closes the dialog.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.LSTPrincipalFragment;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.LeaveListModel;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeaveListTeacherAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The field holds the caller's list itself, and a null list makes the adapter show no rows.
     */
    private List<LeaveListModel> leaveListModels;
    private ApiService restService;
    /**
     * These dialog fields are overwritten by each showPopup call and read by the submit handler
     * and the update callbacks, so they always refer to the latest popup.
     */
    private AlertDialog alertDialog;
    private Button submitButton;
    private ProgressWheel progressWheel;
    private RadioButton pending, forwarded, approved, rejected;

    public LeaveListTeacherAdapter(Context context, ArrayList<LeaveListModel> leaveListModels, ApiService restService) {
        this.mContext = context;
        this.leaveListModels = leaveListModels;
        this.restService = restService;
    }

    @Override
    public int getCount() {
        return leaveListModels == null ? 0 : leaveListModels.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or stable id is exposed, so rows are addressed only by their position in
        // leaveListModels.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and bound only when there is no recycled view. Otherwise the holder
        // saved in the view's tag is reused and its text is overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.leave_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.type.setText(String.format("Type : %s", leaveListModels.get(position).getType()));
        viewHolder.date.setText(leaveListModels.get(position).getSentdate());
        viewHolder.message.setText(leaveListModels.get(position).getReason());

        // A status equal to Pending, ignoring case, is shown as Applied. Every other status text
        // is shown exactly as received.
        if (leaveListModels.get(position).getStatus().equalsIgnoreCase("Pending")) {
            viewHolder.status.setText("Applied");
        } else {
            viewHolder.status.setText(leaveListModels.get(position).getStatus());
        }

        viewHolder.fromDate.setText(String.format("From : %s", leaveListModels.get(position).getStarts()));

        viewHolder.toDate.setText(String.format("To : %s", leaveListModels.get(position).getEnds()));

        // The text colour is chosen by status. Pending, Approved or Approve, and Rejected each get
        // their own colour, and any other status value falls through to the last colour.
        if (leaveListModels.get(position).getStatus().equalsIgnoreCase("Pending")) {
            viewHolder.status.setTextColor(Color.parseColor("#616161"));
        } else if (leaveListModels.get(position).getStatus().equalsIgnoreCase("Approved")
                || leaveListModels.get(position).getStatus().equalsIgnoreCase("Approve")) {
            viewHolder.status.setTextColor(Color.parseColor("#388e3c"));
        } else if (leaveListModels.get(position).getStatus().equalsIgnoreCase("Rejected")) {
            viewHolder.status.setTextColor(Color.parseColor("#e53935"));
        } else {
            viewHolder.status.setTextColor(Color.parseColor("#1976d2"));
        }
        viewHolder.name.setText(leaveListModels.get(position).getName());
        viewHolder.number.setText(leaveListModels.get(position).getId());
        viewHolder.class_section.setText(String.format("%s %s", leaveListModels.get(position).getClassName(), leaveListModels.get(position).getSection()));

        // The row's view id is replaced by its position so that the listener can recover it. For
        // example, the third row gets id 2, and tapping it opens showPopup(2).
        convertView.setId(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = v.getId();
                showPopup(position);
            }
        });
        return convertView;
    }

    /**
     * Builds a new status dialog for the request at position, showing its type, reason, name and
     * id, with the class line hidden. The position is stored in the pending button's tag so the
     * submit handler can pass it to updateStatus.
     */
    private void showPopup(int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.dialog_leave_status, null, false);
        TextView name = (TextView) dialogView.findViewById(R.id.name);
        TextView number = (TextView) dialogView.findViewById(R.id.number);
        TextView classSection = (TextView) dialogView.findViewById(R.id.class_section);
        classSection.setVisibility(View.GONE);
        TextView type = (TextView) dialogView.findViewById(R.id.type);
        TextView reason = (TextView) dialogView.findViewById(R.id.reason);

        pending = (RadioButton) dialogView.findViewById(R.id.pending);
        forwarded = (RadioButton) dialogView.findViewById(R.id.forwarded);
        approved = (RadioButton) dialogView.findViewById(R.id.approved);
        rejected = (RadioButton) dialogView.findViewById(R.id.rejected);
        progressWheel = (ProgressWheel) dialogView.findViewById(R.id.progress);

        type.setText(String.format("Type : %s", leaveListModels.get(position).getType()));
        reason.setText(leaveListModels.get(position).getReason());
        name.setText(leaveListModels.get(position).getName());
        number.setText(leaveListModels.get(position).getId());
        pending.setTag(position);

        submitButton = (Button) dialogView.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting requires one of the four radio buttons to be checked. Otherwise only
                // a toast is shown and the dialog stays open.
                if (!pending.isChecked() && !forwarded.isChecked() && !approved.isChecked() && !rejected.isChecked()) {
                    Toast.makeText(mContext, "Please select status", Toast.LENGTH_SHORT).show();
                } else {
                    // Each radio choice maps to the status code sent to the server: pending 0,
                    // forwarded 1, approved 2, rejected 3. They are tested in that order, so the
                    // first checked button decides the code.
                    String status = "";
                    if (pending.isChecked()) {
                        status = "0";
                    } else if (forwarded.isChecked()) {
                        status = "1";
                    } else if (approved.isChecked()) {
                        status = "2";
                    } else if (rejected.isChecked()) {
                        status = "3";
                    }
                    updateStatus(status, (Integer) pending.getTag());
                }
            }
        });

        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends the chosen status code for the leave at position, together with the academic year read
     * through Utils. Without a network it only shows a toast. With one, it swaps the submit button
     * for the progress wheel until either callback runs.
     */
    private void updateStatus(String status, Integer position) {

        UtilService utilService = new UtilService();
        boolean isConnected = utilService.isNetworkAvailable(mContext);
        if (isConnected) {
            showDialog();
            restService.applyLeaveStatus("updatestaffleave",
                    Utils.getAcademicYear(mContext),
                    leaveListModels.get(position).getLeave_id(),
                    status,
                    new Callback<ProfileResponse>() {
                        @Override
                        public void success(ProfileResponse response, Response response2) {
                            hideDialog();
                            try {
                                // Only a non-null result equal to Success after trimming, ignoring
                                // case, counts as updated. In that case an empty message 0 is
                                // posted through a Handler built on
                                // LSTPrincipalFragment.refreshCallback, and the dialog is
                                // cancelled. Any exception thrown here is printed and then
                                // ignored.
                                if (response.getResult() != null && response.getResult().trim().equalsIgnoreCase("Success")) {
                                    Toast.makeText(mContext, "Status updated successfully", Toast.LENGTH_SHORT).show();
                                    Handler rHandler = new Handler(LSTPrincipalFragment.refreshCallback);
                                    rHandler.sendEmptyMessage(0);
                                    alertDialog.cancel();
                                } else {
                                    Toast.makeText(mContext, "Unable to update, try again", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On a failed request the submit button returns, so the same choice
                            // can be sent again.
                            hideDialog();
                            Toast.makeText(mContext, "Check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(mContext, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * showDialog and hideDialog only swap the progress wheel and submit button of the latest
     * popup; they do not open or close a separate dialog.
     */
    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
    }

    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * Holds one row's text views, bound by Butter Knife from the ids in its annotations. The
     * instance is kept in the row view's tag for reuse.
     */
    static class ViewHolder {
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.message)
        TextView message;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.class_section)
        TextView class_section;
        @BindView(R.id.fromDate)
        TextView fromDate;
        @BindView(R.id.toDate)
        TextView toDate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
