/*
 * Shows notices waiting for approval in a list, each row with recipients, subject, message,
 * sender, date and an optional attachment, plus approve and reject actions. getView stores the row
 * position as the id of its approve, reject and attachment views, and each click handler reads
 * that id back to find the notice. Approve calls the approval service at once, while reject first
 * opens a dialog that requires a non-empty reason and then calls the rejection service. On a
 * "Success" result either call removes that notice from the shared list and redraws the list. The
 * shared progress wheel is shown while a request is in flight.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.NoticeApproveModel;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.utils.Utils;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoticeApprovalAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<NoticeApproveModel> notices;
    /**
     * Holds the dialog most recently built by showPopup; the cancel and reject handlers dismiss
     * whatever dialog this field refers to when they run.
     */
    private AlertDialog alertDialog;
    /**
     * Bound to the reason box of the most recently opened reject dialog and read by that dialog's
     * reject button.
     */
    private EditText reasonForReject;
    private ApiService restService;
    /**
     * Supplied by the caller and shared by both requests: it is shown when a request starts and
     * hidden in both the success and failure callbacks.
     */
    private ProgressWheel progressWheel;

    public NoticeApprovalAdapter(Context context, ArrayList<NoticeApproveModel> results, ApiService restService, ProgressWheel progressWheel) {
        mContext = context;
        // Only the reference is stored, so removals made in the callbacks change the caller's list
        // as well.
        notices = results;
        inflater = LayoutInflater.from(mContext);
        this.restService = restService;
        this.progressWheel = progressWheel;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A recycled row reuses the ViewHolder kept in its tag. Every text, visibility and listener is
     * set again on each bind, so nothing from the previous notice stays on the row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notice_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.sender = (TextView) convertView.findViewById(R.id.sender);
            holder.view = (ImageView) convertView.findViewById(R.id.view);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.approve = (TextView) convertView.findViewById(R.id.approve);
            holder.reject = (TextView) convertView.findViewById(R.id.reject);
            holder.attachment = (ImageButton) convertView.findViewById(R.id.attachment);
            holder.to = (TextView) convertView.findViewById(R.id.to);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding, such as a null hasimage or image string, is printed, and
        // the partly bound row is still returned.
        try {
            holder.to.setText(String.format("To: %s", notices.get(position).getSentto()));
            holder.to.setSelected(true);
            holder.name.setText(notices.get(position).getSubject());
            holder.message.setText(notices.get(position).getMessage());
            holder.sender.setText(String.format("From: %s", notices.get(position).getSender()));
            holder.sender.setSelected(true);
            holder.date.setText(notices.get(position).getDatetime());
            // The position is carried in each button's view id; the listeners below read it from
            // the clicked view rather than from the captured position.
            holder.approve.setId(position);
            holder.reject.setId(position);
            holder.attachment.setId(position);
            holder.attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spaces in the stored link become '+' before parsing: "files/a b.pdf" opens
                    // as "files/a+b.pdf", and the link goes to whatever app handles ACTION_VIEW
                    // for it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notices.get(v.getId()).getImage().replace(" ", "+")));
                    mContext.startActivity(intent);
                }
            });
            // hasimage must be "1" after trimming. The extension then chooses between an inline
            // preview and the attachment button: ".../photo.JPG" loads into the image view,
            // ".../circular.pdf" shows the button instead.
            if (notices.get(position).getHasimage().trim().equalsIgnoreCase("1")) {
                boolean isImageFile = isImageFile(notices.get(position).getImage().toLowerCase());
                if (isImageFile) {
                    holder.view.setVisibility(View.VISIBLE);
                    holder.attachment.setVisibility(View.GONE);
                    Glide.with(mContext).load(notices.get(position).getImage().trim()).crossFade().into(holder.view);
                } else {
                    holder.attachment.setVisibility(View.VISIBLE);
                    holder.view.setVisibility(View.GONE);
                }
            } else {
                holder.attachment.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
            }

            holder.approve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uproveNotice(v.getId());
                }
            });

            holder.reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup(v.getId());
                }
            });
        } catch (Exception p) {
            p.printStackTrace();
        }

        return convertView;
    }

    /**
     * Takes the text after the last dot as the type, case ignored. "a/photo.jpeg" gives "jpeg" and
     * is true, while "a/photo.jpg?x=1" gives "jpg?x=1" and is false. With no dot, lastIndexOf
     * returns -1, so the whole path is compared.
     */
    private boolean isImageFile(String path) {
        String fileType = path.substring(path.lastIndexOf(".") + 1);
        return (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") ||
                fileType.equalsIgnoreCase("gif") || fileType.equalsIgnoreCase("tiff") || fileType.equalsIgnoreCase("tif"));
    }

    /**
     * Builds a new dialog for the notice at index v on each call and replaces the alertDialog and
     * reasonForReject fields, so its buttons act on this latest dialog.
     */
    private void showPopup(final int v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View promptsView = layoutInflater.inflate(R.layout.reject_dialog, null, false);
        TextView titleForReject = (TextView) promptsView.findViewById(R.id.titleForReject);
        TextView rejectButton = (TextView) promptsView.findViewById(R.id.rejectButton);
        View cancelButton = promptsView.findViewById(R.id.cancelButton);
        reasonForReject = (EditText) promptsView.findViewById(R.id.reasonForReject);
        titleForReject.setText(notices.get(v).getSubject());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The notice index travels on the reject button's tag and is read back as an Integer when
        // the button is clicked.
        rejectButton.setTag(v);
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason made only of spaces counts as empty, and the dialog stays open with a
                // prompt. Otherwise the dialog closes first and the trimmed reason is sent.
                if (reasonForReject.getText().toString().trim().isEmpty()) {
                    Toast.makeText(mContext, "Please enter reason", Toast.LENGTH_SHORT).show();
                } else {
                    alertDialog.dismiss();
                    rejectNotice((Integer) v.getTag(), reasonForReject.getText().toString().trim());
                }
            }
        });
        builder.setView(promptsView);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Without a network it only shows a connectivity toast. Otherwise it takes the notice at the
     * given position and sends its trimmed notid with the academic year and the reason, and the
     * callback handles the outcome.
     */
    private void rejectNotice(final int position, String reason) {
        if (new UtilService().isNetworkAvailable(mContext)) {
            progressWheel.setVisibility(View.VISIBLE);
            final NoticeApproveModel notice = notices.get(position);
            restService.setNoticeReject("rejectnoticeboard", Utils.getAcademicYear(mContext),
                    notice.getNotid().trim(), reason, new Callback<ProfileResponse>() {
                        @Override
                        public void success(ProfileResponse profileResponse, Response response) {
                            progressWheel.setVisibility(View.GONE);
                            try {
                                // Only a result of "Success", with case and surrounding spaces
                                // ignored, removes the row. A null response or result is caught
                                // and printed with the retry toast, and the row stays.
                                if (profileResponse.getResult().trim().equalsIgnoreCase("Success")) {
                                    Toast.makeText(mContext, "Notice Board rejected", Toast.LENGTH_SHORT).show();
                                    // This removes the notice captured when the request
                                    // started, not the row now at its old position.
                                    notices.remove(notice);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(mContext, "Unable to reject, try again", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception p) {
                                p.printStackTrace();
                                Toast.makeText(mContext, "Unable to reject, try again", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressWheel.setVisibility(View.GONE);
                            Toast.makeText(mContext, "Check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(mContext, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Follows the same steps as rejectNotice without a reason: the network check, the progress
     * wheel handling, the "Success" test and removal of the captured notice.
     */
    private void uproveNotice(final int position) {
        if (new UtilService().isNetworkAvailable(mContext)) {
            progressWheel.setVisibility(View.VISIBLE);
            final NoticeApproveModel notice = notices.get(position);
            restService.setNoticeApproval("approvenoticeboard", Utils.getAcademicYear(mContext),
                    notice.getNotid().trim(), new Callback<ProfileResponse>() {
                        @Override
                        public void success(ProfileResponse profileResponse, Response response) {
                            progressWheel.setVisibility(View.GONE);
                            try {
                                // A null response or result throws here and is caught below, so
                                // the row stays and the retry toast is shown.
                                if (profileResponse.getResult().trim().equalsIgnoreCase("Success")) {
                                    Toast.makeText(mContext, "Notice Board Approval updated", Toast.LENGTH_SHORT).show();
                                    notices.remove(notice);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(mContext, "Unable to update, try again", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception p) {
                                p.printStackTrace();
                                Toast.makeText(mContext, "Unable to update, try again", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressWheel.setVisibility(View.GONE);
                            Toast.makeText(mContext, "Check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(mContext, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Caches the row's child views in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView name;
        TextView message;
        TextView sender;
        TextView date;
        TextView approve;
        TextView reject;
        ImageButton attachment;
        TextView to;
        ImageView view;
    }
}
