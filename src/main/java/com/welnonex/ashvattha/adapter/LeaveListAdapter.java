/*
 * Lists student leave requests for review and lets the user change a request's status from a
 * dialog. Tapping a row opens showPopup for that position. Its submit button maps the checked
 * radio button to a status code and passes it to updateStatus, which sends the code through
 * ApiService and, on success, signals two fragments to refresh and closes the dialog. The dialog's
 * radio buttons, progress wheel and submit button, and the dialog itself, live in fields that
 * showPopup overwrites, so the network callback, showDialog and hideDialog act on the most
 * recently opened dialog.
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

import com.welnonex.ashvattha.LSSPrincipalFragment;
import com.welnonex.ashvattha.LeaveStatusFragment;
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

public class LeaveListAdapter extends BaseAdapter {

    private Context mContext;

    private List<LeaveListModel> leaveListModels;

    /**
     * Used by updateStatus to send status changes; supplied by whoever creates the adapter.
     */
    private ApiService restService;
    private AlertDialog alertDialog;
    /**
     * Views of the open status dialog; they are assigned in showPopup and read by the submit
     * listener and the progress helpers, so none may be used before the first popup is shown.
     */
    private RadioButton pending, forwarded, approved, rejected;
    private ProgressWheel progressWheel;
    private Button submitButton;

    public LeaveListAdapter(Context mContext, ArrayList<LeaveListModel> leaveListModels, ApiService restService) {
        this.mContext = mContext;
        this.leaveListModels = leaveListModels;
        this.restService = restService;
    }

    @Override
    public int getCount() {
        return leaveListModels == null ? 0 : leaveListModels.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.leave_list_item, parent, false);
            viewHolder  = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.type.setText(String.format("Type : %s", leaveListModels.get(position).getType()));
        viewHolder.date.setText(leaveListModels.get(position).getSentdate());
        viewHolder.message.setText(leaveListModels.get(position).getReason());
        // Pending is relabeled Applied, and the status color is chosen by the same four-way rule
        // that LeaveAdapter uses.
        if (leaveListModels.get(position).getStatus().equalsIgnoreCase("Pending")) {
            viewHolder.status.setText("Applied");
        } else {
            viewHolder.status.setText(leaveListModels.get(position).getStatus());
        }
        if (leaveListModels.get(position).getStatus().equalsIgnoreCase("Pending")) {
            viewHolder.status.setTextColor(Color.parseColor("#616161"));
        } else if (leaveListModels.get(position).getStatus().equalsIgnoreCase("Approved") || leaveListModels.get(position).getStatus().equalsIgnoreCase("Approve")) {
            viewHolder.status.setTextColor(Color.parseColor("#388e3c"));
        } else if (leaveListModels.get(position).getStatus().equalsIgnoreCase("Rejected")) {
            viewHolder.status.setTextColor(Color.parseColor("#e53935"));
        } else {
            viewHolder.status.setTextColor(Color.parseColor("#1976d2"));
        }
        viewHolder.fromDate.setText(String.format("From : %s", leaveListModels.get(position).getStarts()));
        viewHolder.toDate.setText(String.format("To : %s", leaveListModels.get(position).getEnds()));
        viewHolder.name.setText(leaveListModels.get(position).getName());
        viewHolder.number.setText(leaveListModels.get(position).getId());
        viewHolder.class_section.setText(String.format("%s %s", leaveListModels.get(position).getClassName(), leaveListModels.get(position).getSection()));
        // The row's position is kept as its view id and read back in the click listener, so a
        // recycled row opens the popup for the entry it currently shows.
        view.setId(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view.getId());
            }
        });
        return view;
    }

    /**
     * Builds a status dialog for the entry at pos and fills in its name, number, class and
     * section, type and reason; this code checks none of the radio buttons.
     */
    private void showPopup(int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_leave_status, null, false);
        TextView name = (TextView) view1.findViewById(R.id.name);
        TextView number = (TextView) view1.findViewById(R.id.number);
        TextView class_section = (TextView) view1.findViewById(R.id.class_section);
        TextView type = (TextView) view1.findViewById(R.id.type);
        TextView reason = (TextView) view1.findViewById(R.id.reason);
        pending = (RadioButton) view1.findViewById(R.id.pending);
        forwarded = (RadioButton) view1.findViewById(R.id.forwarded);
        approved = (RadioButton) view1.findViewById(R.id.approved);
        rejected = (RadioButton) view1.findViewById(R.id.rejected);
        progressWheel = (ProgressWheel) view1.findViewById(R.id.progress);

        type.setText(String.format("Type : %s", leaveListModels.get(pos).getType()));
        reason.setText(leaveListModels.get(pos).getReason());
        name.setText(leaveListModels.get(pos).getName());
        number.setText(leaveListModels.get(pos).getId());
        class_section.setText(String.format("%s %s", leaveListModels.get(pos).getClassName(), leaveListModels.get(pos).getSection()));
        // The submit listener reads the entry position back from this tag.
        pending.setTag(pos);
        submitButton = (Button) view1.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting with no button checked only shows a toast. Otherwise the first
                // checked button, taken in the order pending, forwarded, approved, rejected,
                // decides the code 0, 1, 2 or 3; a checked approved button, for example, sends
                // "2".
                if (!pending.isChecked() && !forwarded.isChecked() && !approved.isChecked() && !rejected.isChecked()) {
                    Toast.makeText(mContext, "Please select status", Toast.LENGTH_SHORT).show();
                } else {
                    String id = "";
                    if (pending.isChecked()) {
                        id = "0";
                    } else if (forwarded.isChecked()) {
                        id = "1";
                    } else if (approved.isChecked()) {
                        id = "2";
                    } else if (rejected.isChecked()) {
                        id = "3";
                    }
                    // The tag was set to an int in showPopup, so this unboxes to the position of
                    // the row that opened the dialog.
                    updateStatus(id, (Integer) pending.getTag());
                }
            }
        });
        builder.setView(view1);
        // Kept in a field so that a successful update in updateStatus can cancel it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    static class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.message)
        TextView message;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.fromDate)
        TextView fromDate;
        @BindView(R.id.toDate)
        TextView toDate;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.class_section)
        TextView class_section;
        @BindView(R.id.type)
        TextView type;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shows a toast and sends nothing when UtilService reports no network. Otherwise it swaps the
     * submit button for the progress wheel and sends the action name, the academic year from
     * Utils, the entry's leave id and the status code; both callbacks restore the button.
     */
    private void updateStatus(String status, Integer pos) {
        if (new UtilService().isNetworkAvailable(mContext)) {
            showDialog();
            restService.applyLeaveStatus("updatestudentleave", Utils.getAcademicYear(mContext), leaveListModels.get(pos).getLeave_id(), status, new Callback<ProfileResponse>() {
                @Override
                public void success(ProfileResponse response, Response response2) {
                    hideDialog();
                    try {
                        // Only a result equal to "Success" after trimming, ignoring case, counts
                        // as done; a null or any other result keeps the dialog open with an error
                        // toast.
                        if (response.getResult() != null && response.getResult().trim().equalsIgnoreCase("Success")) {
                            Toast.makeText(mContext, "Status updated successfully", Toast.LENGTH_SHORT).show();
                            try {
                                // Each Handler wraps a fragment's static refresh callback on the
                                // current thread's looper, and the empty message 0 asks that
                                // fragment to reload; an exception here is printed and does not
                                // stop the dialog from closing.
                                Handler handler = new Handler(LeaveStatusFragment.refreshCallback);
                                handler.sendEmptyMessage(0);
                                Handler handler1 = new Handler(LSSPrincipalFragment.refreshCallback);
                                handler1.sendEmptyMessage(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // cancel runs only after a success, so after an error the user can
                            // pick a status and submit again.
                            alertDialog.cancel();
                        } else {
                            Toast.makeText(mContext, "Unable to update, try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // A request failure shows the same toast as having no network.
                    hideDialog();
                    Toast.makeText(mContext, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the submit button while the wheel shows, so no second submit can start until
     * hideDialog runs in a callback.
     */
    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
    }

    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
    }
}
