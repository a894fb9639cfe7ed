package com.welnonex.ashvattha;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welnonex.ashvattha.utils.Utils;

/**
 * Entry of the bus status job. Shows the user's bus as MenuActivity loaded it ("bustrax") and hands
 * on to BusTrackActivity, which shows the stop-by-stop status of that bus or, for a principal, of a
 * bus chosen from MenuActivity.BUSTRAX_ADMIN.
 */
public class BusLocationFragment extends Fragment {

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bus_location, container, false);
        if (Utils.getType(getActivity()).equalsIgnoreCase("principal")) {
            // A principal picks the bus in BusTrackActivity, which says when there is none.
            view.findViewById(R.id.busDetails).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.busNo)).setText("Bus No : " + MenuActivity.mBusNo);
            ((TextView) view.findViewById(R.id.stopName)).setText("Stop : " + MenuActivity.mStopName);
            ((TextView) view.findViewById(R.id.morningTime)).setText("Morning : " + MenuActivity.mMorningTime);
            ((TextView) view.findViewById(R.id.eveningTime)).setText("Evening : " + MenuActivity.mEveningTime);
            ((TextView) view.findViewById(R.id.contactNo)).setText("Driver : " + MenuActivity.mContactNo);
        }
        view.findViewById(R.id.busStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BusTrackActivity.class));
            }
        });
        return view;
    }
}
