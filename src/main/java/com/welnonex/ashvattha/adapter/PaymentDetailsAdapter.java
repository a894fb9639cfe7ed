/*
 * Shows account transactions in a list, one row for each AccountReport, with the transaction, an
 * amount prefixed by "Rs.", the type, the details, and a line that joins two fields with " | ".
 * Each bind also paints a colour strip in a random material colour.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.AccountReport;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

public class PaymentDetailsAdapter extends BaseAdapter {
    Context context;
    /**
     * The empty list made here is replaced by the constructor argument, so the adapter reads the
     * caller's list directly.
     */
    ArrayList<AccountReport> accountReports = new ArrayList<>();
    ListView listView;
    private LayoutInflater inflater;

    public PaymentDetailsAdapter(Context context, ArrayList<AccountReport> accountReports, ListView listView) {
        this.context = context;
        this.accountReports = accountReports;
        this.listView = listView;
        // The inflater comes from the list view's context, not from the context argument.
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    public int getCount() {
        return accountReports.size();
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
     * Recycles rows through the ViewHolder in the tag and sets every field again on each bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.payment_detail_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.standard = (TextView) convertView.findViewById(R.id.standard);
            holder.section = (TextView) convertView.findViewById(R.id.section);
            holder.packdetails = (TextView) convertView.findViewById(R.id.packdetails);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(accountReports.get(position).getAcc_trans());
        // An amount of "250" shows as "Rs.250".
        holder.standard.setText(String.format("Rs.%s", accountReports.get(position).getAcc_amount()));
        holder.section.setText(accountReports.get(position).getAcc_type());
        holder.packdetails.setText(accountReports.get(position).getAcc_details());
        // Fields "A" and "B" show as "A | B".
        holder.date.setText(String.format("%s | %s", accountReports.get(position).getAcc_inst(), accountReports.get(position).getAcc_date()));
        // A new colour is picked on every bind, so a row's strip can change colour when it scrolls
        // out of view and back.
        int color = ColorGenerator.MATERIAL.getRandomColor();
        holder.view.setBackgroundColor(color);
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView standard;
        TextView section;
        TextView date;
        TextView packdetails;
        View view;
    }
}
