/*
 * Lists the current user's tasks in a recycler view that shows a shimmer placeholder while loading
 * and a state display when the list is empty or the request fails. onCreateView binds the views,
 * gets the ApiService, configures the list, posts the first fetch and makes the button open
 * NewTaskActivity. getTaskDetails shows the progress bar, requests the tasks and, on success,
 * replaces the adapter with a new TaskAdapter. That adapter is given this fragment as its
 * PositionUpdateListener, so any onPositionUpdate call from it reloads the whole list.
 */
package com.welnonex.ashvattha;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.activity.NewTaskActivity;
import com.welnonex.ashvattha.adapter.TaskAdapter;
import com.welnonex.ashvattha.emptyrecycle.EmptyStateRecyclerView;
import com.welnonex.ashvattha.emptyrecycle.TextStateDisplay;
import com.welnonex.ashvattha.model.Task;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.PositionUpdateListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TaskFragment extends Fragment implements PositionUpdateListener {


    View view;
    TaskAdapter adapter;
    @BindView(R.id.task_list)
    EmptyStateRecyclerView taskList;
    @BindView(R.id.new_task)
    FloatingActionButton newtask;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private List<Task> mTaskList;
    ApiService restService;

    public TaskFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.task_fragment, container, false);
        ButterKnife.bind(this,view);
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();
        taskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // State 1 is registered here as the "No task available" text. The callbacks below invoke 1
        // for an empty result, 3 for a non-empty one and 2 on failure.
        taskList.setStateDisplay((byte) 1,new TextStateDisplay(getActivity(),"No task available",""));
        taskList.setHasFixedSize(true);
        taskList.showShimmerAdapter();
        // Posting defers the fetch to the UI thread's queue, so it runs after onCreateView has
        // returned the bound view.
        taskList.post(this::getTaskDetails);
        newtask.setOnClickListener(v -> startActivity(new Intent(getActivity(), NewTaskActivity.class)));
        return view;
    }

    private void getTaskDetails(){
            progressBar.setVisibility(View.VISIBLE);
            restService.getTaskDetails("particularusertasks",new Callback<List<Task>>() {
                @Override
                public void success(List<Task> taskList, Response response) {
                    if (isAdded() && !isDetached() && isVisible() && !isRemoving()){
                        progressBar.setVisibility(View.GONE);
                        mTaskList = taskList;
                        TaskFragment.this.taskList.hideShimmerAdapter();
                        // A null list is treated like an empty one here. The adapter below is
                        // still built and set in both cases.
                        if (mTaskList == null || mTaskList.size() == 0) {
                            TaskFragment.this.taskList.invokeState((byte) 1);
                        } else {
                            TaskFragment.this.taskList.invokeState((byte) 3);
                        }
                        // A new adapter is created on every successful fetch, so a reload replaces
                        // all rows rather than updating them in place.
                        adapter = new TaskAdapter(getActivity(), mTaskList, getActivity(),TaskFragment.this);
                        TaskFragment.this.taskList.setAdapter(adapter);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The same lifecycle guard as in success, so the list and progress bar are
                    // left alone once the fragment is gone.
                    if (!isAdded() || isDetached() || !isVisible() || isRemoving()) return;
                    TaskFragment.this.taskList.hideShimmerAdapter();
                    TaskFragment.this.taskList.invokeState((byte) 2);
                    if (TaskFragment.this.taskList != null) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    }

    @Override
    public void onPositionUpdate(int position) {
        // The position is not used, and every update triggers a full refetch from the server.
        getTaskDetails();
    }
}
