/*
 * Lists lesson plans, each with a progress bar, and lets non-student users set a plan's completion
 * in ten percent steps. getView fills a recycled holder from the LessonPlanModel at that position
 * and tags the progress bar with the position. Tapping the bar opens showPopup, which turns the
 * chosen step into a level, and updateCompletedLevel sends that level to the server. When the
 * server reports success, the model's percentage is changed in place and the list is redrawn, so
 * the row shows the new level without reloading.
 */
package com.welnonex.ashvattha.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.LessonPlanModel;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.roundcornerprogressbar.RoundCornerProgressBar;
import com.welnonex.ashvattha.utils.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LessonPlanAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * This stays null until updateLessonPlans is called, and getCount returns 0 while it is null.
     */
    private List<LessonPlanModel> planModels;
    private ApiService restService;

    public LessonPlanAdapter(Context context, ApiService apiService) {
        this.mContext = context;
        this.restService = apiService;
    }

    /**
     * Replaces the list reference without notifying observers, so the rows change only on the next
     * notifyDataSetChanged or relayout.
     */
    public void updateLessonPlans(List<LessonPlanModel> planModels) {
        this.planModels = planModels;
    }

    @Override
    public int getCount() {
        return planModels == null ? 0 : planModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.lesson_plan_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The model is final so the listener below could capture it. The listener itself reads the
        // position from the bar's tag instead.
        final LessonPlanModel lessonPlanModel = planModels.get(position);

        viewHolder.nbDate.setText(lessonPlanModel.getDateString());
        viewHolder.nbTitle.setText(lessonPlanModel.getSubject());
        viewHolder.nbContent.setText(lessonPlanModel.getMessage());
        viewHolder.nbSender.setText(lessonPlanModel.getSender());
        viewHolder.status.setText(lessonPlanModel.getStatus());
        viewHolder.completed.setText(lessonPlanModel.getPercentageString());
        viewHolder.progressBar.setProgress(lessonPlanModel.getPercentageLevel());
        // The tag carries the row position to the click listener. Both the tag and the listener
        // are set again on every bind, so a recycled bar always points at its current plan.
        viewHolder.progressBar.setTag(position);
        viewHolder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only users whose stored type is not student can open the level picker; for
                // students the tap does nothing.
                if (!"student".equalsIgnoreCase(Utils.getType(mContext))) {
                    int id = (Integer) v.getTag();
                    showPopup(id);
                }
            }
        });

        return convertView;
    }

    /**
     * Offers eleven choices from 0% to 100%, with the first one preselected. The checked index
     * times ten becomes the level, so picking 70% (index 7) sends 70, and submitting without
     * changing the choice sends 0.
     */
    private void showPopup(final int id) {
        final String[] listItems = {"0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(planModels.get(id).getSubject())
                .setSingleChoiceItems(listItems, 0, null)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The checked position is read from the same dialog object after dismiss,
                        // and that object still holds the selection.
                        ListView lw = ((AlertDialog) dialog).getListView();
                        int position = lw.getCheckedItemPosition();
                        final LessonPlanModel lessonPlanModel = planModels.get(id);
                        updateCompletedLevel(position * 10, lessonPlanModel);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }


    /**
     * Posts the level as a string, an empty second value and the plan id. Only a Success result,
     * trimmed and ignoring case, updates the model's percentage and redraws the list. Any other
     * result, or an exception while checking it, shows a retry toast. A network failure shows its
     * own toast.
     */
    private void updateCompletedLevel(final int level, final LessonPlanModel lessonPlanModel) {

        restService.updateLessionPlan("assessmentupdate",
                String.valueOf(level),
                "",
                lessonPlanModel.getId(),
                new Callback<ProfileResponse>() {
                    @Override
                    public void success(ProfileResponse result, Response response) {
                        try {
                            if (result.getResult().trim().equalsIgnoreCase("Success")) {
                                lessonPlanModel.setPercentage(String.valueOf(level));
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, "Unable to update, try again!!!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Unable to update, try again!!!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(mContext, "Please check the internet.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Caches the row's views found by id. The view field keeps a reference to the row itself.
     */
    class ViewHolder {
        TextView nbDate;
        TextView nbTitle;
        TextView nbContent;
        TextView nbSender;
        TextView status;
        TextView completed;
        RoundCornerProgressBar progressBar;
        View view;

        private ViewHolder(View view) {
            this.view = view;
            this.nbDate = (TextView) view.findViewById(R.id.nbDate);
            this.nbTitle = (TextView) view.findViewById(R.id.nbTitle);
            this.nbContent = (TextView) view.findViewById(R.id.nbContent);
            this.nbSender = (TextView) view.findViewById(R.id.nbSender);
            this.status = (TextView) view.findViewById(R.id.status);
            this.completed = (TextView) view.findViewById(R.id.completed);
            this.progressBar = (RoundCornerProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
