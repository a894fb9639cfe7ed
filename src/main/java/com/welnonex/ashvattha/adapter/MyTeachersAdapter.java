/*
 * Lists the staff of a TeachersModel, showing subject, name and contact number for each, and
 * places a phone call when a number is tapped. updateTeachersModel only swaps the model and does
 * not notify, so the caller must refresh the list afterwards. A separate helper shows a title-less
 * dialog sized relative to the visible window of MainActivity, with an ok button that closes it.
 */
package com.welnonex.ashvattha.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.welnonex.ashvattha.MainActivity;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.TeachersModel;

public class MyTeachersAdapter extends BaseAdapter {

    /**
     * Null until updateTeachersModel is called, and getCount returns 0 while it is null.
     */
    private TeachersModel mTeacherssModel;
    private Context mContext;

    public MyTeachersAdapter(Context context) {
        mContext = context;
    }

    public void updateTeachersModel(TeachersModel model) {
        // No notifyDataSetChanged here, so the list shows the new staff only after the caller
        // triggers a refresh.
        mTeacherssModel = model;
    }

    @Override
    public int getCount() {
        // The row count follows the staff list, which must be non-null once a model is set.
        return mTeacherssModel == null ? 0 : mTeacherssModel.getStaffs().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row without reusing convertView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_teachers_list_item, parent, false);
        TextView subject = view.findViewById(R.id.subject);
        TextView name = view.findViewById(R.id.name);
        TextView number = view.findViewById(R.id.number);

        // Each element is read as a Staff, so the staff list must hold only Staff objects.
        subject.setText(mTeacherssModel.getStaffs().get(position).getSubject());
        name.setText(mTeacherssModel.getStaffs().get(position).getStaff());
        number.setText(mTeacherssModel.getStaffs().get(position).getContactno());

        number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as empty, so rows without a number
                // ignore taps.
                if(TextUtils.isEmpty(mTeacherssModel.getStaffs().get(position).getContactno())) {
                    return;
                }

                // ACTION_CALL starts the call straight away instead of opening the dialer with the
                // number filled in.
                Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                phoneIntent.setData(Uri.parse("tel:" + mTeacherssModel.getStaffs().get(position).getContactno()));
                // Without the CALL_PHONE permission the tap simply returns; no permission request
                // is made from here.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mContext.startActivity(phoneIntent);
            }
        });

        return view;
    }

    /**
     * Builds the dialog from call_number_dialog and shows it; it is not tied to any row data.
     */
    private void showCheckUserDialog(int position) {
        final Dialog showDetailsDialog = new Dialog(mContext);
        showDetailsDialog.setTitle("");
        showDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Rect displayRectangle = new Rect();
        // The cast requires the context to be a MainActivity, and any other context throws
        // ClassCastException.
        Window window = ((MainActivity)mContext).getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.call_number_dialog, null);
        // The minimum size is a fraction of the visible frame; for a 1080 by 1920 frame this gives
        // a minimum width of 972 and a minimum height of 576.
        dialogLayout.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
        dialogLayout.setMinimumHeight((int)(displayRectangle.height() * 0.3f));
        showDetailsDialog.setContentView(dialogLayout);
        showDetailsDialog.show();

        // The ok button can only be looked up after setContentView, and tapping it dismisses the
        // dialog.
        showDetailsDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailsDialog.dismiss();
            }
        });
    }
}
