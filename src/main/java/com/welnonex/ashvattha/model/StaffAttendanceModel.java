/*
 * Holds one staff member's in and out times and confirmation as read-only strings. It also has a
 * checked flag that, unlike the rest, can be changed.
 */
package com.welnonex.ashvattha.model;

public class StaffAttendanceModel {
    private String id;
    private String name;
    private String intime;
    private String outtime;
    private String confirm;
    /**
     * Defaults to false and is the only field with a setter.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntime() {
        return intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public String getConfirm() {
        return confirm;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
