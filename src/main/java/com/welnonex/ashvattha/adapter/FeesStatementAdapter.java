/*
 * Shows fee payment statement entries with student, standard, section, package, term, payment
 * type, amount paid, biller and payment time, plus a strip in a random colour. The constructor
 * keeps the caller's list and builds its inflater from the list view's context. Rows are reused
 * through a ViewHolder kept in each row's tag. Each bind overwrites every text field, so a
 * recycled row shows none of its earlier item.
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
import com.welnonex.ashvattha.model.FeesStatement;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FeesStatementAdapter extends BaseAdapter {

	Context context;
	ListView listView;
	/**
	 * This empty list is replaced by the constructor argument.
	 */
	ArrayList<FeesStatement> feesStatements = new ArrayList<>();
	private LayoutInflater inflater;
	/**
	 * Without an explicit locale, both formats use the default locale. Input is day-month-year
	 * with a 24-hour clock and seconds. Output keeps the date order and switches to a 12-hour
	 * clock with AM/PM, so 14:05:00 becomes 02:05 PM.
	 */
	SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

	public FeesStatementAdapter(Context context, ArrayList<FeesStatement> feesStatements, ListView listView) {
		this.context = context;
		this.feesStatements = feesStatements;
		this.listView = listView;
		// The inflater comes from the list view's context, not from the context argument.
		inflater = LayoutInflater.from(listView.getContext());
	}

	@Override
	public int getCount() {
		return feesStatements.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null root, the layout params declared on the item's root element are not
			// applied.
			convertView = inflater.inflate(R.layout.fees_statement_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.standard = (TextView) convertView.findViewById(R.id.standard);
			holder.section = (TextView) convertView.findViewById(R.id.section);
			holder.packdetails = (TextView) convertView.findViewById(R.id.packdetails);
			holder.terminfo = (TextView) convertView.findViewById(R.id.terminfo);
			holder.paymentype = (TextView) convertView.findViewById(R.id.paymentype);
			holder.packpaid = (TextView) convertView.findViewById(R.id.packpaid);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.billed = (TextView) convertView.findViewById(R.id.billed);
			holder.view = convertView.findViewById(R.id.view);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(feesStatements.get(position).getFede_student());
		holder.name.setText(feesStatements.get(position).getFede_student());
		holder.standard.setText(feesStatements.get(position).getFede_standard());
		holder.section.setText(feesStatements.get(position).getFede_section());
		holder.packdetails.setText(feesStatements.get(position).getFede_packdetails());
		holder.terminfo.setText(feesStatements.get(position).getFede_terminfo());
		holder.paymentype.setText(feesStatements.get(position).getFede_paymentype());
		holder.packpaid.setText(feesStatements.get(position).getFede_packpaid());
		// Uses string concatenation, so a null biller shows as "Bill by: null".
		holder.billed.setText("Bill by: " + feesStatements.get(position).getFede_billby());

		// If the date cannot be parsed, the date view shows the value as received.
		try {
			// Reformats the payment time. On any parse failure, the date view shows the value as
			// received.
			holder.date.setText(outputDateFormat.format(inputDateFormat.parse(feesStatements.get(position).getFede_datetime())));
		} catch (Exception e) {
			e.printStackTrace();
			holder.date.setText(feesStatements.get(position).getFede_datetime());
		}

		// The colour is picked again on every bind, so a row's strip colour can change as it
		// scrolls.
		int color = ColorGenerator.MATERIAL.getRandomColor();
		holder.view.setBackgroundColor(color);
		return convertView;
	}

	/**
	 * Caches the row's child views, found once at inflation.
	 */
	static class ViewHolder {
		TextView name;
		TextView date;
		TextView standard;
		TextView section;
		TextView packdetails;
		TextView terminfo;
		TextView paymentype;
		TextView packpaid;
		TextView billed;
		View view;
	}
}
