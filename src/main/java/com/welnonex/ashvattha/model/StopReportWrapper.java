/*
 * One in-or-out event at a stop: its status and its time, both as text.
 */
package com.welnonex.ashvattha.model;

public class StopReportWrapper {
    private String inOutStatus;
    private String inOutTime;

    public String getInOutStatus() {
        return inOutStatus;
    }

    public String getInOutTime() {
        return inOutTime;
    }
}
