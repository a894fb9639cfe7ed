/*
 * Receives a new integer position through onPositionUpdate.
 */
package com.welnonex.ashvattha.utils;

public interface PositionUpdateListener
{
    void onPositionUpdate(int newPosition);
}
