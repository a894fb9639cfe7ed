/*
 * Holds one row of attendance figures as text: a type with its present, absent and total counts,
 * readable only through getters.
 */
package com.welnonex.ashvattha.model;

public class MainAttendanceModel {
    private String type;
    private String present;
    private String absent;
    private String total;

    public String getType() {
        return type;
    }

    public String getPresent() {
        return present;
    }

    public String getAbsent() {
        return absent;
    }

    public String getTotal() {
        return total;
    }
}
