/*
 * Loads the homework list for the class and section stored through Utils and shows it in a
 * ListView. onCreateView binds the views and gets the REST client from the application, then posts
 * getHWList so the request starts after the list view is attached. The progress wheel is shown
 * while the request is pending. A non-empty response gets a new HWListAdapter, which also receives
 * the REST client and the progress wheel. An empty, null or failed response shows a "No data
 * available." toast and leaves the list unchanged.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.HWListAdapter;
import com.welnonex.ashvattha.model.HWListModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HWListFragment extends Fragment {
    @BindView(R.id.hw_list)
    ListView hWList;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    ApiService restService;
    View view;
    private HWListAdapter adapter;
    private ArrayList<HWListModel> hwListModels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.hw_list_layout, container, false);
        ButterKnife.bind(this, view);
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();
        hWList.post(new Runnable() {
            @Override
            public void run() {
                getHWList();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getHWList() {
        progressWheel.setVisibility(View.VISIBLE);
        restService.getHWList("homeworklist", Utils.getAcademicYear(getActivity()), Utils.getClassId(getActivity()),
                Utils.getSectionId(getActivity()), new Callback<ArrayList<HWListModel>>() {
                    @Override
                    public void success(ArrayList<HWListModel> hwListModelArrayList, Response response) {
                        // Hidden before the guard so the wheel stops even when the result is
                        // dropped.
                        progressWheel.setVisibility(View.GONE);
                        // Ignores results that arrive after the fragment stops being shown.
                        if (!isAdded() || isDetached() || !isVisible() || isRemoving()) {
                            return;
                        }
                        hwListModels = hwListModelArrayList;
                        if (hwListModels != null && hwListModels.size() > 0) {
                            // A new adapter is built for each response instead of updating the old
                            // one.
                            adapter = new HWListAdapter(getActivity(), hwListModels, restService, progressWheel);
                            hWList.setAdapter(adapter);
                        } else {
                            Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressWheel.setVisibility(View.GONE);
                        // Only the attachment check applies here, so the toast still shows for a
                        // hidden but attached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
