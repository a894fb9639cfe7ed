/*
 * Lists SMS requests, showing the approving user, message, status and date, colouring the status
 * and giving each row a rounded-letter avatar. Tapping a row that is waiting for approval opens
 * SmsApprovalActivity, which receives the selected SmsModel through a static field set before the
 * start. The adapter also holds a dialog flow: showApproval shows one request with an editable
 * message plus approve and reject buttons, and uproveSms posts the chosen status through
 * ApiService while the progress wheel passed in is visible. The dialog, its builder and the
 * message field are fields shared by those two methods.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.SmsApprovalActivity;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.model.SmsModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.utils.Utils;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SmsAdapter extends BaseAdapter {
    ListView listView;
    Context context;
    /**
     * Replaced by the list passed to the constructor. getCount calls size on it directly, so that
     * list must not be null.
     */
    ArrayList<SmsModel> smsModels = new ArrayList<SmsModel>();
    private LayoutInflater inflater;
    ProgressWheel progressWheel;
    ApiService restService;
    /**
     * alertDialog and message are set by showApproval and read by its button handlers and by
     * uproveSms, so uproveSms depends on showApproval having run first.
     */
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;
    EditText message;

    public SmsAdapter(Context context, ArrayList<SmsModel> data, ListView listView, ApiService restService, ProgressWheel progressWheel) {
        this.context = context;
        this.smsModels = data;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        this.restService = restService;
        this.progressWheel = progressWheel;

    }

    @Override
    public int getCount() {

        return smsModels.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row looks up its five child views once and stores them in the tag; recycled rows
        // reuse them.
        if (null == view) {
            view = inflater.inflate(R.layout.sms_item, null);

            viewHolder = new ViewHolder();

            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.message = (TextView) view.findViewById(R.id.message);
            viewHolder.status = (TextView) view.findViewById(R.id.status);
            viewHolder.view = (ImageView) view.findViewById(R.id.view);
            viewHolder.date = (TextView) view.findViewById(R.id.date);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            viewHolder.name.setText(smsModels.get(position).getApprovalusers());
            viewHolder.message.setText(smsModels.get(position).getMessage());
            viewHolder.status.setText(smsModels.get(position).getStatus());
            viewHolder.date.setText(smsModels.get(position).getDate());
            // The row position is stored as the status view's id, so the click listener below can
            // find the tapped model from the view alone. The old listener is cleared first because
            // a recycled row may still carry one from a waiting row.
            viewHolder.status.setId(position);
            viewHolder.status.setOnClickListener(null);
            // Status is trimmed and matched ignoring case. Only "Waiting For Approval" rows get a
            // click action, and a status outside the three known values keeps the view's current
            // text color.
            if (smsModels.get(position).getStatus().trim().equalsIgnoreCase("Waiting For Approval")) {
                viewHolder.status.setTextColor(Color.parseColor("#fffb8c00"));
                viewHolder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The model travels through a static field of SmsApprovalActivity, which
                        // must be set before the activity starts.
                        SmsApprovalActivity.smsModel = smsModels.get(view.getId());
                        context.startActivity(new Intent(context, SmsApprovalActivity.class));
                    }
                });
            } else if (smsModels.get(position).getStatus().trim().equalsIgnoreCase("Approved")) {
                viewHolder.status.setTextColor(Color.parseColor("#ff43a047"));
            } else if (smsModels.get(position).getStatus().trim().equalsIgnoreCase("Rejected")) {
                viewHolder.status.setTextColor(Color.parseColor("#ffe53935"));
            }
            // A color is chosen at random on every bind. The letter is the first character of the
            // trimmed, upper-cased approver name, so " xyz" gives "X".
            int color = ColorGenerator.MATERIAL.getRandomColor();
            String letter = String.valueOf(smsModels.get(position).getApprovalusers().trim().toUpperCase().charAt(0));
            TextDrawable drawable = TextDrawable.builder().beginConfig()
                    .withBorder(4).endConfig()
                    .buildRoundRect(letter, color, 10);

            viewHolder.view.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.view.setImageDrawable(null);
        }

        return view;
    }

    static class ViewHolder {
        TextView name;
        TextView message;
        TextView status;
        ImageView view;
        TextView date;
    }

    /**
     * Builds a dialog that cannot be cancelled by the back key or an outside tap. The close button
     * dismisses it, and so does a server reply handled in uproveSms.
     */
    private void showApproval(final int position) {
        View approveView = LayoutInflater.from(context).inflate(R.layout.sms_dialog, null);
        approveView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        message = (EditText) approveView.findViewById(R.id.message);
        ((TextView) approveView.findViewById(R.id.name)).setText(smsModels.get(position).getApprovalusers());
        message.setText(smsModels.get(position).getMessage());
        ((TextView) approveView.findViewById(R.id.status)).setText(smsModels.get(position).getStatus());
        ((TextView) approveView.findViewById(R.id.date)).setText(smsModels.get(position).getDate());
        approveView.findViewById(R.id.approve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approval needs a non-blank message because the edited text replaces the stored
                // message when status 2 is sent. Rejecting skips this check.
                if (message.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "Please Enter Message", Toast.LENGTH_SHORT).show();
                } else {
                    uproveSms(position, 2);
                }
            }
        });
        approveView.findViewById(R.id.reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uproveSms(position, 3);

            }
        });
        alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(approveView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends status 2 for approve or 3 for reject for the request at position. With no network,
     * only a toast is shown. Otherwise the progress wheel stays visible until a callback runs.
     */
    private void uproveSms(int position, int status) {
        if (new UtilService().isNetworkAvailable(context)) {
            progressWheel.setVisibility(View.VISIBLE);
            String smsapproved = "smsapproved";
            String smsMessage = smsModels.get(position).getMessage().trim();
            // Approval sends the dialog's edited text; any other status sends the stored message.
            // Both are trimmed.
            if (status == 2) {
                smsMessage = message.getText().toString().trim();
            }

            restService.postSmsDetails(smsapproved, Utils.getAcademicYear(context), smsModels.get(position).getId().toString().trim(),
                    String.valueOf(status), Utils.getUserId(context).toString().trim(), smsMessage, new Callback<ProfileResponse>() {
                        @Override
                        public void success(ProfileResponse profileResponse, Response response) {
                            progressWheel.setVisibility(View.GONE);
                            // A null result would throw here; catching it still lets the dialog
                            // close below.
                            try {
                                if (profileResponse.getResult().trim().equalsIgnoreCase("Success")) {
                                    Toast.makeText(context, "Sms Approval updated", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Unable to update, try again", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dialog closes after any server reply, whether or not the result
                            // was Success. A failed request leaves it open so the user can try
                            // again.
                            alertDialog.dismiss();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressWheel.setVisibility(View.GONE);
                            Toast.makeText(context, "Check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(context, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
