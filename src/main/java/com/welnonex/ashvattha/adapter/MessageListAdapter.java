/*
 * Binds notification messages to card rows and lets the user open, download or share each
 * message's attachment. getView reuses row views through ViewHolder, fills in sender, subject,
 * date and text, and picks an attachment layout from the url's extension. LoadThumbnailTask builds
 * video thumbnails off the main thread and caches them in mCacheMap; they appear when the
 * resulting notifyDataSetChanged rebinds the row. The download and share buttons enqueue the file
 * with DownloadManager and record the job id in mDownloadIds or mShareIds. The matching receiver
 * then toasts the saved path or opens a share chooser, and unregisters itself when its set is
 * empty.
 */
package com.welnonex.ashvattha.adapter;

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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.NBPhotoActivityOld;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.ReplayActivity;
import com.welnonex.ashvattha.SignUpdateActivity;
import com.welnonex.ashvattha.model.NotificationModel;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Used for system services, resources and receiver registration, and to start every activity
     * opened from a row.
     */
    private Context mContext;
    /**
     * The caller's list itself is kept, not a copy. Every bind and every click handler reads rows
     * from it by position, so changes to the list show after notifyDataSetChanged.
     */
    private List<NotificationModel> mNotificationModelList;
    /**
     * Holds video thumbnails keyed by url, with spaces replaced by '+'. A missing entry makes
     * getView start a LoadThumbnailTask for that row.
     */
    private HashMap<String, Bitmap> mCacheMap;

    /**
     * Holds the ids of DownloadManager jobs started by the share button; only onComplete acts on
     * these.
     */
    private final Set<Long> mShareIds = new HashSet<>();
    /**
     * Holds the ids of jobs started by the download button; only onDownloadComplete acts on these.
     */
    private final Set<Long> mDownloadIds = new HashSet<>();

    /**
     * Any message sent to a Handler built with this callback refreshes the list. The field is
     * static, so each new adapter replaces it and only the latest adapter is refreshed. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    public static Handler.Callback callback;

    public MessageListAdapter(Context context, List<NotificationModel> notificationModelList) {

        this.mNotificationModelList = notificationModelList;
        this.mContext = context;
        mCacheMap = new HashMap<>();

        callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                notifyDataSetChanged();
                return false;
            }
        };
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
        return mNotificationModelList == null ? 0 : mNotificationModelList.size();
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
     * Creates the public external attachments folder if needed, queues url for download into it,
     * and tracks the job id for the matching receiver. When share is true the job goes to
     * onComplete; otherwise it goes to onDownloadComplete.
     */
    private void downloadFile(String url, boolean share) {

        File dir = new File(Environment.getExternalStorageDirectory() + "/OurCampus");

        if (!dir.exists())
            dir.mkdirs();

        // The leading slash is kept: a url ending in /notes/a.pdf gives '/a.pdf', which is why the
        // description below drops the first character. The url must contain '/', because otherwise
        // lastIndexOf returns -1 and substring(-1) throws.
        String fileName = url.substring(url.lastIndexOf("/"));

        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        // Downloads run over Wi-Fi or mobile data but not while roaming, and the system shows a
        // notification once the download completes.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle("OurCampus")
                .setDescription(fileName.substring(1)).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationInExternalPublicDir("/OurCampus", fileName);
        long downloadId = manager.enqueue(request);

        // Each receiver handles only the download ids enqueued for it and unregisters itself once
        // none of them are pending.
        if (share) {

            // The emptiness check runs before the id is added, so the receiver is registered once
            // per run of pending shares. Adding the id first would make the set non-empty and skip
            // the registration.
            if (mShareIds.isEmpty())
                mContext.registerReceiver(onComplete,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            mShareIds.add(downloadId);
        } else {
            if (mDownloadIds.isEmpty())
                mContext.registerReceiver(onDownloadComplete,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            mDownloadIds.add(downloadId);
        }
    }


    /**
     * Looks up the job by id and converts its local file uri to an absolute path. Returns an empty
     * string when the job row or its local uri is missing, and onComplete treats that as nothing
     * to share.
     */
    private String getDownloadedFilePath(Context context, long downloadId) {
        String path = "";

        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor cursor = null;
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            cursor = dm.query(query);
            if (cursor != null && cursor.moveToFirst()) {

                String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (uriString != null) {
                    // requireNonNull throws if the local uri has no path part. That exception
                    // leaves this method, with the cursor still closed by finally.
                    path = new File(Objects.requireNonNull(Uri.parse(uriString).getPath())).getAbsolutePath();
                }
            }


        } finally {
            // The cursor is closed on every exit, including when a lookup above throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

    /**
     * Binds one row, reusing the holder stored in convertView's tag when a view is given. Each
     * clickable view gets setId(position) on every bind, and its listener reads the row index back
     * from view.getId(). The id is reset each time because recycled views move between rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.messages_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null model returns the view unchanged, so a recycled view keeps whatever row it last
        // showed.
        if (mNotificationModelList.get(position) != null) {

            viewHolder.replay.setId(position);
            viewHolder.replay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the sender id, sender name and notification id to ReplayActivity
                    // through its static fields before starting it.
                    ReplayActivity.replayId = mNotificationModelList.get(view.getId()).getSender_id();
                    ReplayActivity.replayUser = mNotificationModelList.get(view.getId()).getSender();
                    ReplayActivity.replayTo = mNotificationModelList.get(view.getId()).getNotid();

                    mContext.startActivity(new Intent(mContext, ReplayActivity.class));
                }
            });

            //Setting Image Type
            if (!TextUtils.isEmpty(mNotificationModelList.get(position).getSubject()))
                viewHolder.mImageType.setText(String.format("%s", mNotificationModelList.get(position).getSubject().charAt(0)));
            else
                viewHolder.mImageType.setText("");

            //Setting Messenger's name
            viewHolder.mMessengerName.setText(mNotificationModelList.get(position).getSender());

            //Setting Message Content
            viewHolder.mMessageContent.setText(mNotificationModelList.get(position).getMessage());

            // The header shows the full subject. The badge above shows only its first character,
            // for example 'E' for the subject 'Exam', and is blank for a null or empty subject.
            viewHolder.mMessageHeader.setText(mNotificationModelList.get(position).getSubject());


            // The acknowledge button shows only when the sign status is '0' after trimming
            // surrounding spaces; any other value hides it.
            if (mNotificationModelList.get(position).getSignstatus().trim().equalsIgnoreCase("0")) {
                viewHolder.acknowledge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.acknowledge.setVisibility(View.GONE);
            }

            viewHolder.acknowledge.setId(position);
            viewHolder.acknowledge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // SignUpdateActivity reads the selected model from its static MODEL field.
                    SignUpdateActivity.MODEL = mNotificationModelList.get(view.getId());
                    mContext.startActivity(new Intent(mContext, SignUpdateActivity.class));
                }
            });


            //Setting Date Time
            //Separating date and time from datetime

            String[] dateTime = mNotificationModelList.get(position).getDatetime().split("\\s+");
            // The datetime is split on runs of whitespace, and only the first two tokens are
            // shown, joined by one space: 'D  T extra' shows as 'D T'.
            if (dateTime.length > 0)
                viewHolder.mMessageDate.setText(dateTime[0]);
            if (dateTime.length > 1)
                viewHolder.mMessageDate.setText(String.format("%s %s", viewHolder.mMessageDate.getText(), dateTime[1]));


            // Both buttons pass the attachment url to downloadFile. The download button only
            // toasts the saved path; the share button opens a chooser once the download completes.
            viewHolder.message_image_download.setId(position);
            viewHolder.message_image_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFile(mNotificationModelList.get(view.getId()).getImage(), false);

                }
            });

            viewHolder.message_image_share.setId(position);
            viewHolder.message_image_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFile(mNotificationModelList.get(view.getId()).getImage(), true);
                }
            });


            // Reset first, because a recycled row may still show the action buttons from an
            // earlier attachment row. The attachment branch below turns them back on.
            viewHolder.actionLayout.setVisibility(View.GONE);

            // Only a Hasimage value of exactly '1' shows an attachment. The url's extension then
            // picks the layout, checked in this order: video, image, PDF, with every other
            // extension treated as audio.
            if (mNotificationModelList.get(position).getHasimage().equals("1")) {

                viewHolder.actionLayout.setVisibility(View.VISIBLE);
                viewHolder.mMessageImage.setVisibility(View.VISIBLE);
                viewHolder.message_image_download.setClickable(true);
                viewHolder.player_layout.setVisibility(View.VISIBLE);
                viewHolder.message_image_share.setClickable(true);
                viewHolder.mPlayerContainer.setVisibility(View.VISIBLE);

                // For example, a url ending in 'clip.MOV' matches here, because extensions are
                // compared ignoring case.
                if (isVideoFile(mNotificationModelList.get(position).getImage())) {

                    viewHolder.mMessageImage.setVisibility(View.VISIBLE);
                    viewHolder.mPlayerContainer.setVisibility(View.GONE);

                    // The lookup key replaces spaces with '+' the same way LoadThumbnailTask does
                    // before storing, so a thumbnail built for this url is found here.
                    Bitmap bitmap = mCacheMap.get(mNotificationModelList.get(position).getImage().replace(" ", "+"));
                    if (bitmap == null) {

                        // The row shows the placeholder until the task finishes. The finished task
                        // only fills the cache and refreshes the list, which brings the bind back
                        // here with a cached bitmap. THREAD_POOL_EXECUTOR lets several rows' tasks
                        // run at once.
                        LoadThumbnailTask mMessageLoader = new LoadThumbnailTask(mNotificationModelList.get(position).getImage(), viewHolder.mMessageImage);
                        mMessageLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        viewHolder.mMessageImage.setImageBitmap(bitmap);
                    }

                    viewHolder.mMessageImage.setId(position);

                    // Setting a listener makes the image clickable again after a no-attachment
                    // bind cleared that flag.
                    viewHolder.mMessageImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(mNotificationModelList.get(view.getId()).getImage().replace(" ", "+")));
                            // setDataAndType replaces the data given to the constructor and adds
                            // the video/mp4 type, which the constructor alone does not set.
                            intent.setDataAndType(Uri.parse(mNotificationModelList.get(view.getId()).getImage().replace(" ", "+")), "video/mp4");
                            mContext.startActivity(intent);
                        }
                    });

                } else if (isImageFile(mNotificationModelList.get(position).getImage())) {


                    viewHolder.mMessageImage.setVisibility(View.VISIBLE);
                    viewHolder.mPlayerContainer.setVisibility(View.GONE);
                    viewHolder.mMessageImage.setId(position);

                    viewHolder.mMessageImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            NBPhotoActivityOld.URL = mNotificationModelList.get(view.getId()).getImage();
                            mContext.startActivity(new Intent(mContext, NBPhotoActivityOld.class));
                        }
                    });

                    // Glide loads the image asynchronously into this view; starting a new load on
                    // a recycled view replaces any earlier request for it.
                    Glide.with(mContext)
                            .load(mNotificationModelList.get(position).getImage())
                            .into(viewHolder.mMessageImage);

                } else if (isPDFFile(mNotificationModelList.get(position).getImage())) {

                    viewHolder.mMessageImage.setVisibility(View.GONE);
                    viewHolder.mPlayerContainer.setVisibility(View.VISIBLE);

                    // The label is the file name from the last '/', leading slash included, for
                    // example '/a.pdf'.
                    viewHolder.mPlayerContainer.setText(mNotificationModelList.get(position).getImage().substring(mNotificationModelList.get(position).getImage().lastIndexOf("/")));
                    viewHolder.mPlayerContainer.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pdf_icon, 0, 0, 0);

                    viewHolder.mPlayerContainer.setId(position);

                    viewHolder.mPlayerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // No MIME type is set here, so the system picks a viewer from the url
                            // alone.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mNotificationModelList.get(view.getId()).getImage().replace(" ", "+")));

                            mContext.startActivity(intent);
                        }
                    });

                } else {

                    // Any extension not matched above ends up here and is opened as audio/mp3.
                    // This includes a url with no dot, where lastIndexOf gives -1 and the whole
                    // url is compared as the extension.
                    viewHolder.mMessageImage.setVisibility(View.GONE);
                    viewHolder.mPlayerContainer.setVisibility(View.VISIBLE);

                    viewHolder.mPlayerContainer.setText(mNotificationModelList.get(position).getImage().substring(mNotificationModelList.get(position).getImage().lastIndexOf("/")));
                    viewHolder.mPlayerContainer.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_play_light, 0, 0, 0);

                    viewHolder.mPlayerContainer.setId(position);

                    viewHolder.mPlayerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mNotificationModelList.get(view.getId()).getImage().replace(" ", "+")));

                            intent.setDataAndType(Uri.parse(mNotificationModelList.get(view.getId()).getImage().replace(" ", "+")), "audio/mp3");
                            mContext.startActivity(intent);

                        }
                    });
                }

            } else {

                // A row without an attachment hides every attachment view and disables its
                // buttons, so a recycled attachment row shows none of them.
                viewHolder.mMessageImage.setVisibility(View.GONE);
                viewHolder.mMessageImage.setClickable(false);
                viewHolder.message_image_download.setClickable(false);
                viewHolder.message_image_share.setClickable(false);
                viewHolder.actionLayout.setVisibility(View.GONE);
                viewHolder.mPlayerContainer.setVisibility(View.GONE);
                viewHolder.player_layout.setVisibility(View.GONE);
            }

            //Setting color for image type and div under header

            switch (position % 3) {
                // The badge and header colour cycle with position: rows 0 and 3 are green, 1 and 4
                // are blue, 2 and 5 are red. For example, row 4 gives 4 % 3 = 1, which is blue.
                case 0:
                    viewHolder.mImageType.setTextColor(mContext.getResources().getColor(R.color.material_green));
                    viewHolder.mListItemHeader.setBackgroundColor(mContext.getResources().getColor(R.color.material_green));
                    break;
                case 1:
                    viewHolder.mImageType.setTextColor(mContext.getResources().getColor(R.color.material_blue));
                    viewHolder.mListItemHeader.setBackgroundColor(mContext.getResources().getColor(R.color.material_blue));
                    break;
                case 2:
                    viewHolder.mImageType.setTextColor(mContext.getResources().getColor(R.color.material_red));
                    viewHolder.mListItemHeader.setBackgroundColor(mContext.getResources().getColor(R.color.material_red));
                    break;
            }
        }

        return convertView;
    }

    /**
     * Builds a video thumbnail off the main thread. The result is the first frame found at 1, 2 or
     * 3 ms with the play icon drawn in its centre, or the bare play icon when no frame can be
     * read. The result is passed through fields; the String result is always null.
     */
    public class LoadThumbnailTask extends AsyncTask<String, String, String> {
        String videoPath;
        ImageView imageView;
        Bitmap bitmap;

        LoadThumbnailTask(String videoPath, ImageView imageView) {
            this.videoPath = videoPath;
            this.imageView = imageView;
            // The constructor runs on the calling thread, so the placeholder is set before the
            // task is queued.
            imageView.setImageResource(R.mipmap.play_icon_white);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The plain play icon stays as the result if every frame attempt below throws.
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.play_icon_white);

                // Spaces become '+' here, so the data source and the cache key stored in
                // onPostExecute both match the key getView looks up.
                videoPath = videoPath.replace(" ", "+");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            MediaMetadataRetriever mediaMetadataRetriever = null;
            int i = 1;
            try {
                // Try the frames at 1, 2 and 3 ms until one is available
                Bitmap bitmap1;
                // A new retriever is created for each attempt, after the previous one is released.
                // The finally block releases the one from the last attempt.
                do {
                    if (mediaMetadataRetriever != null)
                        mediaMetadataRetriever.release();
                    mediaMetadataRetriever = new MediaMetadataRetriever();
                    // The empty header map selects the setDataSource overload that takes a uri
                    // string with request headers.
                    mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
                    bitmap1 = mediaMetadataRetriever.getFrameAtTime(i * 1000);
                    i += 1;
                } while (bitmap1 == null && i < 4);

                // When no frame was found, bitmap1 is null; combineImages catches the resulting
                // exception and returns the bare icon.
                bitmap = combineImages(bitmap1, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.play_icon_white));

            } catch (Exception ex) {
                ex.printStackTrace();

            } finally {

                try {
                    if (mediaMetadataRetriever != null)
                        mediaMetadataRetriever.release();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Runs on the main thread. The bitmap is cached even when it is only the icon, so that
            // url is not retried while this adapter lives. The refresh makes getView show the
            // cached bitmap.
            mCacheMap.put(videoPath, bitmap);
            notifyDataSetChanged();
        }
    }

    /**
     * Handles completions of plain downloads: it ignores ids it did not enqueue, toasts the saved
     * file's path, and unregisters once no download is pending.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Every download on the device, including share jobs, completes through the same
                // broadcast. remove returns false for those ids, so this receiver returns without
                // unregistering.
                if (!mDownloadIds.remove(id))
                    return;
                Toast.makeText(context, "File downloaded successfully...\n" + getDownloadedFilePath(context, id), Toast.LENGTH_SHORT).show();

            }
            // Also reached when the action does not match. Unregistering here pairs with the
            // single registration made when the set was empty.
            if (mDownloadIds.isEmpty())
                context.unregisterReceiver(this);
        }
    };

    /**
     * Handles completions of share jobs and offers the saved file to other apps through a chooser,
     * with the MIME type chosen from the local path's extension.
     */
    private BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                //Fetching the download id received with the broadcast
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (!mShareIds.remove(id))
                    return;
                // An empty path means the job had no row or no local uri. The id was already
                // removed above, so only the receiver cleanup is left.
                String path = getDownloadedFilePath(context, id);
                if (path.isEmpty()) {
                    if (mShareIds.isEmpty())
                        context.unregisterReceiver(this);
                    return;
                }


                if (isImageFile(path)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The file is passed as a FileProvider content uri together with a read grant,
                    // so the chosen app can open it through that uri.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.welnonex.ashvattha.fileprovider", new File(path)));
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image")); // option title
                } else if (isVideoFile(path)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/mp4");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.welnonex.ashvattha.fileprovider", new File(path)));
                    context.startActivity(Intent.createChooser(shareIntent, "Share Video")); // option title
                } else if (isPDFFile(path)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.welnonex.ashvattha.fileprovider", new File(path)));
                    context.startActivity(Intent.createChooser(shareIntent, "Share Document")); // option title
                } else {
                    // Any other extension is shared as audio, matching how getView opens unmatched
                    // attachments.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.welnonex.ashvattha.fileprovider", new File(path)));
                    context.startActivity(Intent.createChooser(shareIntent, "Share Audio")); // option title
                }
            }
            if (mShareIds.isEmpty())
                context.unregisterReceiver(this);
        }
    };

    /**
     * Holds the row views, filled by ButterKnife.bind through the generated binding class. The
     * fields are package-private so that class can assign them.
     */
    static class ViewHolder {

        @BindView(R.id.message_header)
        TextView mMessageHeader;
        @BindView(R.id.list_item_header)
        LinearLayout mListItemHeader;
        @BindView(R.id.message_date)
        TextView mMessageDate;
        @BindView(R.id.message_content)
        TextView mMessageContent;
        @BindView(R.id.message_image)
        ImageView mMessageImage;
        @BindView(R.id.messenger_name)
        TextView mMessengerName;
        @BindView(R.id.imageType)
        TextView mImageType;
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
        @BindView(R.id.player_layout)
        FrameLayout player_layout;
        @BindView(R.id.actionLayout)
        LinearLayout actionLayout;
        @BindView(R.id.acknowledge)
        TextView acknowledge;
        @BindView(R.id.replay)
        ImageView replay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }


    /**
     * Takes everything after the last dot as the extension, or the whole string when there is no
     * dot, and compares it ignoring case. For example, a url ending in v.MP4 gives 'MP4' and
     * returns true.
     */
    private boolean isVideoFile(String url) {

        String extension = url.substring(url.lastIndexOf(".") + 1);
        return extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("flv") || extension.equalsIgnoreCase("avi")
                || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("wmv");
    }


    /**
     * Uses the same extension rule as isVideoFile. onComplete tests images before videos while
     * getView tests videos first; the two lists share no extension, so the order does not change
     * the result.
     */
    private boolean isImageFile(String url) {

        String extension = url.substring(url.lastIndexOf(".") + 1);
        return extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")
                || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("tiff") || extension.equalsIgnoreCase("tif");
    }

    private boolean isPDFFile(String url) {

        String extension = url.substring(url.lastIndexOf(".") + 1);
        return extension.equalsIgnoreCase("pdf");
    }

    /**
     * Draws s centred over a copy of c. For a 640x360 frame and a 100x100 icon, the icon's
     * top-left corner lands at (270, 130). If c is null or cannot be copied, the exception is
     * caught and s is returned alone.
     */
    private Bitmap combineImages(Bitmap c, Bitmap s) {
        try {
            Bitmap bmOverlay = Bitmap.createBitmap(c.getWidth(), c.getHeight(), c.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(c, new Matrix(), null);
            canvas.drawBitmap(s, (c.getWidth() - s.getWidth()) / 2, (c.getHeight() - s.getHeight()) / 2, new Paint());
            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }
}
