/*
 * Renders one list row per delivery-status record: the user's name, a detail line, the status time
 * with a tick icon, and a letter avatar. getView reuses row views through a ViewHolder kept in the
 * row tag, so each bind has to set every child view again. The rows read the list given to the
 * constructor by position, and the adapter keeps only the caller's reference to it.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.DeliveryStatusModel;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DeliveryStatusAdapter extends BaseAdapter {

	private ArrayList<DeliveryStatusModel> deliveryModels;
	/**
	 * Parses day-month-year times with 24-hour clock and seconds, and shows them with the short
	 * month name and a 12-hour clock plus AM/PM marker. For example, hour 14 becomes 02 PM. Month
	 * names follow the device locale.
	 */
	private SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
	private SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
	Context context;

	public DeliveryStatusAdapter(Context context, ArrayList<DeliveryStatusModel> deliveryModels) {
		this.context = context;
		this.deliveryModels = deliveryModels;
	}

	@Override
	public int getCount() {
		return deliveryModels.size();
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
		// A fresh row is inflated only when the list has no row to recycle; otherwise the holder
		// saved in the tag skips the findViewById lookups.
		ViewHolder viewHolder;
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.dr_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.message = (TextView) convertView.findViewById(R.id.message);
			viewHolder.view = (ImageView) convertView.findViewById(R.id.view);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.status = (ImageView) convertView.findViewById(R.id.status);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {

			// This is set on every bind, so a reused row also shows the icon.
			viewHolder.status.setVisibility(View.VISIBLE);
			viewHolder.name.setText(deliveryModels.get(position).getUsername());
			// Students get their class and section joined by a space; any other user type is shown
			// as the type itself. A null user type throws here, and the outer catch then leaves
			// the rest of the row as it was.
			if (deliveryModels.get(position).getUsertype().equalsIgnoreCase("Student")) {
				viewHolder.message.setText(String.format("%s %s", deliveryModels.get(position).getClassName(), deliveryModels.get(position).getSection()));
			} else
				viewHolder.message.setText(deliveryModels.get(position).getUsertype());

			// This inner try keeps a status time that fails to parse from also skipping the avatar
			// below. The date text is cleared in that case.
			try {
				// Only a status of "sent", in any letter case, shows the word Sent with a grey
				// tick. Every other status parses the status time and shows a blue tick.
				if (deliveryModels.get(position).getStatus().equalsIgnoreCase("sent")) {
					viewHolder.date.setText("Sent");
					viewHolder.status.setImageResource(R.mipmap.double_tick_grey);
				} else {
					viewHolder.date.setText(outputFormat.format(inputFormat.parse(deliveryModels.get(position).getStatustime())));
					viewHolder.status.setImageResource(R.mipmap.double_tick_blue);
				}
			} catch (Exception e) {
				viewHolder.date.setText("");
				e.printStackTrace();
			}

			// The colour is drawn at random on each bind, so the same user's avatar can change
			// colour when the row scrolls back into view.
			int color = ColorGenerator.MATERIAL.getRandomColor();
			// Uses the first character of the trimmed, upper-cased name. An empty name throws
			// here, and the outer catch leaves whatever avatar the reused row had before.
			String letter = String.valueOf(deliveryModels.get(position).getUsername().trim().toUpperCase().charAt(0));
			TextDrawable drawable = TextDrawable.builder().beginConfig()
					.withBorder(4)
					.endConfig()
					.buildRoundRect(letter, color, 10);

			viewHolder.view.setImageDrawable(drawable);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	static class ViewHolder {
		ImageView status;
		TextView name;
		TextView message;
		TextView date;
		ImageView view;
	}

}
