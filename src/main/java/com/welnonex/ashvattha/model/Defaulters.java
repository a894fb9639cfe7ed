/*
 * Gson-mapped entry in a list of defaulters, with an id, a name, a type and points, all kept as
 * Strings. There is no @SerializedName, so each JSON key must equal the field name, for example
 * "default_id". @Expose is on every field, so all four are kept when Gson excludes unexposed
 * fields.
 */
package com.welnonex.ashvattha.model;

import com.google.gson.annotations.Expose;

public class Defaulters {
    @Expose
    private String default_id;
    @Expose
    private String default_name;
    @Expose
    private String default_type;
    /**
     * Points arrive as text; callers that total them must parse the text and handle null
     * themselves.
     */
    @Expose
    private String default_point;

    public String getDefault_id() {
        return default_id;
    }

    public void setDefault_id(String default_id) {
        this.default_id = default_id;
    }

    public String getDefault_name() {
        return default_name;
    }

    public void setDefault_name(String default_name) {
        this.default_name = default_name;
    }

    public String getDefault_type() {
        return default_type;
    }

    public void setDefault_type(String default_type) {
        this.default_type = default_type;
    }

    public String getDefault_point() {
        return default_point;
    }

    public void setDefault_point(String default_point) {
        this.default_point = default_point;
    }
}
