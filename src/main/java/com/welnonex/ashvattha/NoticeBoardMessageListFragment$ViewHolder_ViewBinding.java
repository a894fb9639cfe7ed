/*
 * Wires the row views of the notice-board holder into its fields and clears them again. The
 * constructor looks each view up by id in the source view and stores it in the target holder's
 * field. unbind drops every one of those references and can run once per binding.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NoticeBoardMessageListFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is set to null by unbind, which marks the binding as
   * cleared.
   */
  private NoticeBoardMessageListFragment.ViewHolder target;

  /**
   * Each lookup needs the id to exist in the source view with the stated class. The string
   * argument names the field in the error raised when a lookup fails. Fields are filled in
   * declaration order.
   */
  @UiThread
  public NoticeBoardMessageListFragment$ViewHolder_ViewBinding(NoticeBoardMessageListFragment.ViewHolder target,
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
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", LinearLayout.class);
    target.player_layout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'player_layout'", FrameLayout.class);
  }

  /**
   * A second call finds target already null and throws, so each binding is cleared at most once.
   * Subclasses overriding this must call through to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    NoticeBoardMessageListFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the check above rather
    // than touching the holder again.
    this.target = null;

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
    target.actionLayout = null;
    target.player_layout = null;
  }
}
