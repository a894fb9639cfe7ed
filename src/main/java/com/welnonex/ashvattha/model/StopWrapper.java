/*
 * A stop with its morning and evening times and a list of in-or-out reports for it.
 */
package com.welnonex.ashvattha.model;

import java.util.List;

public class StopWrapper {
    private String stopName;
    private String mornTime;
    private String eveTime;
    private List<StopReportWrapper> report;

    public String getStopName() {
        return stopName;
    }

    public String getMornTime() {
        return mornTime;
    }

    public String getEveTime() {
        return eveTime;
    }

    /**
     * Returns the held list itself, not a copy, so callers share and can change the same list.
     */
    public List<StopReportWrapper> getReport() {
        return report;
    }
}
