/*
 * Callback for a menu item click: it receives the clicked view, the item's position, its
 * MenuObject and an int toggle argument.
 */
package com.welnonex.ashvattha.menu.interfaces;

import android.view.View;

import com.welnonex.ashvattha.menu.MenuObject;

public interface OnMenuItemClickListener {
  void onMenuItemClick(View clickedView, int position, MenuObject menuItemObject, int isToggle);
}
