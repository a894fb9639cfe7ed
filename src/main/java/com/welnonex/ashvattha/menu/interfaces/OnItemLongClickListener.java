/*
 * Callback interface that receives the view the user long-pressed.
 */
package com.welnonex.ashvattha.menu.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
  void onLongClick(View clickedView);
}
