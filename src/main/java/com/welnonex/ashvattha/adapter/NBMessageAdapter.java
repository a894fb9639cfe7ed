/*
 * Binds notice-board messages to cards in a RecyclerView. Each card is styled by read and sign
 * status and gets a thumbnail chosen from the attachment's file extension or from a YouTube watch
 * link in the message text. Tapping a card uses the same classification to pick a viewer activity,
 * and passes the message, this adapter as PositionUpdateListener, and the row position through
 * that activity's static fields before starting it. A viewer can then call onPositionUpdate so
 * that only that row is rebound. The list given to the constructor is held directly, and add and
 * remove change it in place.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welnonex.ashvattha.NBPhotoActivity;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.activity.AudioViewActivity;
import com.welnonex.ashvattha.activity.PdfViewActivity;
import com.welnonex.ashvattha.activity.TextViewActivity;
import com.welnonex.ashvattha.activity.VideoViewActivity;
import com.welnonex.ashvattha.activity.YTPlayActivity;
import com.welnonex.ashvattha.model.NotificationModel;
import com.welnonex.ashvattha.utils.PositionUpdateListener;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NBMessageAdapter extends RecyclerView.Adapter<NBMessageAdapter.ViewHolder> implements PositionUpdateListener {

    private List<NotificationModel> items;
    private Context context;

    /**
     * Looks up each child view once per inflated row, so later binds only set content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageView;
        ImageButton playView;
        TextView nbDate, nbTitle, nbContent, nbSender;
        View view;
        private ViewHolder(View v) {
            super(v);
            view = v;
            cardView = (CardView) v.findViewById(R.id.cardView);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            playView = (ImageButton) v.findViewById(R.id.playView);
            nbDate = (TextView) v.findViewById(R.id.nbDate);
            nbTitle = (TextView) v.findViewById(R.id.nbTitle);
            nbContent = (TextView) v.findViewById(R.id.nbContent);
            nbSender = (TextView) v.findViewById(R.id.nbSender);
        }
    }

    /**
     * The list is kept as given and not copied, so it must be mutable for add and remove to work.
     */
    public NBMessageAdapter(Context context, List<NotificationModel> data) {
        items = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nb_message_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        NotificationModel item = items.get(position);
        holder.nbSender.setText(item.getSender());
        holder.nbContent.setText(item.getMessage());
        // Capitalises only the first letter, e.g. "holiday" becomes "Holiday"; the subject must
        // have at least one character for substring(0, 1).
        holder.nbTitle.setText(String.format("%s%s", item.getSubject().substring(0, 1).toUpperCase(), item.getSubject().substring(1)));

        // The click handler refreshes this tag with the holder's current adapter position.
        holder.view.setTag(position);
        holder.view.setOnClickListener(view -> {
            // The position is read at click time so that it stays correct after inserts or removes
            // since the last bind; NO_POSITION means the holder is being removed, and the click is
            // ignored.
            int p = holder.getAdapterPosition();
            if (p == RecyclerView.NO_POSITION) return;
            view.setTag(p);

            NotificationModel m = items.get(p);

            // A hasimage of "1" means the image field holds an attachment path, which is tested in
            // a fixed order: video, image, PDF, audio, and otherwise the text viewer.
            if(m.getHasimage().trim().equals("1")) {
                if(isVideoFile(m.getImage().trim())) {
                    Intent ii = new Intent(context, VideoViewActivity.class);
                    VideoViewActivity.MODEL = m;
                    VideoViewActivity.LISTENER = this;
                    VideoViewActivity.POSITION = (int) view.getTag();
                    context.startActivity(ii);
                } else if(isImageFile(m.getImage().trim())) {
                    Intent ii = new Intent(context, NBPhotoActivity.class);
                    NBPhotoActivity.MODEL = m;
                    NBPhotoActivity.LISTENER = this;
                    NBPhotoActivity.POSITION = (int) view.getTag();
                    context.startActivity(ii);
                } else if(isPDFFile(m.getImage().trim())) {
                    Intent ii = new Intent(context, PdfViewActivity.class);
                    PdfViewActivity.MODEL = m;
                    PdfViewActivity.LISTENER = this;
                    PdfViewActivity.POSITION = (int) view.getTag();
                    context.startActivity(ii);
                } else if(isAudioFile(m.getImage().trim())) {
                    Intent ii = new Intent(context, AudioViewActivity.class);
                    AudioViewActivity.MODEL = m;
                    AudioViewActivity.LISTENER = this;
                    AudioViewActivity.POSITION = (int) view.getTag();
                    context.startActivity(ii);
                } else {
                    Intent ii = new Intent(context, TextViewActivity.class);
                    TextViewActivity.MODEL = m;
                    TextViewActivity.LISTENER = this;
                    TextViewActivity.POSITION = (int) view.getTag();
                    context.startActivity(ii);
                }
            } else {
                // Only the watch?v= form on the www host, over http or https, counts as YouTube;
                // other link forms open the text viewer.
                if(m.getMessage().contains("https://www.youtube.com/watch?v=") || m.getMessage().contains("http://www.youtube.com/watch?v=")) {
                    Intent ii = new Intent(context, YTPlayActivity.class);
                    YTPlayActivity.MODEL = m;
                    YTPlayActivity.LISTENER = this;
                    YTPlayActivity.POSITION = (int) view.getTag();
                    context.startActivity(ii);
                } else {
                    Intent ii = new Intent(context, TextViewActivity.class);
                    TextViewActivity.MODEL = m;
                    TextViewActivity.LISTENER = this;
                    TextViewActivity.POSITION = (int) view.getTag();
                    context.startActivity(ii);
                }
            }
        });

        String formattedDate;
        try {

            // Parses the server's day-month-two-digit-year, 24-hour format and reformats it with a
            // month name and a 12-hour clock with AM or PM, using the device locale for both.
            SimpleDateFormat dt1 = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.getDefault());

            Date date = dt1.parse(item.getDatetime().trim());
            dt1 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());

            formattedDate = dt1.format(date);
            holder.nbDate.setText(formattedDate);
        }catch (Exception e) {
            holder.nbDate.setText(item.getDatetime().trim());
        }

        // A readstatus of "0" marks an unread card with a dark grey background and a bold black
        // title; read cards get a normal title and an orange or teal background depending on
        // whether signstatus is "0".
        if(item.getReadstatus().trim().equalsIgnoreCase("0")) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#616161"));
            holder.nbTitle.setTextColor(Color.BLACK);
            holder.nbTitle.setTypeface(null, Typeface.BOLD);
        } else {
            holder.nbTitle.setTextColor(Color.parseColor("#212121"));
            holder.nbTitle.setTypeface(null, Typeface.NORMAL);

            if (item.getSignstatus().trim().equalsIgnoreCase("0")) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#ef6c00"));
            } else {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#009688"));
            }
        }

        // Holders are reused, so the play button is hidden first and shown again only by the video
        // and YouTube branches.
        holder.playView.setVisibility(View.GONE);
        if(item.getHasimage().trim().equals("1")) {
            if(isVideoFile(item.getImage().trim())) {
                Glide.with(context)
                        .load(item.getImage().trim())
                        .thumbnail(Glide.with(context).load(R.drawable.gif_loader))
                        .into(holder.imageView);
                holder.playView.setVisibility(View.VISIBLE);
                holder.playView.setImageResource(R.mipmap.play_icon_white);
            } else if(isImageFile(item.getImage().trim())) {
                Glide.with(context)
                        .load(item.getImage().trim())
                        .thumbnail(Glide.with(context).load(R.drawable.gif_loader))
                        .into(holder.imageView);

                holder.playView.setVisibility(View.GONE);
            } else if(isPDFFile(item.getImage().trim())) {
                holder.imageView.setImageResource(R.mipmap.pdf_icon);
                holder.playView.setVisibility(View.GONE);
            } else if(isAudioFile(item.getImage().trim())) {
                holder.imageView.setImageResource(R.mipmap.audio_icon);
                holder.playView.setVisibility(View.GONE);
            } else {
                holder.imageView.setImageResource(R.mipmap.text_icon);
                holder.playView.setVisibility(View.GONE);
            }

        } else {
            if(item.getMessage().contains("https://www.youtube.com/watch?v=") || item.getMessage().contains("http://www.youtube.com/watch?v=")) {
                // The extracted ID builds the thumbnail address on img.youtube.com; when nothing
                // matches, the ID is empty and the address has an empty segment.
                String videoID = getYoutubeVideoID(item.getMessage().trim());

                Glide.with(context)
                        .load("https://img.youtube.com/vi/" + videoID + "/0.jpg")
                        .thumbnail(Glide.with(context).load(R.drawable.gif_loader))
                        .into(holder.imageView);

                holder.playView.setVisibility(View.VISIBLE);
                holder.playView.setImageResource(R.mipmap.youtube_img_new);
            } else {
                holder.playView.setVisibility(View.GONE);
                ColorGenerator generator = ColorGenerator.MATERIAL;
                // The colour is derived from the item object, so the same object keeps the same
                // colour across rebinds.
                int c = generator.getColor(item);

                // The placeholder shows the subject's upper-cased first letter, which again needs
                // a non-empty subject.
                String strLetter = item.getSubject().substring(0, 1).toUpperCase();

                TextDrawable holderDrawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(c)
                        .bold()
                        .endConfig()
                        .buildRect(strLetter, Color.parseColor("#1A666666"));

                holder.imageView.setImageDrawable(holderDrawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The position must lie in the range 0 to size, inclusive, or List.add throws.
     */
    public void add(NotificationModel item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void add(NotificationModel item) {
        items.add(item);
        // After the append, size minus one is the index of the new item.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * An out-of-range position throws from List.remove before any notification is sent.
     */
    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Called through the static LISTENER by a viewer activity, so that only the changed row is
     * rebound.
     */
    @Override
    public void onPositionUpdate(int position) {
        notifyItemChanged(position);
    }

    private boolean isVideoFile(String path) {

        // The extension is the text after the last dot, e.g. "clip.MP4" gives "MP4", which matches
        // case-insensitively; a path with no dot gives the whole path, because lastIndexOf returns
        // -1, and "x.mp4?t=1" gives "mp4?t=1", which matches nothing.
        String extension = path.substring(path.lastIndexOf(".") + 1);
        return extension.equalsIgnoreCase("mp4")
                || extension.equalsIgnoreCase("flv")
                || extension.equalsIgnoreCase("avi")
                || extension.equalsIgnoreCase("mov")
                || extension.equalsIgnoreCase("3gp")
                || extension.equalsIgnoreCase("wmv");
    }

    private boolean isImageFile(String path) {

        String extension = path.substring(path.lastIndexOf(".") + 1);
        return extension.equalsIgnoreCase("png")
                || extension.equalsIgnoreCase("jpg")
                || extension.equalsIgnoreCase("jpeg")
                || extension.equalsIgnoreCase("gif")
                || extension.equalsIgnoreCase("tiff")
                || extension.equalsIgnoreCase("tif");
    }

    private boolean isPDFFile(String path) {

        String extension = path.substring(path.lastIndexOf(".") + 1);
        return extension.equalsIgnoreCase("pdf");
    }

    private boolean isAudioFile(String path) {

        String extension = path.substring(path.lastIndexOf(".") + 1);
        return extension.equalsIgnoreCase("mp3")
                || extension.equalsIgnoreCase("wav")
                || extension.equalsIgnoreCase("amr");
    }

    /**
     * A lookbehind matches after one of several URL markers and captures characters up to the next
     * #, &, ?, or newline, and dots are then removed; for example "watch?v=abc123&t=5" yields
     * "abc123", and text with no match yields "".
     */
    private String getYoutubeVideoID(String linkIP) {
        String pattern = "(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*";

        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(linkIP);

        if(matcher.find()){
            return matcher.group().replace(".", "").trim();
        }

        return "";
    }

}
