/*
 * Gson-mapped record of one default entry, with a date, a type, points, a default label and
 * remarks, all as Strings. The JSON keys must equal the field names because no @SerializedName is
 * given. All five fields carry @Expose. Getters return the stored values unchanged, including null
 * for a missing key. Nothing is parsed here, so dates and points keep whatever format the server
 * sends.
 */
package com.welnonex.ashvattha.model;

import com.google.gson.annotations.Expose;

public class DefaultersDetail {
    @Expose
    private String defstu_date;
    @Expose
    private String defstu_type;
    /**
     * Points are text, so numeric handling is left to callers.
     */
    @Expose
    private String defstu_points;
    @Expose
    private String defstu_default;
    @Expose
    private String defstu_remarks;

    public String getDefstu_date() {
        return defstu_date;
    }

    public void setDefstu_date(String defstu_date) {
        this.defstu_date = defstu_date;
    }

    public String getDefstu_type() {
        return defstu_type;
    }

    public void setDefstu_type(String defstu_type) {
        this.defstu_type = defstu_type;
    }

    public String getDefstu_points() {
        return defstu_points;
    }

    public void setDefstu_points(String defstu_points) {
        this.defstu_points = defstu_points;
    }

    public String getDefstu_default() {
        return defstu_default;
    }

    public void setDefstu_default(String defstu_default) {
        this.defstu_default = defstu_default;
    }

    public String getDefstu_remarks() {
        return defstu_remarks;
    }

    public void setDefstu_remarks(String defstu_remarks) {
        this.defstu_remarks = defstu_remarks;
    }
}
