/*
 * Binds homework entries to ListView rows that show subject, message and completion text, plus an
 * inline image, an attachment button or neither, depending on the entry's image flag and file
 * extension. Each row stores its position in the ids of its buttons so that the click handlers can
 * find the entry again. The attachment button opens the image address in another app. The info
 * button opens a dialog that lists the entry's students through HWListStudentAdapter, and that
 * dialog is kept in a field so its close button can dismiss it.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.HWListModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HWStaffListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<HWListModel> listModels;

    /**
     * Holds the dialog most recently shown by showInfo; the close button's listener dismisses
     * whatever dialog this field refers to when it is clicked.
     */
    private AlertDialog alertDialog;

    public HWStaffListAdapter(Context context, ArrayList<HWListModel> listModels) {
        this.context = context;
        this.listModels = listModels;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listModels.size();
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

        ViewHolder holder;

        // A row is inflated and its child views looked up only when no recycled view is passed in;
        // otherwise the holder saved in the tag supplies them.
        if (view == null) {

            view = inflater.inflate(R.layout.hw_list_item, null);

            holder = new ViewHolder();

            holder.name = (TextView) view.findViewById(R.id.name);
            holder.message = (TextView) view.findViewById(R.id.message);
            holder.view = (ImageView) view.findViewById(R.id.view);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.approve = (TextView) view.findViewById(R.id.approve);
            holder.attachment = (ImageButton) view.findViewById(R.id.attachment);
            holder.info = (ImageButton) view.findViewById(R.id.info);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Any exception while filling the row is printed, and the row is returned as far as it was
        // filled.
        try {
            holder.name.setText(listModels.get(position).getSubject());
            holder.message.setText(listModels.get(position).getMessage());
            holder.date.setText(listModels.get(position).getCompleted());

            holder.date.setTextColor(context.getResources().getColor(R.color.violet_medium));
            holder.date.setTypeface(null, Typeface.BOLD);
            holder.date.setTextSize(16.0f);

            // The position is stored as the button's view id and read back from the clicked view;
            // it is reset on every bind, so a recycled row points at the entry it currently shows.
            holder.attachment.setId(position);
            holder.attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Spaces in the image string become '+' before parsing, and the resulting
                    // address goes to whichever activity handles ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listModels.get(view.getId()).getImage().replace(" ", "+")));
                    context.startActivity(intent);
                }
            });

            holder.info.setVisibility(View.VISIBLE);
            holder.info.setId(position);
            holder.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInfo(view.getId());
                }
            });

            // The image is shown inline only when the flag is "1" after trimming and the file has
            // a known image extension; a flagged entry with another extension gets the attachment
            // button instead, and an unflagged entry shows neither.
            if (listModels.get(position).getHasimage().trim().equalsIgnoreCase("1")) {
                if (isImageFile(listModels.get(position).getImage().toLowerCase())) {
                    holder.view.setVisibility(View.VISIBLE);
                    holder.attachment.setVisibility(View.GONE);

                    Glide.with(context).load(listModels.get(position).getImage().trim()).crossFade().into(holder.view);
                } else {
                    holder.attachment.setVisibility(View.VISIBLE);
                    holder.view.setVisibility(View.GONE);
                }
            } else {
                holder.attachment.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
            }
            holder.approve.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Takes the text after the last dot and compares it, ignoring case, with six image extensions;
     * for "docs/photo.JPG" that is "JPG", which matches jpg. A path with no dot gives lastIndexOf
     * -1, so the whole path is compared.
     */
    private boolean isImageFile(String path) {

        String expansion = path.substring(path.lastIndexOf(".") + 1);

        return expansion.equalsIgnoreCase("png") || expansion.equalsIgnoreCase("jpg") || expansion.equalsIgnoreCase("jpeg") || expansion.equalsIgnoreCase("gif") || expansion.equalsIgnoreCase("tiff") || expansion.equalsIgnoreCase("tif");
    }


    static class ViewHolder {
        TextView name;
        TextView message;
        TextView date;
        TextView approve;
        ImageView view;
        ImageButton attachment;
        ImageButton info;
    }

    /**
     * Builds a non-cancelable dialog for the entry at pos with its subject and student list, so
     * only the close button can dismiss it.
     */
    private void showInfo(int pos) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View promptsView = inflater.inflate(R.layout.info_dialog, null);
        promptsView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        ((TextView) promptsView.findViewById(R.id.nameInfo)).setText(listModels.get(pos).getSubject());
        promptsView.findViewById(R.id.nameInfo).setSelected(true);
        ((ListView) promptsView.findViewById(R.id.infoList)).setAdapter(new HWListStudentAdapter(context, listModels.get(pos).getStudent()));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(promptsView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
