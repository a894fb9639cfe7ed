/*
 * Shows the notice board as a paged list of notifications fetched from the REST service. Each
 * response is merged into one shared list, and that list feeds both the list adapter and, when the
 * slider is open, up to five auto-advancing slider pages. Scrolling reports unread rows as read
 * and loads the next page at the end of the list. A bus event or the static Handler callback
 * reloads from page 1. Attachments open by file extension, and download and share go through
 * DownloadManager with broadcast receivers that react when the file is complete.
 */
package com.welnonex.ashvattha;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonex.ashvattha.adapter.MessageListAdapter;
import com.welnonex.ashvattha.adapter.ViewSliderAdapter;
import com.welnonex.ashvattha.model.NoticeModel;
import com.welnonex.ashvattha.model.NotificationModel;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.slider.CircleIndicator;
import com.welnonex.ashvattha.slider.ScrollerViewPager;
import com.welnonex.ashvattha.utils.MyCallBack;
import com.welnonex.ashvattha.utils.Constants;
import com.welnonex.ashvattha.utils.Utils;
import com.welnonex.ashvattha.youtube.YoutubeUploadActivity;
import com.bumptech.glide.Glide;
import com.software.shell.fab.ActionButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoticeBoardMessageListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Rows are addressed by index here from several places: scroll handling, read-status callbacks
     * and the click handlers, which store the index in a view id. After the first response, the
     * list is changed in place by clear and addAll.
     */
    private List<NotificationModel> mNotificationModelList;
    @BindView(R.id.message_list)
    ListView messageList;

    @BindView(R.id.compose_message)
    ActionButton composeMessage;
    @BindView(R.id.youtubeUpload)
    ActionButton youtubeUpload;
    /**
     * Created on the first successful response and reused after that, so later responses only call
     * notifyDataSetChanged.
     */
    MessageListAdapter adapter;
    EventBus bus = EventBus.getDefault();
    @BindView(R.id.empty_view)
    TextView mEmptyView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.slider)
    ScrollerViewPager scrollerViewPager;
    /**
     * Slider pages, rebuilt from scratch each time a response is shown with the slider open.
     */
    ArrayList<View> views = new ArrayList<>();
    @BindView(R.id.sliderIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.sliderLayout)
    FrameLayout sliderLayout;
    /**
     * Chooses, on each successful response, whether the list or the slider is shown. The close
     * button sets it back to true.
     */
    boolean isSliderClosed = true;
    @BindView(R.id.closeSlider)
    ImageButton closeSlider;
    /**
     * One-based page number sent with each fetch. It is reset to 1 for reloads, incremented at the
     * end of the list and stepped back when that page fails.
     */
    private int PAGE = 1;
    /**
     * Download id of the latest share request, or -1 before any. Only the completion broadcast
     * carrying this id triggers the share chooser.
     */
    private long shareDownloadId = -1;
    /**
     * Set only by a touch scroll and consumed by the end-of-list check, so each drag can load at
     * most one more page.
     */
    boolean userScrolled = false;
    ApiService restService;
    ViewSliderAdapter viewSliderAdapter;
    /**
     * Static, so it is replaced by every onCreateView. Senders reach only the most recently
     * created view.
     */
    public static Handler.Callback callback;
    /**
     * Bound to the looper of the thread that constructs the fragment. It runs the slider loop
     * below.
     */
    Handler handler = new Handler();
    View view;

    /**
     * Advances the slider one page and wraps to the first after the last. For example, with 5
     * pages, item 2 goes to 3 and item 4 goes to 0. If no slider adapter is set yet, the call
     * throws, the exception is caught, and the loop still reposts itself every 5000 ms.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            try {
                if (scrollerViewPager.getCurrentItem() < viewSliderAdapter.getCount() - 1) {
                    scrollerViewPager.setCurrentItem(scrollerViewPager.getCurrentItem() + 1, true);
                } else {
                    scrollerViewPager.setCurrentItem(0, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(runnable, 5000);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before anything below touches a field annotated for binding.
        view = inflater.inflate(R.layout.notice_board_read_fragment, container, false);
        ButterKnife.bind(this, view);
        // The check keeps the fragment from being registered twice when its view is created again.
        if (!bus.isRegistered(this))
            bus.register(this);
        updateNewMessageButton();
        updateYoutubeButton();
        // Must be set before the first fetch two lines below, which calls restService.
        // requireNonNull throws if the fragment has no activity.
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();
        messageList.setOnItemClickListener(this);
        // The list is always shown first. Only a later response can switch to the slider.
        sliderLayout.setVisibility(View.GONE);
        messageList.setVisibility(View.VISIBLE);
        getNotificationDetails();
        // This field is static, so it always points at the most recently created view of this
        // fragment. Each message reloads from the first page. Returning false lets the Handler's
        // own handleMessage run as well.
        callback = new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message arg0) {
                PAGE = 1;
                getNotificationDetails();
                return false;
            }

        };
        closeSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sliderLayout.setVisibility(View.GONE);
                messageList.setVisibility(View.VISIBLE);
                isSliderClosed = true;
            }
        });
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Only a drag by the finger arms the next-page load. Flings and layout-driven
                // scroll callbacks do not.
                if (i == SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int visibleItemCount, int i2) {
                // i is the first visible position, visibleItemCount the number of visible rows and
                // i2 the total row count. Each visible row still marked "0" is set to "1" at once,
                // so the next onScroll does not send it again, and then the server is told.
                for (int n = i; n < i + visibleItemCount; n++) {
                    if (mNotificationModelList != null && mNotificationModelList.size() > 0 && mNotificationModelList.get(n).getReadstatus().trim().equalsIgnoreCase("0")) {
                        mNotificationModelList.get(n).setReadstatus("1");
                        updateReadStatus(mNotificationModelList.get(n), n);
                    }
                }

                // load the next page once the user scrolls to the end of the list
                if (userScrolled
                        && (i + visibleItemCount == i2)) {
                    userScrolled = false;
                    // Reloads through callback or onEvent start again from the first page and
                    // replace the list.
                    PAGE++;
                    getNotificationDetails();
                }
            }
        });
        return view;
    }

    /**
     * Sends the notice id and the current local time, formatted as yyyy-MM-dd HH:mm:ss, to the
     * read-status call. MyCallBack carries the row position so the reply updates the same index. A
     * reply that is not "Success", or a failure, sets the row back to "0", so the next time the
     * row scrolls into view it is sent again.
     */
    private void updateReadStatus(NotificationModel notificationModel, int position) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String currentTime = dateFormat.format(date);

        restService.updateReadStatus("noticereceived", Utils.getAcademicYear(getActivity()),
                notificationModel.getNotid(), currentTime, "", new MyCallBack<ProfileResponse>(position) {
                    @Override
                    public void success(ProfileResponse profileModel, Response response) {
                        try {
                            // The result is trimmed and compared without case. If the reply has no
                            // result, the exception is caught and the row keeps "1".
                            if (profileModel.getResult().trim().equalsIgnoreCase("Success")) {
                                mNotificationModelList.get(getPosition()).setReadstatus("1");
                            } else {
                                mNotificationModelList.get(getPosition()).setReadstatus("0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        mNotificationModelList.get(getPosition()).setReadstatus("0");
                    }
                });
    }


    /**
     * Receives int events from the bus. Only REFRESH_NOTICE_BOARD reloads from the first page; any
     * other value is ignored.
     */
    @SuppressWarnings("unused")
    public void onEvent(final int response) {
        if (response == Constants.REFRESH_NOTICE_BOARD) {
            PAGE = 1;
            getNotificationDetails();
        }
    }

    /**
     * Hides the button, then on a separate thread waits 500 ms and posts a NoticeModel. The type
     * code is 2 for staff, 3 for student and 1 for anything else, with both names compared without
     * case.
     */
    @OnClick(R.id.compose_message)
    public void composeMessage() {
        composeMessage.playHideAnimation();
        composeMessage.hide();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    NoticeModel noticeModel;
                    // the compose mode depends on the user type
                    if ("staff".equalsIgnoreCase(Utils.getType(getActivity()))) {
                        noticeModel = new NoticeModel(2);

                    } else if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
                        noticeModel = new NoticeModel(3);

                    } else {
                        noticeModel = new NoticeModel(1);
                    }
                    // Posted from the worker thread, not the main thread.
                    bus.post(noticeModel);
                } catch (InterruptedException e) {
                    // An interrupted wait posts nothing, so no compose model is sent.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @OnClick(R.id.youtubeUpload)
    public void youtubeUpload() {
        // Only plays the hide animation before opening the upload screen. Unlike compose, it does
        // not call hide.
        youtubeUpload.playHideAnimation();
        startActivity(new Intent(getActivity(), YoutubeUploadActivity.class));
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Fetches the page held in PAGE and shows the spinner until a reply arrives. A reply to page 1
     * replaces the list and any later page is appended. The same reply also decides between the
     * list, the slider and the empty view.
     */
    private void getNotificationDetails() {
        progressBar.setVisibility(View.VISIBLE);
        // Captured because PAGE can change before the reply arrives. For example, a reload may set
        // it to 1 while page 3 is still in flight.
        final int requestedPage = PAGE;
        restService.getPublishNotificationDetails("shownotice", Utils.getAcademicYear(getActivity()), PAGE, new Callback<List<NotificationModel>>() {
            @Override
            public void success(List<NotificationModel> notificationModelList, Response response) {
                // Replies that arrive while the fragment is not added, not visible or being
                // removed are dropped without touching the views.
                if (NoticeBoardMessageListFragment.this.isAdded() && !NoticeBoardMessageListFragment.this.isDetached() && NoticeBoardMessageListFragment.this.isVisible() && !NoticeBoardMessageListFragment.this.isRemoving()) {
                    if (messageList != null) {
                        progressBar.setVisibility(View.GONE);
                        if (notificationModelList != null) {
                            // If the current list is missing, it is replaced by the response
                            // object. Otherwise a first-page response clears it, the response is
                            // appended to it, and notifyDataSetChanged shows the new rows. A null
                            // response leaves the list untouched.
                            if (mNotificationModelList != null) {
                                if (requestedPage == 1)
                                    mNotificationModelList.clear();
                                mNotificationModelList.addAll(notificationModelList);
                            } else {
                                mNotificationModelList = notificationModelList;
                            }
                        }
                        // Decided on the merged list, not on the last reply, so an empty later
                        // page still shows the rows already loaded.
                        if (mNotificationModelList != null && mNotificationModelList.size() != 0) {
                            mEmptyView.setVisibility(View.GONE);
                            if (isSliderClosed) {
                                sliderLayout.setVisibility(View.GONE);
                                messageList.setVisibility(View.VISIBLE);
                            } else {
                                sliderLayout.setVisibility(View.VISIBLE);
                                messageList.setVisibility(View.GONE);

                                // Slider size is the smaller of 5 and the size of this reply. A
                                // reply of 3 items gives 3 pages and one of 12 gives 5. Each page
                                // is built from index 0 upward of the merged list.
                                int mPageSize = 5;
                                if (Objects.requireNonNull(notificationModelList).size() < 5)
                                    mPageSize = notificationModelList.size();
                                views = new ArrayList<>();
                                for (int i = 0; i < mPageSize; i++) {
                                    views.add(getSliderView(i));
                                }
                                viewSliderAdapter = new ViewSliderAdapter(views);
                                scrollerViewPager.setAdapter(viewSliderAdapter);
                                scrollerViewPager.fixScrollSpeed();
                                circleIndicator.setViewPager(scrollerViewPager);
                                try {
                                    // Clears any earlier slider loop so only one chain of the
                                    // runnable is ever queued. The post that follows starts it
                                    // again at once.
                                    handler.removeCallbacksAndMessages(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                handler.post(runnable);
                            }
                        } else {
                            // With no rows, both the list and the slider are hidden and only the
                            // empty text shows.
                            mEmptyView.setVisibility(View.VISIBLE);
                            sliderLayout.setVisibility(View.GONE);
                            messageList.setVisibility(View.GONE);
                        }

                        if (adapter == null) {
                            // The adapter receives the list object as it stands on the first
                            // successful reply. Later replies change that object and notify.
                            adapter = new MessageListAdapter(getActivity(), mNotificationModelList);
                            messageList.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Rolls back only if this request was for a later page and nothing has moved PAGE
                // since. For example, page 3 fails with PAGE still 3, so PAGE becomes 2 and the
                // next end-of-list scroll asks for 3 again. A reload that reset PAGE to 1 is left
                // alone.
                if (requestedPage > 1 && PAGE == requestedPage) {
                    PAGE = requestedPage - 1;
                }
                // The toast is shown only while the view exists and the fragment is attached.
                if (messageList != null && isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds one slider page for index i of the merged list from the same row layout and holder as
     * the list. Every handler it sets reads its row from the view id assigned here.
     */
    private View getSliderView(int i) {
        View currentView = LayoutInflater.from(getActivity()).inflate(R.layout.messages_list_item, null, false);
        ViewHolder holder = new ViewHolder(currentView);
        currentView.setTag(holder);

        // A null entry returns the bare inflated layout with no text or handlers set.
        if (mNotificationModelList.get(i) != null) {
            // The badge shows the first character of the subject. An empty or null subject gives
            // an empty badge.
            if (!TextUtils.isEmpty(mNotificationModelList.get(i).getSubject()))
                holder.mImageType.setText(String.format("%s", mNotificationModelList.get(i).getSubject().charAt(0)));
            else holder.mImageType.setText("");
            holder.mMessengerName.setText(mNotificationModelList.get(i).getSender());
            holder.mMessageContent.setText(mNotificationModelList.get(i).getMessage());
            holder.mMessageHeader.setText(mNotificationModelList.get(i).getSubject());

            // The datetime is split on runs of whitespace and its first two tokens are joined with
            // one space. For example, "a   b c" shows "a b". An empty value splits to one empty
            // token and shows nothing.
            String date[] = mNotificationModelList.get(i).getDatetime().split("\\s+");
            if (date.length > 0)
                holder.mMessageDate.setText(date[0]);
            if (date.length > 1)
                holder.mMessageDate.setText(String.format("%s %s", holder.mMessageDate.getText(), date[1]));
            // The view id is overwritten with the row index so the click handler can find its
            // item. Download and share pass the attachment URL to downloadFile, with isShare false
            // and true.
            holder.message_image_download.setId(i);
            holder.message_image_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFile(mNotificationModelList.get(view.getId()).getImage(), false);
                }
            });
            holder.message_image_share.setId(i);
            holder.message_image_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFile(mNotificationModelList.get(view.getId()).getImage(), true);
                }
            });
            // Hidden by default and shown again only for rows that have an attachment.
            holder.actionLayout.setVisibility(View.GONE);

            // hasimage must be exactly "1". The lowercased URL's extension then picks the branch:
            // video, then image, then PDF, and anything else is handled as audio.
            if (mNotificationModelList.get(i).getHasimage().equals("1")) {
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.message_image_download.setClickable(true);
                holder.message_image_share.setClickable(true);
                holder.player_layout.setVisibility(View.VISIBLE);
                if (isVideoFile(mNotificationModelList.get(i).getImage().toLowerCase())) {
                    holder.mMessageImage.setVisibility(View.VISIBLE);
                    holder.mPlayerContainer.setVisibility(View.GONE);
                    // The task's constructor shows the play icon at once. The frame with the icon
                    // drawn over it replaces it when the background work ends.
                    new LoadThumbnailTask(mNotificationModelList.get(i).getImage(), holder.mMessageImage).execute();
                    holder.mMessageImage.setId(i);
                    holder.mMessageImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Spaces in the URL are replaced with '+'. setDataAndType then sets
                            // the same data again, now with the video/mp4 type.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mNotificationModelList.get(view.getId()).getImage().replace(" ", "+")));
                            i.setDataAndType(Uri.parse(mNotificationModelList.get(view.getId()).getImage().replace(" ", "+")), "video/mp4");
                            startActivity(i);
                        }
                    });
                } else if (isImageFile(mNotificationModelList.get(i).getImage().toLowerCase())) {
                    holder.mMessageImage.setVisibility(View.VISIBLE);
                    holder.mPlayerContainer.setVisibility(View.GONE);
                    holder.mMessageImage.setId(i);
                    holder.mMessageImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The photo screen reads its URL from a static field, so the field
                            // must be set before the activity starts.
                            NBPhotoActivityOld.URL = mNotificationModelList.get(view.getId()).getImage();
                            startActivity(new Intent(getActivity(), NBPhotoActivityOld.class));
                        }
                    });

                    Glide.with(getActivity()).load(mNotificationModelList.get(i).getImage()).into(holder.mMessageImage);
                } else if (isPDFFile(mNotificationModelList.get(i).getImage().toLowerCase())) {
                    holder.mMessageImage.setVisibility(View.GONE);
                    holder.mPlayerContainer.setVisibility(View.VISIBLE);
                    // The label is the lowercased URL from its last '/' onward, slash included.
                    // For example, ".../Notice.PDF" shows "/notice.pdf".
                    holder.mPlayerContainer.setText(mNotificationModelList.get(i).getImage().toLowerCase().substring(mNotificationModelList.get(i).getImage().toLowerCase().lastIndexOf("/")));
                    holder.mPlayerContainer.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pdf_icon, 0, 0, 0);
                    holder.mPlayerContainer.setId(i);
                    holder.mPlayerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opened with ACTION_VIEW and no explicit type, so the handler is
                            // chosen from the URL alone.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mNotificationModelList.get(view.getId()).getImage().replace(" ", "+")));

                            startActivity(i);
                        }
                    });
                } else {
                    holder.mMessageImage.setVisibility(View.GONE);
                    holder.mPlayerContainer.setVisibility(View.VISIBLE);
                    // Unlike the PDF branch, the label keeps the URL's original case. The viewer
                    // is started with type audio/mp3.
                    holder.mPlayerContainer.setText(mNotificationModelList.get(i).getImage().substring(mNotificationModelList.get(i).getImage().lastIndexOf("/")));
                    holder.mPlayerContainer.setId(i);
                    holder.mPlayerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mNotificationModelList.get(view.getId()).getImage().replace(" ", "+")));
                            i.setDataAndType(Uri.parse(mNotificationModelList.get(view.getId()).getImage().replace(" ", "+")), "audio/mp3");
                            startActivity(i);
                        }
                    });
                }
            } else {
                // Without an attachment, every media view is hidden and the download and share
                // icons stop taking clicks.
                holder.mMessageImage.setVisibility(View.GONE);
                holder.mMessageImage.setClickable(false);
                holder.message_image_download.setClickable(false);
                holder.message_image_share.setClickable(false);
                holder.actionLayout.setVisibility(View.GONE);
                holder.mPlayerContainer.setVisibility(View.GONE);
                holder.player_layout.setVisibility(View.GONE);
            }
            // Header colour cycles by index: 0 green, 1 blue, 2 red. For example, index 4 gives 4
            // % 3 = 1, so blue.
            switch (i % 3) {
                case 0:
                    holder.mImageType.setTextColor(getResources().getColor(R.color.material_green));
                    holder.mListItemHeader.setBackgroundColor(getResources().getColor(R.color.material_green));
                    break;
                case 1:
                    holder.mImageType.setTextColor(getResources().getColor(R.color.material_blue));
                    holder.mListItemHeader.setBackgroundColor(getResources().getColor(R.color.material_blue));
                    break;
                case 2:
                    holder.mImageType.setTextColor(getResources().getColor(R.color.material_red));
                    holder.mListItemHeader.setBackgroundColor(getResources().getColor(R.color.material_red));
                    break;

            }

        }
        return currentView;
    }

    /**
     * Compares the text after the last '.' with "pdf", ignoring case. For example, "a/b.Pdf" is
     * true. A URL with no dot compares the whole string.
     */
    private boolean isPDFFile(String fileURL) {
        return fileURL.substring(fileURL.lastIndexOf(".") + 1).equalsIgnoreCase("pdf");
    }

    /**
     * Holds the views of one row layout. The constructor fills them through ButterKnife, which
     * uses the matching binding class.
     */
    static class ViewHolder {
        @BindView(R.id.imageType)
        TextView mImageType;
        @BindView(R.id.message_header)
        TextView mMessageHeader;
        @BindView(R.id.list_item_header)
        LinearLayout mListItemHeader;
        @BindView(R.id.message_date)
        TextView mMessageDate;
        @BindView(R.id.message_image)
        ImageView mMessageImage;
        @BindView(R.id.message_content)
        TextView mMessageContent;
        @BindView(R.id.messenger_name)
        TextView mMessengerName;
        @BindView(R.id.card_view)
        CardView mCardView;
        @BindView(R.id.image_message)
        ImageView mMessageImageView;
        @BindView(R.id.message_image_download)
        ImageView message_image_download;
        @BindView(R.id.message_image_share)
        ImageView message_image_share;
        @BindView(R.id.mPlayerContainer)
        TextView mPlayerContainer;
        @BindView(R.id.actionLayout)
        LinearLayout actionLayout;
        @BindView(R.id.player_layout)
        FrameLayout player_layout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void updateNewMessageButton() {
        // Colours and pencil icon for the compose button. Pressed state uses the toolbar colour.
        composeMessage.setButtonColor(getResources().getColor(R.color.violet_medium));
        composeMessage.setButtonColorPressed(getResources().getColor(R.color.toolbarbackground));
        composeMessage.hasShadow();
        composeMessage.setImageDrawable(Objects.requireNonNull(getActivity()).getResources().getDrawable(R.drawable.editor_pencil));
    }

    private void updateYoutubeButton() {
        youtubeUpload.setButtonColor(getResources().getColor(R.color.material_red700));
        youtubeUpload.setButtonColorPressed(getResources().getColor(R.color.toolbarbackground));
        youtubeUpload.hasShadow();
        // The upload button is hidden for the student type, compared without case, and shown for
        // every other type.
        if (Utils.getType(getActivity()).equalsIgnoreCase("student")) {
            youtubeUpload.setVisibility(View.GONE);
        } else {
            youtubeUpload.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so bus events no longer reach a fragment
        // without a view.
        bus.unregister(this);
    }


    /**
     * Grabs a frame from a remote video in the background, draws the play icon over its centre,
     * and shows the result in the given ImageView on the main thread. The work result is kept in
     * the bitmap field. The String type parameters carry nothing.
     */
    public class LoadThumbnailTask extends AsyncTask<String, String, String> {

        Bitmap bitmap;
        String videoPath;
        ImageView imageView;

        LoadThumbnailTask(String videoPath, ImageView imageView) {
            this.videoPath = videoPath;
            this.imageView = imageView;
            this.imageView.setImageResource(R.mipmap.play_icon_white);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                int i = 1;
                Bitmap b = null;
                MediaMetadataRetriever retriever = null;
                // Starts as the plain play icon, so every failure below still leaves an icon to
                // show.
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.play_icon_white);
                try {
                    videoPath = videoPath.replace(" ", "+");
                    // try up to three positions until a frame can be grabbed
                    do {
                        if (retriever != null)
                            retriever.release();
                        retriever = new MediaMetadataRetriever();
                        // Remote source with an empty header map. The URL has its spaces replaced
                        // with '+' first, as in the click handlers.
                        retriever.setDataSource(videoPath, new HashMap<String, String>());
                        b = retriever.getFrameAtTime(1000 * i);
                        i++;
                    } while (b == null && i < 4);
                    // If all three attempts gave no frame, combineImages gets null, fails inside
                    // its try and returns the plain icon.
                    bitmap = combineImages(b, BitmapFactory.decodeResource(getResources(), R.mipmap.play_icon_white));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the bitmap field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            imageView.setImageBitmap(bitmap);
        }
    }


    /**
     * Matches the text after the last '.' against six video extensions, ignoring case. For
     * example, "clip.MOV" is true.
     */
    private boolean isVideoFile(String videoURL) {
        String extension = videoURL.substring(videoURL.lastIndexOf(".") + 1);
        return extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("flv") || extension.equalsIgnoreCase("avi")
                || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("wmv");
    }

    /**
     * Same extension rule as isVideoFile, for six image extensions.
     */
    private boolean isImageFile(String videoURL) {
        String extension = videoURL.substring(videoURL.lastIndexOf(".") + 1);
        return extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")
                || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("tiff") || extension.equalsIgnoreCase("tif");
    }

    /**
     * Draws c at the origin of a canvas the size of c, then s centred on it. For example, with c
     * at 640x360 and s at 100x100, s lands at (270, 130). Any exception, such as a null c, returns
     * s unchanged.
     */
    public Bitmap combineImages(Bitmap c, Bitmap s) {
        Bitmap cs;
        int width, height = 0;

        try {
            width = c.getWidth();
            height = c.getHeight();

            cs = Bitmap.createBitmap(width, height, c.getConfig());

            Canvas comboImage = new Canvas(cs);

            // draw the overlay centred on top of the base image
            comboImage.drawBitmap(c, new Matrix(), null);
            comboImage.drawBitmap(s, (width - s.getWidth()) / 2, (height - s.getHeight()) / 2, new Paint());

        } catch (Exception e) {
            cs = s;
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Queues the URL with DownloadManager into the OurCampus folder of public external storage.
     * Wi-Fi or mobile data is allowed, roaming is not, and a notification stays after completion.
     * The receiver registered afterwards depends on whether the file is to be shared or only
     * saved.
     */
    public void downloadFile(String fileDirectory, boolean isShare) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/OurCampus");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        String fileName = fileDirectory;
        // The name keeps the leading slash. For example, ".../x.pdf" gives "/x.pdf", while the
        // description below drops it and shows "x.pdf".
        fileName = fileName.substring(fileName.lastIndexOf("/"));

        DownloadManager dm = (DownloadManager) Objects.requireNonNull(getActivity()).getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(fileDirectory);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("OurCampus")
                .setDescription(fileName.substring(1))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir("/OurCampus", fileName);
        long downloadId = dm.enqueue(request);
        // The download receiver reacts to the next completion broadcast from any download; the
        // share receiver only to the download enqueued for it.
        if (isShare) {
            // Each share overwrites the stored id, so only the latest share opens a chooser.
            shareDownloadId = downloadId;
            getActivity().registerReceiver(onComplete,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } else
            getActivity().registerReceiver(onDownloadComplete,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Share receiver. It ignores completions of other downloads and stays registered until its own
     * arrives. Then it unregisters itself and offers the local file to other apps through
     * FileProvider, with a read grant and a MIME type chosen by extension.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // get the refid from the download manager
            String action = intent.getAction();

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (referenceId != shareDownloadId)
                    return;
                // Unregistered only after the matching id, so unrelated completions leave it
                // listening.
                ctxt.unregisterReceiver(this);
                // For an id with no DownloadManager row, the path is null and nothing is shared.
                String filePath = getDownloadedFilePath(Objects.requireNonNull(getActivity()), referenceId);
                if (filePath == null)
                    return;
                if (isImageFile(filePath)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // FileProvider needs this authority to match a declared provider whose paths
                    // cover the download folder; otherwise getUriForFile throws.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.welnonex.ashvattha.fileprovider", new File(filePath)));

                    startActivity(Intent.createChooser(shareIntent, "Share Image"));

                } else if (isVideoFile(filePath)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/mp4");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.welnonex.ashvattha.fileprovider", new File(filePath)));
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));

                } else if (isPDFFile(filePath)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.welnonex.ashvattha.fileprovider", new File(filePath)));
                    startActivity(Intent.createChooser(shareIntent, "Share Document"));
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.welnonex.ashvattha.fileprovider", new File(filePath)));
                    startActivity(Intent.createChooser(shareIntent, "Share Audio"));
                }
            }
        }
    };
    /**
     * Download receiver. The first completion broadcast after registration shows a toast with that
     * download's local path, then the receiver unregisters itself. A path that cannot be found
     * appears as the text "null".
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // get the refid from the download manager
            String action = intent.getAction();

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Toast.makeText(ctxt, "File downloaded successfully...\n" + getDownloadedFilePath(ctxt, referenceId), Toast.LENGTH_SHORT).show();
            }
            ctxt.unregisterReceiver(this);
        }
    };

    /**
     * Queries DownloadManager for this id and returns the local filename of the first row, or null
     * when no row exists. The cursor is closed in every case.
     */
    private String getDownloadedFilePath(Context context, long id) {
        final DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = null;
        try {
            final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            cursor = Objects.requireNonNull(dm).query(query);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
