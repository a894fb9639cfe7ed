/*
 * Holds one dropdown option's id and name, which MonitorActivityModule reads when it builds its
 * arrays.
 */
package com.welnonex.ashvattha.model;

public class MonitorTypeModel {
    private String type_id;
    private String type_name;

    /**
     * A null or whitespace-only id returns "", so callers never receive null; any other value
     * comes back trimmed.
     */
    public String getType_id() {
        if(type_id!=null && !type_id.trim().isEmpty())
            return type_id.trim();
        return "";
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        if(type_name!=null && !type_name.trim().isEmpty())
            return type_name.trim();
        return "";
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
