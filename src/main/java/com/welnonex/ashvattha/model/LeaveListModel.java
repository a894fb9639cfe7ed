/*
 * One leave request: its leave_id and the requester's id, name, class name and section, plus type,
 * sent date, reason, start, end and status. Every field is a string with a getter and no setter,
 * so dates and status stay as text and any parsing is left to callers.
 */
package com.welnonex.ashvattha.model;

public class LeaveListModel {
    private String leave_id;
    private String id;
    private String name;
    private String className;
    private String section;
    private String type;
    private String sentdate;
    private String reason;
    private String starts;
    private String ends;
    private String status;

    public String getLeave_id() {
        return leave_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public String getType() {
        return type;
    }

    public String getSentdate() {
        return sentdate;
    }

    public String getReason() {
        return reason;
    }

    public String getStarts() {
        return starts;
    }

    public String getEnds() {
        return ends;
    }

    public String getStatus() {
        return status;
    }
}
