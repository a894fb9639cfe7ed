/*
 * Lists fee items, showing the fee name and its status, and colours the status by its value.
 * Tapping the name toasts the fee amount, and tapping the status toasts the pending amount. Rows
 * are recycled through a ButterKnife-bound ViewHolder. Each text view's id is overwritten with the
 * row position, which is how the click listeners find their item.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.FeesModel;

import java.util.List;

public class FeesListAdapter extends BaseAdapter {

  Context mConext;
  List<FeesModel> mFeesModelList;

  public FeesListAdapter(Context context) {
    mConext = context;
  }

  public void updateFeesList(List<FeesModel> models) {
    mFeesModelList = models;
  }


  @Override public int getCount() {
    return mFeesModelList == null ? 0 : mFeesModelList.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {


    ViewHolder holder;
    if (view == null) {
      // Inflates with no parent, so a new holder is built and stored in the tag only for fresh
      // rows.
      view = View.inflate(mConext, R.layout.fees_list_item, null);
      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();

    }
    holder.mName.setText(mFeesModelList.get(position).getFeeName());
    holder.mBalance.setText(mFeesModelList.get(position).getFeeStatus());

    // The listeners read v.getId() when clicked. Because ids are set again on every bind, a
    // recycled row points at its current position.
    holder.mName.setId(position);
    holder.mBalance.setId(position);

    holder.mName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Nothing is shown when the amount is null or empty.
        if (mFeesModelList.get(v.getId()).getFee_amount() != null &&
            !TextUtils.isEmpty(mFeesModelList.get(v.getId()).getFee_amount())) {
          String amount = mFeesModelList.get(v.getId()).getFee_amount();
          Toast toast = Toast.makeText(mConext, amount, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }

      }
    });

    holder.mBalance.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Follows the same rule as the name click, but uses the pending amount.
        if (mFeesModelList.get(v.getId()).getFee_pending() != null &&
            !TextUtils.isEmpty(mFeesModelList.get(v.getId()).getFee_pending())) {
          String amount = mFeesModelList.get(v.getId()).getFee_pending();
          Toast toast = Toast.makeText(mConext, amount, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }

      }
    });

    // "paid" turns green, "not paid" red and "partially paid" blue, in any letter case. Any other
    // status, or an empty one, keeps the colour the view already had, which on a recycled row
    // comes from an earlier item.
    String status = mFeesModelList.get(position).getFeeStatus();

    if (!TextUtils.isEmpty(status)) {
      if (status.equalsIgnoreCase("paid")) {
        holder.mBalance.setTextColor(Color.parseColor("#388E3C"));
      } else if (status.equalsIgnoreCase("not paid")) {
        holder.mBalance.setTextColor(Color.parseColor("#D32F2F"));
      } else if (status.equalsIgnoreCase("partially paid")) {
        holder.mBalance.setTextColor(Color.parseColor("#1976D2"));
      }
    }
    return view;
  }


  /**
   * Built once per inflated row. ButterKnife.bind fills the annotated fields from that row.
   */
  static class ViewHolder {
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.balance)
    TextView mBalance;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
