/*
 * Fetches the list of events from the server and shows it. Tapping a row opens a dialog with that
 * event's date, name and description. onCreateView attaches an empty EventsAdapter, then calls
 * getEventDetails. On success that call stores the list in mEventModelList and hands it to the
 * adapter. onItemClick reads mEventModelList by row position, so the two must hold the same list.
 * The class also acts as a date-set listener that formats the picked date with getSelectedMonth.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.EventsAdapter;
import com.welnonex.ashvattha.model.EventModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventFragment extends Fragment implements DatePickerDialog.OnDateSetListener, AdapterView.OnItemClickListener {
    @BindView(R.id.homework_list)
    ListView mHomeworkList;
    private EventsAdapter mEventsAdapter;
    /**
     * The same list the adapter displays; onItemClick indexes it directly by row position.
     */
    private List<EventModel> mEventModelList;
    View view;
    ApiService restService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_event_layout, container, false);
        ButterKnife.bind(this, view);
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        mEventsAdapter = new EventsAdapter(getActivity());
        mHomeworkList.setAdapter(mEventsAdapter);
        mHomeworkList.setOnItemClickListener(this);
        getEventDetails();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getEventDetails() {
        restService.getEventDetails("events", new Callback<List<EventModel>>() {
            @Override
            public void success(List<EventModel> eventModels, Response response) {
                // Drops the response if the fragment is no longer attached, visible or in place,
                // so the adapter is not touched for a view that is gone.
                if (!isAdded() || isDetached() || !isVisible() || isRemoving())
                    return;
                // An empty or null result still falls through, so the adapter and the stored list
                // are replaced with that value below.
                if (eventModels == null || eventModels.size() == 0) {
                    Toast.makeText(getActivity(), R.string.no_teachers_data, Toast.LENGTH_SHORT).show();
                }
                mEventModelList = eventModels;
                mEventsAdapter.updateEventAdapter(eventModels);
                mEventsAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the attachment check is needed here, because getActivity is used for the
                // toast.
                if (!isAdded())
                    return;
                Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int month, int dayOfMonth) {
        this.showSelectedDate(year, month, dayOfMonth);
    }

    /**
     * Builds the text "day Mon year", e.g. day 5 and month 2 give "5 Mar" followed by the year.
     */
    private void showSelectedDate(int year, int month, int day) {
        StringBuilder date = (new StringBuilder()).append("" + day).append(" " + getSelectedMonth(month) + " " + year);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // requireNonNull throws at once if the fragment has no activity when the row is tapped.
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        //Hide default title
        dialog.setTitle("");
        // Window features must be requested before setContentView, otherwise the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = Objects.requireNonNull(inflater).inflate(R.layout.event_details_layout, null);
        dialog.setContentView(layout);
        TextView mDate = dialog.findViewById(R.id.event_date);
        TextView mTitle = dialog.findViewById(R.id.event);
        TextView mDescription = dialog.findViewById(R.id.event_description);
        // The row position is used as the model index unchanged, which requires mEventModelList to
        // have at least i+1 entries.
        mDate.setText(mEventModelList.get(i).getStartdate());
        mTitle.setText(mEventModelList.get(i).getName());
        mDescription.setText(mEventModelList.get(i).getDescription());
        mDescription.setMovementMethod(new ScrollingMovementMethod());
        dialog.show();
        // The OK button is found on the dialog, whose content view is already set, and it only
        // dismisses the dialog.
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The month is zero-based as in Calendar: 0 gives "Jan" and 11 gives "Dec", and any value
     * outside 0 to 11 returns a fixed fallback string.
     */
    private String getSelectedMonth(int month) {
        switch (month) {
            case 0:
                return "Jan";
            case 1:
                return "Feb";
            case 2:
                return "Mar";
            case 3:
                return "Apr";
            case 4:
                return "May";
            case 5:
                return "Jun";
            case 6:
                return "Jul";
            case 7:
                return "Aug";
            case 8:
                return "Sep";
            case 9:
                return "Oct";
            case 10:
                return "Nov";
            case 11:
                return "Dec";
            default:
                return "YYY";
        }
    }
}
