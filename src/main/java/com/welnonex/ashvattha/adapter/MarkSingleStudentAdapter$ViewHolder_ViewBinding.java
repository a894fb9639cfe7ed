/*
 * Connects the subject and mark TextViews of a MarkSingleStudentAdapter row holder to the views in
 * a row, and clears them again on unbind.
 */
package com.welnonex.ashvattha.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;

public class MarkSingleStudentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MarkSingleStudentAdapter.ViewHolder target;

  public MarkSingleStudentAdapter$ViewHolder_ViewBinding(MarkSingleStudentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mSubject'", TextView.class);
    target.mMark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mMark'", TextView.class);
  }

  @Override
  public void unbind() {
    MarkSingleStudentAdapter.ViewHolder target = this.target;
    // unbind works only once. A second call throws because target was already cleared, and
    // afterwards both holder fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubject = null;
    target.mMark = null;
  }
}
