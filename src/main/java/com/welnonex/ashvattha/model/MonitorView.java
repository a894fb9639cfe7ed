/*
 * Holds one monitor record for display. Every getter trims its field and turns null into a
 * default, so callers get a non-null string for each of the seven values.
 */
package com.welnonex.ashvattha.model;

public class MonitorView {
    private String mon_date;
    private String mon_category;
    private String mon_activity;
    private String mon_points;
    private String mon_remarks;
    private String mon_hasimage;
    private String mon_imagename;

    /**
     * Null maps to "" here, and whitespace-only text also ends up as "" after trimming; for
     * example "  " gives "" and " 12 " gives "12".
     */
    public String getMon_date() {
        if (mon_date == null) return "";
        else return mon_date.trim();
    }

    public void setMon_date(String mon_date) {
        this.mon_date = mon_date;
    }

    public String getMon_category() {
        if (mon_category == null) return "";
        else return mon_category.trim();
    }

    public void setMon_category(String mon_category) {
        this.mon_category = mon_category;
    }

    public String getMon_activity() {
        if (mon_activity == null) return "";
        else return mon_activity.trim();
    }

    public void setMon_activity(String mon_activity) {
        this.mon_activity = mon_activity;
    }

    public String getMon_points() {
        if (mon_points == null) return "";
        else return mon_points.trim();
    }

    public void setMon_points(String mon_points) {
        this.mon_points = mon_points;
    }

    public String getMon_remarks() {
        if (mon_remarks == null) return "";
        else return mon_remarks.trim();
    }

    public void setMon_remarks(String mon_remarks) {
        this.mon_remarks = mon_remarks;
    }

    /**
     * Unlike the other getters, a null or blank flag yields "0" rather than "", so a missing value
     * reads the same as the text "0"; " 1 " gives "1".
     */
    public String getMon_hasimage() {
        if (mon_hasimage==null || mon_hasimage.trim().isEmpty()) return "0";
        return mon_hasimage.trim();
    }

    public void setMon_hasimage(String mon_hasimage) {
        this.mon_hasimage = mon_hasimage;
    }

    /**
     * Returns "" for null or blank and the trimmed name otherwise.
     */
    public String getMon_imagename() {
        if (mon_imagename==null || mon_imagename.trim().isEmpty()) return "";
        return mon_imagename.trim();
    }

    public void setMon_imagename(String mon_imagename) {
        this.mon_imagename = mon_imagename;
    }

}
