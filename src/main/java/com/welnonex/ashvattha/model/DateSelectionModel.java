/*
 * Holder for one selected date kept as a String, with no parsing or validation.
 */
package com.welnonex.ashvattha.model;

public class DateSelectionModel {
    private String mSeletedDate;

    public String getSeletedDate() {
        return mSeletedDate;
    }

    public void setSeletedDate(String seletedDate) {
        this.mSeletedDate = seletedDate;
    }
}
