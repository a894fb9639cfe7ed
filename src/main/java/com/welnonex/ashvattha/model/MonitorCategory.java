/*
 * Holds a monitor category's id and name, returned as stored without trimming or null defaults.
 */
package com.welnonex.ashvattha.model;

public class MonitorCategory {
    private String monm_id;
    private String monm_name;

    public String getMonm_id() {
        return monm_id;
    }

    public void setMonm_id(String monm_id) {
        this.monm_id = monm_id;
    }

    public String getMonm_name() {
        return monm_name;
    }

    public void setMonm_name(String monm_name) {
        this.monm_name = monm_name;
    }
}
