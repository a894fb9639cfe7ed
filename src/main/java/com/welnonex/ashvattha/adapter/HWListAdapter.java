/*
 * Lists homework items with subject, message and date. An attachment is shown inline when it is an
 * image, or as a button that opens its URL. An approve control appears for items not yet
 * completed. Tapping approve sends a homeworkupdate request through ApiService with the academic
 * year and user id, showing the supplied progress wheel while it runs. On a Success result the
 * item is removed from the list and the rows refresh. Row views carry their position as their id
 * so the listeners can find the item.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.HWListModel;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.utils.Utils;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HWListAdapter extends BaseAdapter {

  /**
   * This is the caller's own list, so a removal after approval also changes it.
   */
  private ArrayList<HWListModel> listModels;
  private Context context;
  private ProgressWheel progressWheel;
  private LayoutInflater inflater;
  private ApiService restService;

  public HWListAdapter(Context context,
      ArrayList<HWListModel> listModels,
      ApiService restService,
      ProgressWheel progressWheel) {
    this.context = context;
    this.listModels = listModels;
    inflater = LayoutInflater.from(context);
    this.restService = restService;
    this.progressWheel = progressWheel;
  }

  @Override public int getCount() {
    return listModels.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.hw_list_item, null);
      viewHolder = new ViewHolder();
      viewHolder.name = (TextView) convertView.findViewById(R.id.name);
      viewHolder.message = (TextView) convertView.findViewById(R.id.message);
      viewHolder.view = (ImageView) convertView.findViewById(R.id.view);
      viewHolder.date = (TextView) convertView.findViewById(R.id.date);
      viewHolder.approve = (TextView) convertView.findViewById(R.id.approve);
      viewHolder.attachment = (ImageButton) convertView.findViewById(R.id.attachment);
      // The info view is hidden once, when the row is inflated, and stays hidden when the row is
      // reused.
      convertView.findViewById(R.id.info).setVisibility(View.GONE);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    try {
      viewHolder.name.setText(listModels.get(position).getSubject());
      viewHolder.message.setText(listModels.get(position).getMessage());
      viewHolder.date.setText(listModels.get(position).getDate());
      // Ids hold the row position so the click handlers can look up the item when tapped.
      viewHolder.approve.setId(position);
      viewHolder.attachment.setId(position);

      viewHolder.attachment.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent =
              new Intent(Intent.ACTION_VIEW, Uri.parse(listModels.get(v.getId()).getImage().replace(" ", "+")));
          context.startActivity(intent);
        }
      });

      // An attachment exists only when hasimage is "1" after trimming. The file extension then
      // decides: image files load inline through Glide and hide the button, while other files show
      // the button. Any other hasimage value hides both.
      if (listModels.get(position).getHasimage().trim().equalsIgnoreCase("1")) {

        if (isImageFile(listModels.get(position).getImage().toLowerCase())) {
          viewHolder.view.setVisibility(View.VISIBLE);
          viewHolder.attachment.setVisibility(View.GONE);
          Glide.with(context).load(listModels.get(position).getImage().trim()).crossFade().into(viewHolder.view);
        } else {
          viewHolder.attachment.setVisibility(View.VISIBLE);
          viewHolder.view.setVisibility(View.GONE);
        }
      } else {
        viewHolder.attachment.setVisibility(View.GONE);
        viewHolder.view.setVisibility(View.GONE);
      }

      // A hascompleted value of "1" hides the approve control. Any other value shows it.
      if (listModels.get(position).getHascompleted().trim().equalsIgnoreCase("1")) {
        viewHolder.approve.setVisibility(View.GONE);
      } else viewHolder.approve.setVisibility(View.VISIBLE);

      viewHolder.approve.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(final View v) {
          // Passes the view's id, which is the position set at the last bind.
          uproveNotice(v.getId());
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  private boolean isImageFile(String path) {
    // The extension is the text after the last dot. With no dot, lastIndexOf gives -1, so the
    // whole path is compared. For example, "photo.jpg" gives "jpg", which is true, and "notes.pdf"
    // gives "pdf", which is false.
    String format = path.substring(path.lastIndexOf(".") + 1);
    return format.equalsIgnoreCase("png") ||
        format.equalsIgnoreCase("jpg") ||
        format.equalsIgnoreCase("jpeg") ||
        format.equalsIgnoreCase("gif") ||
        format.equalsIgnoreCase("tiff") ||
        format.equalsIgnoreCase("tif");
  }

  static class ViewHolder {
    TextView name;
    TextView message;
    TextView date;
    TextView approve;
    ImageView view;
    ImageButton attachment;
  }

  /**
   * Marks one homework item as completed on the server, using its position in listModels.
   */
  private void uproveNotice(final int id) {

    // When the network is unavailable, the request is never sent and only the toast appears.
    if (new UtilService().isNetworkAvailable(context)) {
      progressWheel.setVisibility(View.VISIBLE);
      // The item is captured before the call so the removal targets this object even if positions
      // shift before the response arrives.
      final HWListModel item = listModels.get(id);
      restService.setHWApproval("homeworkupdate", Utils.getAcademicYear(context), Utils.getUserId(context),
          listModels.get(id).getId().trim(), new Callback<ProfileResponse>() {
            @Override public void success(ProfileResponse profileResponse, Response response) {
              progressWheel.setVisibility(View.GONE);
              try {
                // A null result throws here and is caught. The wheel has already been hidden by
                // then.
                if (profileResponse.getResult().trim().equalsIgnoreCase("Success")) {
                  Toast.makeText(context, "Home work status updated", Toast.LENGTH_SHORT).show();
                  // remove(Object) drops the first matching element, and notifyDataSetChanged
                  // re-binds the rows, which reassigns their position ids.
                  listModels.remove(item);
                  notifyDataSetChanged();
                } else {
                  Toast.makeText(context, "Unable to update, try again", Toast.LENGTH_SHORT).show();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override public void failure(RetrofitError retrofitError) {

              // A failed request hides the wheel and shows the same message as the offline case.
              progressWheel.setVisibility(View.GONE);
              Toast.makeText(context, "Check your internet connection", Toast.LENGTH_SHORT).show();
            }
          });
    } else {
      Toast.makeText(context, "Check your internet connection", Toast.LENGTH_SHORT).show();
    }
  }
}
