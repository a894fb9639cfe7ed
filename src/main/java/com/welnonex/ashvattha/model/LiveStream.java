/*
 * Holder for a live stream URL and an institution name, both Strings. Getters return the stored
 * values unchanged, or null when a value is unset.
 */
package com.welnonex.ashvattha.model;

public class LiveStream {

    private String liveurl;
    private String inst_name;

    public String getInst_name() {
        return inst_name;
    }

    public void setInst_name(String inst_name) {
        this.inst_name = inst_name;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }
}
