/*
 * Binds the views of a NoticeBoardMessageListFragment from its inflated layout and wires two
 * buttons to the fragment's composeMessage and youtubeUpload methods. The constructor looks up
 * every view by id and assigns it to the fragment's fields. It keeps the two clickable views so
 * their listeners can be removed later. unbind clears the fragment's fields and those listeners,
 * and may be called only once.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.slider.CircleIndicator;
import com.welnonex.ashvattha.slider.ScrollerViewPager;
import com.software.shell.fab.ActionButton;

public class NoticeBoardMessageListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private NoticeBoardMessageListFragment target;

  /**
   * Kept only so that unbind can detach this view's click listener.
   */
  private View composeMessageView;

  private View youtubeUploadView;

  public NoticeBoardMessageListFragment_ViewBinding(final NoticeBoardMessageListFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.compose_message, "field 'composeMessage' and method 'composeMessage'");
    target.composeMessage = Utils.castView(view, R.id.compose_message, "field 'composeMessage'", ActionButton.class);
    composeMessageView = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so a double tap calls composeMessage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.composeMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.youtubeUpload, "field 'youtubeUpload' and method 'youtubeUpload'");
    target.youtubeUpload = Utils.castView(view, R.id.youtubeUpload, "field 'youtubeUpload'", ActionButton.class);
    youtubeUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.youtubeUpload();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.scrollerViewPager = Utils.findRequiredViewAsType(source, R.id.slider, "field 'scrollerViewPager'", ScrollerViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.sliderIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.closeSlider = Utils.findRequiredViewAsType(source, R.id.closeSlider, "field 'closeSlider'", ImageButton.class);
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.sliderLayout, "field 'sliderLayout'", FrameLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeBoardMessageListFragment target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageList = null;
    target.composeMessage = null;
    target.youtubeUpload = null;
    target.progressBar = null;
    target.scrollerViewPager = null;
    target.circleIndicator = null;
    target.closeSlider = null;
    target.sliderLayout = null;
    target.mEmptyView = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    composeMessageView.setOnClickListener(null);
    composeMessageView = null;
    youtubeUploadView.setOnClickListener(null);
    youtubeUploadView = null;
  }
}
