/*
 * Callback for a long press on a menu item: it receives the view and the item's position.
 */
package com.welnonex.ashvattha.menu.interfaces;

import android.view.View;

public interface OnMenuItemLongClickListener {
  void onMenuItemLongClick(View clickedView, int position);
}
