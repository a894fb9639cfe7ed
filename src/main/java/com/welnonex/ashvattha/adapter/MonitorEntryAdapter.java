/*
 * Shows a list of students with registration number, name and remark, and lets the user record a
 * remark for a student by tapping that student's row. Data arrives through two updateResult calls.
 * One sets the student list. The other sets the monitoring type and activity, and until it sets a
 * type other than "-1", a tap only shows a toast. The activity's dropdown flag chooses between a
 * single-choice dialog, which also sets the student's type id, and a free-text dialog. Both write
 * into the StudentModel objects held in the list and then refresh the rows, so the caller's own
 * list sees each edit.
 */
package com.welnonex.ashvattha.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.MonitorActivityModule;
import com.welnonex.ashvattha.model.StudentModel;

import java.util.List;

public class MonitorEntryAdapter extends BaseAdapter {

    private Context mContext;
    private List<StudentModel> studentModels;
    /**
     * "-1" is the sentinel for no category or activity chosen yet; the row click handler compares
     * against it case-insensitively.
     */
    private String MONO_TYPE;
    /**
     * Must be non-null whenever MONO_TYPE is not "-1", because showPopup dereferences it without a
     * check.
     */
    private MonitorActivityModule ACTIVITY;

    public MonitorEntryAdapter(Context context) {
        mContext = context;
        MONO_TYPE = "-1";
    }

    public void updateResult(List<StudentModel> models) {
        studentModels = models;
        notifyDataSetChanged();
    }

    /**
     * Passing "-1" as the type turns row taps back into the warning toast.
     */
    public void updateResult(String type, MonitorActivityModule activity) {
        MONO_TYPE = type;
        ACTIVITY = activity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first list update the adapter reports zero rows instead of failing on a null
        // list.
        return studentModels == null ? 0 : studentModels.size();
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
        // A fresh row is inflated on every call and convertView is ignored, so no text or listener
        // carries over from a recycled row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.monitor_entry_list_item, parent, false);
        TextView reg = view.findViewById(R.id.reg_no);
        TextView name = view.findViewById(R.id.name);
        TextView remarks = view.findViewById(R.id.remarks);

        reg.setText(studentModels.get(position).getId());
        name.setText(studentModels.get(position).getName());
        remarks.setText(studentModels.get(position).getRemarks());
        // The click handler reads the position back from this tag rather than from the captured
        // parameter.
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MONO_TYPE.equalsIgnoreCase("-1")) {
                    Toast.makeText(mContext, "Please select category and activity", Toast.LENGTH_SHORT).show();
                } else {
                    int p = (int) v.getTag();
                    showPopup(p);
                }
            }
        });

        return view;
    }

    private void showPopup(final int id) {
        // A dropdown flag of "0" selects the single-choice list; any other value falls through to
        // the free-text dialog.
        if(ACTIVITY.getMona_dropdowntextbox().equalsIgnoreCase("0")) {
            final String[] items = ACTIVITY.getMona_dropdownvaluesList();
            // The choice listener is null and index 0 is preselected, so the chosen index is read
            // only when Select is pressed, and pressing it without touching the list takes the
            // first value.
            new AlertDialog.Builder(mContext)
                    .setTitle(studentModels.get(id).getName() + "(" + ACTIVITY.getMona_name().trim() + ')')
                    .setSingleChoiceItems(items, 0, null)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The value array and the ID array are indexed with the same pos, so
                            // they must be parallel and of equal length; with pos 2, the third
                            // value becomes the remark and the third ID becomes the type id.
                            int pos = ((AlertDialog)dialogInterface).getListView().getCheckedItemPosition();
                            studentModels.get(id).setRemarks(ACTIVITY.getMona_dropdownvaluesList()[pos]);
                            studentModels.get(id).setType_id(ACTIVITY.getMona_dropdownvaluesIDList()[pos]);
                            MonitorEntryAdapter.this.notifyDataSetChanged();
                        }
                    }).setNegativeButton("Cancel", null).show();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            builder.setTitle(studentModels.get(id).getName());
            builder.setMessage(ACTIVITY.getMona_name().trim());
            final EditText input = new EditText(mContext);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setHint("Enter Remarks");
            builder.setView(input);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Input is trimmed, so blank input stores an empty remark and overwrites any
                    // earlier one.
                    String remarks = input.getText().toString().trim();
                    studentModels.get(id).setRemarks(remarks);
                    MonitorEntryAdapter.this.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling leaves the student's remark unchanged.
                    dialog.cancel();
                }
            });

            builder.show();
        }
    }
}
