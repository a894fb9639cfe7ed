/*
 * Shows delivery reports as rows with a subject, a message, a reformatted sent date and a rounded
 * letter tile, and opens DeliveryStatusActivity for the tapped report. The selected model is
 * handed over through the static DeliveryStatusActivity.MODEL field, set just before the activity
 * starts, rather than as an intent extra.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonex.ashvattha.DeliveryStatusActivity;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.DeliveryModel;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DeliveryReportAdapter extends BaseAdapter {

    Context context;
    private ArrayList<DeliveryModel> deliveryModels;
    /**
     * format parses sentdate strings laid out as "dd-MM-yy HH:mm:ss". format1 renders the result
     * with an abbreviated month name and a 12-hour clock with an AM/PM marker.
     */
    private SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());

    public DeliveryReportAdapter(Context context, ArrayList<DeliveryModel> deliveryModels) {
        this.context = context;
        this.deliveryModels = deliveryModels;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return (deliveryModels.size());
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.dr_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.message = (TextView) view.findViewById(R.id.message);
            holder.view = (ImageView) view.findViewById(R.id.view);
            holder.date = (TextView) view.findViewById(R.id.date);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {

            holder.name.setText(deliveryModels.get(position).getSubject());
            holder.message.setText(deliveryModels.get(position).getMessage());

            try {
                // An unparsable or null date leaves the date blank instead of aborting the rest of
                // the row.
                Date date = format.parse(deliveryModels.get(position).getSentdate());
                holder.date.setText(format1.format(date));
            } catch (Exception e) {
                holder.date.setText("");
                e.printStackTrace();
            }
            // The row's id becomes its position so the click listener can find the model with
            // v.getId(). It is reset on each bind because rows are recycled.
            view.setId(position);

            // generate random color
            int color = ColorGenerator.MATERIAL.getRandomColor();

            // The tile letter is the first character of the trimmed, upper-cased subject, and the
            // colour above is drawn at random on every bind, so a row's tile colour can change
            // when it is redrawn. An empty subject throws here; the outer catch swallows it, and a
            // recycled row then keeps its previous tile and click listener.
            String alpha = String.valueOf(deliveryModels.get(position).getSubject().trim().toUpperCase().charAt(0));


            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(4)
                    .endConfig()
                    .buildRoundRect(alpha, color, 10);
            holder.view.setImageDrawable(drawable);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeliveryStatusActivity.MODEL = deliveryModels.get(v.getId());
                    context.startActivity(new Intent(context, DeliveryStatusActivity.class));
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    static class ViewHolder {
        TextView name, message, date;
        ImageView view;
    }
}
