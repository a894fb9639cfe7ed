package com.welnonex.ashvattha.menu;

/**
 * An item of a menu, handed to OnMenuItemClickListener.
 */
public class MenuObject {
}
