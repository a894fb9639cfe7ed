/*
 * Shows task cards in a RecyclerView, each with status, giver, last comment, a formatted allotment
 * date, an optional image that zooms on tap, and a background color chosen by status. Tapping a
 * card whose task is not closed opens TaskUpdateActivity, passing the task, its position and this
 * adapter as listener through static fields of that activity. When that listener is called back,
 * the adapter calls the listener it was constructed with. add and remove change the shared list
 * and notify the RecyclerView of the exact slot.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.activity.TaskUpdateActivity;
import com.welnonex.ashvattha.imagezoomer.ZoomAnimation;
import com.welnonex.ashvattha.model.Task;
import com.welnonex.ashvattha.utils.PositionUpdateListener;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> implements PositionUpdateListener {
    /**
     * The caller's list is kept and changed in place by add and remove; a null list shows no
     * items.
     */
    private List<Task> items;

    private Context context;
    private FragmentActivity activity;
    private PositionUpdateListener LISTENER;


    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView imageView;
        TextView taskDate, taskBy, taskContent, taskStatus;
        CardView cardView;

        private ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            cardView = view.findViewById(R.id.cardView);
            imageView = view.findViewById(R.id.imageView);
            taskDate = view.findViewById(R.id.taskDate);
            taskBy = view.findViewById(R.id.taskBy);
            taskContent = view.findViewById(R.id.taskContent);
            taskStatus = view.findViewById(R.id.taskStatus);
        }
    }


    public TaskAdapter(Context context, List<Task> items, FragmentActivity activity, PositionUpdateListener listener) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.LISTENER = listener;
    }


    @Override
    public TaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item, parent, false);
        return new TaskAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskAdapter.ViewHolder holder, int position) {

        Task task = items.get(position);
        holder.taskStatus.setText(task.getStatus());
        holder.taskBy.setText(task.getGivenby());
        holder.taskContent.setText(task.getLastcomment());
        try {
            // Text in yyyy-MM-dd HH:mm:ss form is reformatted as day, short month name, year and
            // 12-hour time in the default locale. Text that does not parse is shown as received,
            // trimmed.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = simpleDateFormat.parse(task.getAllotedon().trim());
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
            String printableDate = format.format(date);
            holder.taskDate.setText(printableDate);
        } catch (Exception e) {
            holder.taskDate.setText(task.getAllotedon().trim());
        }
        // Only the exact trimmed value "1" loads the image URL with Glide, showing the animated
        // loader as a thumbnail in the meantime. Any other value shows the no_image placeholder,
        // which also replaces an image left over in a recycled holder.
        if (task.getHasimage().trim().equals("1")) {
            Glide.with(context).load(task.getImageurl().trim())
                    .thumbnail(Glide.with( context).load(R.drawable.gif_loader))
                    .into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.mipmap.no_image);
        }

        holder.imageView.setOnClickListener(v -> {
            ZoomAnimation zoomAnimation = new ZoomAnimation(activity);
            zoomAnimation.zoom(v, 600L);
        });

        // Open and Progress each get their own color, and every other status, closed ones
        // included, shares a third.
        if (task.getStatus().trim().equalsIgnoreCase("Open")) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#4caf50"));
        } else if (task.getStatus().trim().equalsIgnoreCase("Progress")) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#2196f3"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#f44336"));
        }
        // The position is kept in the tag, refreshed from the holder and read back when the row is clicked.
        holder.view.setTag(position);
        holder.view.setOnClickListener(v -> {
            // The position is read again at click time because items may have been added or
            // removed since binding. A holder no longer in the adapter gives NO_POSITION, and the
            // click is ignored.
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION) return;
            v.setTag(current);
            Task model = items.get( (Integer) v.getTag() );

            // Close and Closed, matched after trimming and ignoring case, only show a toast.
            if (model.getStatus().trim().equalsIgnoreCase("Close") || model.getStatus().trim().equalsIgnoreCase("Closed")) {
                Toast.makeText(context, "Task is closed", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, TaskUpdateActivity.class);
                TaskUpdateActivity.MODEL = model;
                // Inside the lambda, this is the TaskAdapter, so TaskUpdateActivity reports back
                // through onPositionUpdate below.
                TaskUpdateActivity.LISTENER = this;
                TaskUpdateActivity.POSITION = (Integer) v.getTag();
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        else
            return items.size();
    }


    /**
     * Inserts at position and notifies only that slot. position must be from 0 to the current
     * size, or List.add throws.
     */
    public void add(Task task, int position) {
        items.add(position, task);
        notifyItemInserted(position);
    }

    public void add(Task task) {
        items.add(task);
        notifyItemInserted(items.size() - 1);
    }

    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Calls the constructor's listener with 0, whatever position it receives.
     */
    @Override
    public void onPositionUpdate(int position) {
        LISTENER.onPositionUpdate(0);
    }
}
