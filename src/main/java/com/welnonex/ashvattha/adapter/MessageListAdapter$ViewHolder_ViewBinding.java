/*
 * Connects each view field of a message row holder to its view in the inflated row, and later
 * disconnects them. The constructor looks up every field by its resource id in the given root view
 * and assigns it. unbind then clears the same fields and the stored holder, and may be called only
 * once per binding.
 */
package com.welnonex.ashvattha.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;

/**
 * Keeps the holder it filled so that unbind clears the fields of that same holder.
 */
public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageListAdapter.ViewHolder target;

  /**
   * Each findRequiredViewAsType call throws an exception whose message names the field, such as
   * 'field mImageType', when the row layout lacks that id or the view found there has another
   * type.
   */
  public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mImageType = Utils.findRequiredViewAsType(source, R.id.imageType, "field 'mImageType'", TextView.class);
    target.mMessageHeader = Utils.findRequiredViewAsType(source, R.id.message_header, "field 'mMessageHeader'", TextView.class);
    target.mListItemHeader = Utils.findRequiredViewAsType(source, R.id.list_item_header, "field 'mListItemHeader'", LinearLayout.class);
    target.mMessageDate = Utils.findRequiredViewAsType(source, R.id.message_date, "field 'mMessageDate'", TextView.class);
    target.mMessageImage = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'mMessageImage'", ImageView.class);
    target.mMessageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'mMessageContent'", TextView.class);
    target.mMessengerName = Utils.findRequiredViewAsType(source, R.id.messenger_name, "field 'mMessengerName'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mMessageImageView = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'mMessageImageView'", ImageView.class);
    target.message_image_download = Utils.findRequiredViewAsType(source, R.id.message_image_download, "field 'message_image_download'", ImageView.class);
    target.message_image_share = Utils.findRequiredViewAsType(source, R.id.message_image_share, "field 'message_image_share'", ImageView.class);
    target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.mPlayerContainer, "field 'mPlayerContainer'", TextView.class);
    target.player_layout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'player_layout'", FrameLayout.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", LinearLayout.class);
    target.acknowledge = Utils.findRequiredViewAsType(source, R.id.acknowledge, "field 'acknowledge'", TextView.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.replay, "field 'replay'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageListAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws, because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so this binding holds no reference to the holder once
    // unbind returns.
    this.target = null;

    // Nulling every field drops the holder's references to the row's views. The list of fields
    // matches the constructor's list, one line each.
    target.mImageType = null;
    target.mMessageHeader = null;
    target.mListItemHeader = null;
    target.mMessageDate = null;
    target.mMessageImage = null;
    target.mMessageContent = null;
    target.mMessengerName = null;
    target.mCardView = null;
    target.mMessageImageView = null;
    target.message_image_download = null;
    target.message_image_share = null;
    target.mPlayerContainer = null;
    target.player_layout = null;
    target.actionLayout = null;
    target.acknowledge = null;
    target.replay = null;
  }
}
