/*
 * Holds one student as strings. Most fields are read-only, but remarks and type_id have setters,
 * so the client can attach its own values to each entry.
 */
package com.welnonex.ashvattha.model;

public class StudentModel {
    private String id;
    private String name;
    private String regno;
    private String std;
    private String sec;
    private String photo;
    // Set on the client; starts empty since callers test getRemarks().isEmpty().
    private String remarks = "";
    /**
     * Starts as null, unlike remarks, so callers must check it for null before using it.
     */
    private String type_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRegno() {
        return regno;
    }

    public String getStd() {
        return std;
    }

    public String getSec() {
        return sec;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Pass an empty string rather than null, because callers call isEmpty on the result.
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
