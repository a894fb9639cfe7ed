/*
 * Wraps a single int that is fixed at construction, with a getter and no setter.
 */
package com.welnonex.ashvattha.model;

public class NoticeModel {
    private int which;

    public NoticeModel(int which) {
        this.which = which;
    }

    public int getWhich() {
        return which;
    }
}
