/*
 * Lists leave requests as rows that show the type, sent date, reason, date range and a status
 * label, and reuses row views through a ViewHolder whose fields are bound by ButterKnife. The list
 * is handed in after construction through updateLeaves, and before that the adapter has no rows.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.LeaveListModel;

import java.util.ArrayList;
import java.util.List;

public class LeaveAdapter extends BaseAdapter {

    private Context mContext;

    private List<LeaveListModel> leaveListModels;

    public LeaveAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference only; the list view must be notified for the change to show.
     */
    public void updateLeaves(ArrayList<LeaveListModel> leaves) {
        leaveListModels = leaves;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated and bound once, then carried in the view's tag so that recycled rows
        // skip the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.leave_item, viewGroup, false);
            viewHolder  = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(String.format("Type : %s", leaveListModels.get(i).getType()));
        viewHolder.date.setText(leaveListModels.get(i).getSentdate());
        viewHolder.message.setText(leaveListModels.get(i).getReason());
        viewHolder.fromDate.setText(String.format("From : %s", leaveListModels.get(i).getStarts()));
        viewHolder.toDate.setText(String.format("To : %s", leaveListModels.get(i).getEnds()));
        // A status of "Pending" in any letter case is shown as "Applied"; any other status is
        // shown as received.
        if (leaveListModels.get(i).getStatus().equalsIgnoreCase("Pending")) {
            viewHolder.status.setText("Applied");
        } else {
            viewHolder.status.setText(leaveListModels.get(i).getStatus());
        }
        // The label color is chosen from four cases: Pending, Approved or Approve, Rejected, and
        // every other status, which falls to the last color.
        if (leaveListModels.get(i).getStatus().equalsIgnoreCase("Pending")) {
            viewHolder.status.setTextColor(Color.parseColor("#616161"));
        } else if (leaveListModels.get(i).getStatus().equalsIgnoreCase("Approved") || leaveListModels.get(i).getStatus().equalsIgnoreCase("Approve")) {
            viewHolder.status.setTextColor(Color.parseColor("#388e3c"));
        } else if (leaveListModels.get(i).getStatus().equalsIgnoreCase("Rejected")) {
            viewHolder.status.setTextColor(Color.parseColor("#e53935"));
        } else {
            viewHolder.status.setTextColor(Color.parseColor("#1976d2"));
        }
        return convertView;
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

        /**
         * ButterKnife fills the annotated fields from the row view at construction time.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
