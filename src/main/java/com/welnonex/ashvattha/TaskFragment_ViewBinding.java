/*
 * Finds the task list, the new-task button and the progress bar by id in the given view and
 * assigns them to the fragment's fields, failing if any is missing or of the wrong type. unbind
 * nulls all three fields and may run only once, because the stored target is cleared on the first
 * call.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.emptyrecycle.EmptyStateRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    target.taskList = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'taskList'", EmptyStateRecyclerView.class);
    target.newtask = Utils.findRequiredViewAsType(source, R.id.new_task, "field 'newtask'", FloatingActionButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TaskFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskList = null;
    target.newtask = null;
    target.progressBar = null;
  }
}
