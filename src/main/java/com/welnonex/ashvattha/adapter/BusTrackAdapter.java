/*
 * Fills a list of bus stops for one route, each row showing the stop name, the scheduled time for
 * the morning or evening run, and an arrival status coloured green, red or grey. getView reads a
 * stop's report records. With records, it shows the reported time and how late that is against the
 * schedule. Without them, it searches back to the nearest earlier stop that has records and
 * predicts this stop's arrival by adding the scheduled gap between the two stops to that stop's
 * reported time. getDelayTime and addTime do the time arithmetic on "HH:mm:ss" strings, and both
 * turn parse failures into an empty string, which the row code treats as not late.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.StopReportWrapper;
import com.welnonex.ashvattha.model.StopWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BusTrackAdapter extends BaseAdapter {

    /**
     * Fixed at construction. It picks getMornTime or getEveTime for every scheduled time the rows
     * compare against.
     */
    private boolean isMorning;
    private Context mContext;
    private ArrayList<StopWrapper> stopWrappers;

    public BusTrackAdapter(Context context, ArrayList<StopWrapper> stopWrappers, boolean isMorning) {
        this.mContext = context;
        this.stopWrappers = stopWrappers;
        this.isMorning = isMorning;
    }

    @Override
    public int getCount() {
        return (stopWrappers == null ? 0 : stopWrappers.size());
    }

    @Override
    public Object getItem(int position) {
        // Rows are never looked up through this. getView reads stopWrappers directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        View rowView = null;
        ViewHolder holder;
        // A fresh row is inflated and its holder stored as the tag, while a recycled row reuses
        // that holder. Every branch below sets the line colours, icon, circle and all status texts
        // again, so nothing from the stop a recycled row showed before carries over.
        if (view == null) {
            rowView = View.inflate(mContext, R.layout.bus_track_item_left, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            rowView = view;
        }
        StopWrapper wrapper = stopWrappers.get(pos);
        holder.stopName.setText(wrapper.getStopName());
        holder.actualTime.setText(isMorning ? wrapper.getMornTime() : wrapper.getEveTime());

        // With two or more records, only the first two are read, and their IN/OUT status decides
        // which one gives the reported time.
        if (wrapper.getReport() != null && wrapper.getReport().size() > 1) {
            holder.topLine.setBackgroundColor(Color.parseColor("#66bb6a"));
            holder.bottomLine.setBackgroundColor(Color.parseColor("#66bb6a"));
            holder.centerTop.setBackgroundColor(Color.parseColor("#66bb6a"));
            holder.centerBottom.setBackgroundColor(Color.parseColor("#66bb6a"));
            holder.expected.setText("Arrived");
            // first stop uses the OUT record, later stops the IN record
            StopReportWrapper reportWrapper = pos == 0 ? (wrapper.getReport().get(0).getInOutStatus().trim().equalsIgnoreCase("OUT") ?
                    wrapper.getReport().get(0) : wrapper.getReport().get(1)) :
                    wrapper.getReport().get(0).getInOutStatus().trim().equalsIgnoreCase("IN") ?
                            wrapper.getReport().get(0) : wrapper.getReport().get(1);
            holder.bus.setImageResource(R.mipmap.green_dot);
            holder.circle.setBackgroundResource(R.drawable.circle_green);
            // Lateness is the reported time minus the scheduled time. For example, scheduled
            // 07:30:00 and reported 07:42:00 give "12 Mins", shown in red under Delay. A reported
            // time before the schedule gives "Early", shown in green.
            String delay = getDelayTime(isMorning ? wrapper.getMornTime() : wrapper.getEveTime(),
                    reportWrapper.getInOutTime());
            // Seconds are dropped, so a difference under a minute formats as "0 Mins" and is shown
            // as On Time. An empty result from a parse failure also takes the green branch.
            if (delay.equals("0 Mins")) delay = "On Time";
            if (delay.equalsIgnoreCase("On Time") || delay.equalsIgnoreCase("Early") || delay.isEmpty()) {
                holder.expectedTime.setText(reportWrapper.getInOutTime());
                holder.delayTime.setTextColor(Color.parseColor("#388e3c"));
                holder.delay.setTextColor(Color.parseColor("#388e3c"));
                holder.delay.setText("Status");

            } else {
                holder.expectedTime.setText(reportWrapper.getInOutTime());
                holder.delayTime.setTextColor(Color.parseColor("#cc0000"));
                holder.delay.setTextColor(Color.parseColor("#cc0000"));
                holder.delay.setText("Delay");
            }

            holder.delayTime.setText(delay);
        } else if (wrapper.getReport() != null && wrapper.getReport().size() == 1) {
            holder.topLine.setBackgroundColor(Color.parseColor("#66bb6a"));
            holder.centerTop.setBackgroundColor(Color.parseColor("#66bb6a"));
            holder.centerBottom.setBackgroundColor(Color.parseColor("#66bb6a"));
            holder.bottomLine.setBackgroundColor(Color.parseColor("#66bb6a"));
            holder.expected.setText("Arrived");
            holder.bus.setImageResource(R.mipmap.green_dot);
            holder.circle.setBackgroundResource(R.drawable.circle_green);
            // A single record is used whatever its IN/OUT status.
            StopReportWrapper reportWrapper = wrapper.getReport().get(0);
            String delay = getDelayTime(isMorning ? wrapper.getMornTime() : wrapper.getEveTime(),
                    reportWrapper.getInOutTime());
            if (delay.equals("0 Mins")) delay = "On Time";
            if (delay.equalsIgnoreCase("On Time") || delay.equalsIgnoreCase("Early") || delay.isEmpty()) {
                holder.expectedTime.setText(reportWrapper.getInOutTime());
                holder.delayTime.setTextColor(Color.parseColor("#388e3c"));
                holder.delay.setTextColor(Color.parseColor("#388e3c"));
                holder.delay.setText("Status");

            } else {
                holder.expectedTime.setText(reportWrapper.getInOutTime());
                holder.delayTime.setTextColor(Color.parseColor("#cc0000"));
                holder.delay.setTextColor(Color.parseColor("#cc0000"));
                holder.delay.setText("Delay");
            }
            holder.delayTime.setText(delay);
        } else {
            // No records yet: the row turns grey and shows either a prediction or Not started.
            holder.topLine.setBackgroundColor(Color.parseColor("#9e9e9e"));
            holder.bottomLine.setBackgroundColor(Color.parseColor("#9e9e9e"));
            holder.centerBottom.setBackgroundColor(Color.parseColor("#9e9e9e"));
            holder.centerTop.setBackgroundColor(Color.parseColor("#9e9e9e"));
            holder.bottomLine.setBackgroundColor(Color.parseColor("#9e9e9e"));
            holder.bus.setImageResource(R.mipmap.grey_dot);
            holder.circle.setBackgroundResource(R.drawable.circle_grey);
            holder.expected.setText("Expected");
            // The first stop has no earlier stop to predict from.
            if (pos == 0) {
                holder.expectedTime.setText("Not started");
                holder.delayTime.setText("Not started");
                holder.delayTime.setTextColor(0xFF000000);
                holder.delay.setText("Status");
                holder.delay.setTextColor(0xFF000000);

            } else {
                // find the nearest earlier stop the bus has already reached
                int minus = pos - 1;
                // The backward search fills both: the nearest earlier stop with at least one
                // record, and the record whose time the prediction starts from.
                StopReportWrapper reportWrapper = null;
                StopWrapper stopWrapper = null;
                // Walks from pos - 1 down to 0, skipping null or empty report lists. With two
                // records, the first is used when it is IN and the second otherwise, even when
                // that earlier stop is stop 0.
                while (minus >= 0) {
                    if (stopWrappers.get(minus).getReport() != null) {
                        if (stopWrappers.get(minus).getReport().size() > 1) {
                            if (stopWrappers.get(minus).getReport().get(0).getInOutStatus().trim().equalsIgnoreCase("IN")) {
                                reportWrapper = stopWrappers.get(minus).getReport().get(0);
                                stopWrapper = stopWrappers.get(minus);
                            } else {
                                reportWrapper = stopWrappers.get(minus).getReport().get(1);
                                stopWrapper = stopWrappers.get(minus);
                            }
                            break;
                        } else if (stopWrappers.get(minus).getReport().size() == 1) {
                            reportWrapper = stopWrappers.get(minus).getReport().get(0);
                            stopWrapper = stopWrappers.get(minus);
                            break;
                        }
                    }
                    minus = minus - 1;
                }

                // No earlier stop has any record, so the row reads like an unstarted first stop
                // and returns before any time arithmetic.
                if (reportWrapper == null) {
                    holder.expectedTime.setText("Not started");
                    holder.delayTime.setText("Not started");
                    holder.delayTime.setTextColor(0xFF000000);
                    holder.delay.setText("Status");
                    holder.delay.setTextColor(0xFF000000);
                    return rowView;
                }

                // The scheduled gap from the earlier stop to this one, such as "1 Hr 5 Mins" or
                // "15 Mins". It is "Early" when this stop is scheduled before the earlier one.
                String delay = getDelayTime(isMorning ? stopWrapper.getMornTime() : stopWrapper.getEveTime(),
                        isMorning ? wrapper.getMornTime() : wrapper.getEveTime());
                // Rewrites the gap into addTime's input: "1 Hr 5 Mins" becomes "1:5" and "15 Mins"
                // becomes "15". "Early" passes through unchanged, so addTime cannot parse it and
                // returns an empty time.
                String shift = delay.replace(" Hr ", ":");
                shift = shift.replace(" Mins", "");
                // Worked example: the earlier stop is scheduled 07:30:00 and reported 07:40:00,
                // and this stop is scheduled 07:45:00. The gap "15 Mins" gives a predicted
                // 07:55:00, and predictedDelay below becomes "10 Mins", shown red as Delay.
                String time = addTime(reportWrapper.getInOutTime(), shift);
                holder.expectedTime.setText(time);
                String predictedDelay = getDelayTime(isMorning ? wrapper.getMornTime() : wrapper.getEveTime(), time);
                if (predictedDelay.equals("0 Mins")) predictedDelay = "On Time";
                // Any prediction that is not late, including On Time and the empty result of a
                // failed parse, is displayed as "Early" rather than as the computed text.
                if (predictedDelay.equalsIgnoreCase("On Time") || predictedDelay.equalsIgnoreCase("Early") || predictedDelay.isEmpty()) {
                    holder.delayTime.setTextColor(Color.parseColor("#388e3c"));
                    holder.delay.setTextColor(Color.parseColor("#388e3c"));
                    holder.delay.setText("Status");
                    holder.delayTime.setText("Early");
                } else {
                    holder.delayTime.setTextColor(Color.parseColor("#cc0000"));
                    holder.delay.setTextColor(Color.parseColor("#cc0000"));
                    holder.delay.setText("Delay");
                    holder.delayTime.setText(predictedDelay);
                }
            }
        }
        return rowView;
    }

    /**
     * Adds a shift to a time of day given as "HH:mm:ss". The shift is either "H:M" hours and
     * minutes or a plain minute count; for example, "07:40:00" with "1:5" gives "08:45:00". Only
     * the time of day is formatted, so a result past midnight wraps: "23:50:00" plus "20" gives
     * "00:10:00". Any parse or number error is printed and yields an empty string.
     */
    private String addTime(String time, String delay) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date date = format.parse(time);
            if (delay.contains(":")) {
                String parts[] = delay.split(":");
                int hour = Integer.parseInt(parts[0]);
                int min = Integer.parseInt(parts[1]);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.HOUR_OF_DAY, hour);
                calendar.add(Calendar.MINUTE, min);
                return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(calendar.getTime());
            } else {
                int min = Integer.parseInt(delay);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.MINUTE, min);
                return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(calendar.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Returns how far expected lies after actual, with both "HH:mm:ss" strings parsed onto the
     * same day. A negative difference returns "Early". Otherwise whole hours and minutes are kept
     * and seconds dropped, giving "1 Hr 15 Mins" for 08:45:00 after 07:30:00, or "15 Mins" when
     * the difference is under an hour. A parse failure returns an empty string.
     */
    private String getDelayTime(String actual, String expected) {

        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date date1 = format.parse(actual);
            Date date2 = format.parse(expected);
            long difference = date2.getTime() - date1.getTime();
            if (difference < 0) {
                return "Early";
            } else {
                // Both times fall on one day, so the difference stays under 24 hours and days is 0
                // here. Hours and minutes are then taken off the remainder in turn: 4,500,000 ms
                // gives 1 hour plus 900,000 ms, which is 15 minutes.
                int days = (int) (difference / (1000 * 60 * 60 * 24));
                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                if (hours > 0)
                    return hours + " Hr " + min + " Mins";
                else
                    return min + " Mins";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Holds the row widgets. ButterKnife fills them through the generated binding class when the
     * holder is constructed, and the Unbinder that bind returns is discarded.
     */
    static class ViewHolder {
        @BindView(R.id.topLine)
        TextView topLine;
        @BindView(R.id.centerTop)
        TextView centerTop;
        @BindView(R.id.circle)
        TextView circle;
        @BindView(R.id.bus)
        ImageView bus;
        @BindView(R.id.centerBottom)
        TextView centerBottom;
        @BindView(R.id.stopName)
        TextView stopName;
        @BindView(R.id.actualTime)
        TextView actualTime;
        @BindView(R.id.expectedTime)
        TextView expectedTime;
        @BindView(R.id.delayTime)
        TextView delayTime;
        @BindView(R.id.bottomLine)
        TextView bottomLine;
        @BindView(R.id.expected)
        TextView expected;
        @BindView(R.id.delay)
        TextView delay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
