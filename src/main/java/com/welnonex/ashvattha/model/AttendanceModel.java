/*
 * An id and a name with their list of Attendance days; getAttendance returns the stored list
 * itself, not a copy.
 */
package com.welnonex.ashvattha.model;

import java.util.List;

public class AttendanceModel {
    private String id;
    private String name;
    private List<Attendance> attendance;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Attendance> getAttendance() {
        return attendance;
    }
}
