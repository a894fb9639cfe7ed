/*
 * Shows a paged list of notices in a recycler view and requests the next page when the user drags
 * to the end of the list. The page number, the growing notice list and the adapter are shared by
 * the first load, scroll paging and reload. The first reply creates the adapter, and later replies
 * append and report only the inserted range. A static callback lets other code trigger a reload
 * from page 1. The compose button posts a NoticeModel on the event bus, and the upload button
 * opens an activity.
 */
package com.welnonex.ashvattha;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonex.ashvattha.adapter.NBMessageAdapter;
import com.welnonex.ashvattha.emptyrecycle.EmptyStateRecyclerView;
import com.welnonex.ashvattha.emptyrecycle.TextStateDisplay;
import com.welnonex.ashvattha.model.NoticeModel;
import com.welnonex.ashvattha.model.NotificationModel;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.MyCallBack;
import com.welnonex.ashvattha.utils.Utils;
import com.welnonex.ashvattha.youtube.YoutubeUploadActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NBMessageFragment extends Fragment {

    View view;
    @BindView(R.id.message_list)
    EmptyStateRecyclerView messageList;
    @BindView(R.id.compose_message)
    FloatingActionButton composeMessage;
    @BindView(R.id.youtubeUpload)
    FloatingActionButton youtubeUpload;
    LinearLayoutManager linearLayoutManager;
    /**
     * Registered when the view is created and unregistered when it is destroyed.
     */
    EventBus bus = EventBus.getDefault();
    ApiService restService;
    NBMessageAdapter adapter;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Static so code outside the fragment can ask for a reload. It holds the lambda of the most
     * recently created view while that view exists, which fetches again from the first page.
     */
    public static Handler.Callback callback;
    /**
     * This view's own reload lambda. It is kept so destroying the view clears the static callback
     * only if that still points here.
     */
    private Handler.Callback reloadCallback;

    private List<NotificationModel> mNotificationModelList;
    /**
     * Page number sent with each request, starting at 1; it goes back after a failed next-page
     * fetch and returns to 1 on reload.
     */
    private int PAGE = 1;
    /**
     * Set by a touch drag and cleared when the next page is requested. Scroll callbacks caused by
     * layout changes alone therefore never request a page.
     */
    boolean userScrolled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.nb_message_fragment, container, false);
        ButterKnife.bind(this, view);
        // Checked so that recreating the view does not register the same fragment twice.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();
        // Returning false from a Handler.Callback lets the Handler's own handleMessage run as
        // well.
        callback = reloadCallback = (Message message) -> {
            PAGE = 1;
            // Empties the current list and refreshes the adapter before page 1 is fetched again.
            // The append logic below then starts from size zero.
            if (mNotificationModelList != null && adapter != null) {
                mNotificationModelList.clear();
                adapter.notifyDataSetChanged();
            }
            getNotificationDetails();
            return false;
        };
        linearLayoutManager = new LinearLayoutManager(getActivity());
        messageList.setLayoutManager(linearLayoutManager);
        // State 1 shows the "No content available" text. It is invoked when the first reply holds
        // no notices.
        messageList.setStateDisplay((byte) 1, new TextStateDisplay(getActivity(), "No content available", ""));
        messageList.addOnScrollListener(recyclerViewOnScrollListener);
        messageList.setHasFixedSize(true);
        if (Utils.getType(getActivity()).equalsIgnoreCase("student")) {
            youtubeUpload.hide();
        } else {
            youtubeUpload.show();
        }
        messageList.showShimmerAdapter();
        // Posting defers the first fetch to the UI message queue, so it starts after this method
        // has returned the view.
        messageList.post(new Runnable() {
            @Override
            public void run() {
                getNotificationDetails();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bus.unregister(this);
        // A newer view may already have replaced the static callback. In that case it is left
        // alone.
        if (callback == reloadCallback) {
            callback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stamps the current local time as "yyyy-MM-dd HH:mm:ss" and sends it with the notice id. The
     * position travels in MyCallBack and comes back through getPosition. The item at that position
     * is then marked "1" when the result reads Success, ignoring case and surrounding spaces, and
     * "0" otherwise.
     */
    private void updateReadStatus(NotificationModel notificationModel, final int position) {
        String dateTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateTime =  sdf.format(new Date());

        restService.updateReadStatus("noticereceived", Utils.getAcademicYear(getActivity()), notificationModel.getNotid(),
                dateTime, "", new MyCallBack<ProfileResponse>(position) {
            @Override
            public void success(ProfileResponse response, Response arg1) {
                // Any exception while reading the result or updating the item is printed and
                // dropped, leaving the read status unchanged.
                try {
                    if (response.getResult().trim().equalsIgnoreCase("Success")) {
                        mNotificationModelList.get(getPosition()).setReadstatus("1");
                    } else {
                        mNotificationModelList.get(getPosition()).setReadstatus("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mNotificationModelList.get(getPosition()).setReadstatus("0");
            }
        });
    }

    /**
     * The number given to NoticeModel depends on user type: 2 for staff, 3 for student, 1 for any
     * other type. It is posted for whichever subscriber handles composing.
     */
    @OnClick(R.id.compose_message)
    public void composeMessage() {
        NoticeModel noticeModel;
        if ("staff".equalsIgnoreCase(Utils.getType(getActivity()))) {
            noticeModel = new NoticeModel(2);
        } else if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
            noticeModel = new NoticeModel(3);
        } else {
            noticeModel = new NoticeModel(1);
        }
        bus.post(noticeModel);
    }

    @OnClick(R.id.youtubeUpload)
    public void youtubeUpload(){
        startActivity(new Intent(getActivity(), YoutubeUploadActivity.class));
    }


    private void getNotificationDetails() {
        progressBar.setVisibility(View.VISIBLE);
        // Captured so the failure path can tell whether PAGE has changed since this request was
        // sent.
        final int requestedPage = PAGE;
        restService.getPublishNotificationDetails("shownotice", Utils.getAcademicYear(getActivity()), PAGE, new Callback<List<NotificationModel>>() {
            @Override
            public void success(List<NotificationModel> notices, Response response) {
                if (NBMessageFragment.this.isAdded() && !NBMessageFragment.this.isDetached() && NBMessageFragment.this.isVisible() && !NBMessageFragment.this.isRemoving()) {
                    progressBar.setVisibility(View.GONE);
                    // The list size before appending is where the new rows begin. For example, 20
                    // items plus a page of 10 gives an inserted range starting at 20 with 10
                    // items.
                    int insertStart = mNotificationModelList == null ? 0 : mNotificationModelList.size();
                    if (notices != null) {
                        // The first reply sets the list reference; later pages are
                        // appended to the same list.
                        if (mNotificationModelList == null) {
                            mNotificationModelList = notices;
                        } else {
                            mNotificationModelList.addAll(notices);
                        }
                    }

                    // A null adapter means this is the first reply for this fragment instance.
                    // State 1 shows the empty text, and state 3 shows the list.
                    if (adapter == null) {
                        messageList.hideShimmerAdapter();
                        if (mNotificationModelList == null || mNotificationModelList.size() == 0) {
                            messageList.invokeState((byte) 1);
                        } else {
                            messageList.invokeState((byte) 3);
                        }
                        adapter = new NBMessageAdapter(getActivity(), mNotificationModelList);
                        messageList.setAdapter(adapter);
                    } else {
                        adapter.notifyItemRangeInserted(insertStart, mNotificationModelList.size() - insertStart);
                        if (mNotificationModelList.size() > 0) {
                            messageList.invokeState((byte) 3);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Undoes the page increment after a failed next-page fetch, so the next scroll
                // asks for the same page again. For example, PAGE 3 fails and becomes 2. Page 1 is
                // never lowered, and a reload that reset PAGE in the meantime is left as it is.
                if (requestedPage > 1 && PAGE == requestedPage) {
                    PAGE = requestedPage - 1;
                }
                messageList.hideShimmerAdapter();
                messageList.invokeState((byte) 2);
                if (messageList != null && isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Only a finger drag marks scrolling as user-driven.
            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                userScrolled = true;
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibileItem = linearLayoutManager.findFirstVisibleItemPosition();
            // Load the next page once the user has scrolled to the end of the list
            if (userScrolled && (firstVisibileItem + visibleItemCount == totalItemCount)) {
                userScrolled = false;
                PAGE = PAGE + 1;
                getNotificationDetails();
            }
        }
    };

    public void onEvent(int nidCount) {
    }
}
