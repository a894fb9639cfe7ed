/*
 * Connects the notice fragment's annotated views and its two button clicks, and disconnects them
 * again. The constructor looks up each required view by id. For the compose and upload buttons, it
 * stores the field and sets a debouncing click listener that calls the matching fragment method.
 * unbind clears the fields and removes both listeners, and may run only once.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.emptyrecycle.EmptyStateRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class NBMessageFragment_ViewBinding implements Unbinder {
  private NBMessageFragment target;

  /**
   * The clicked views are kept here, because unbind must remove their listeners after the target
   * fields have been cleared.
   */
  private View composeMessageClickView;

  private View youtubeUploadClickView;

  public NBMessageFragment_ViewBinding(final NBMessageFragment target, View source) {
    this.target = target;

    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", EmptyStateRecyclerView.class);
    View view;
    // The view is looked up once and then cast. The same view is used both as the field value and
    // as the click source.
    view = Utils.findRequiredView(source, R.id.compose_message, "field 'composeMessage' and method 'composeMessage'");
    target.composeMessage = Utils.castView(view, R.id.compose_message, "field 'composeMessage'", FloatingActionButton.class);
    composeMessageClickView = view;
    // Butter Knife's debouncing listener ignores a repeat click posted before the previous one has
    // been handled, so rapid taps compose only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.composeMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.youtubeUpload, "field 'youtubeUpload' and method 'youtubeUpload'");
    target.youtubeUpload = Utils.castView(view, R.id.youtubeUpload, "field 'youtubeUpload'", FloatingActionButton.class);
    youtubeUploadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.youtubeUpload();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NBMessageFragment target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageList = null;
    target.composeMessage = null;
    target.youtubeUpload = null;
    target.progressBar = null;

    // Removing the listeners stops the button views from keeping the fragment reachable after
    // unbinding.
    composeMessageClickView.setOnClickListener(null);
    composeMessageClickView = null;
    youtubeUploadClickView.setOnClickListener(null);
    youtubeUploadClickView = null;
  }
}
