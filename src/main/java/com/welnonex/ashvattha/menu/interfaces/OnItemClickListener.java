/*
 * Callback interface that receives the view the user clicked.
 */
package com.welnonex.ashvattha.menu.interfaces;

import android.view.View;

public interface OnItemClickListener {
  void onClick(View clickedView);
}
