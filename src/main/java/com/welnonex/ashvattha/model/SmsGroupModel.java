/*
 * Holds the smsgrp_id and smsgrp_name strings. Both fields carry @Expose, so a Gson instance built
 * to exclude unexposed fields still reads and writes them, using the Java field names as JSON keys
 * because no @SerializedName is given.
 */
package com.welnonex.ashvattha.model;

import com.google.gson.annotations.Expose;

public class SmsGroupModel {

    @Expose
    private String smsgrp_id;
    @Expose
    private String smsgrp_name;

    public String getSmsgrp_id() {
        return smsgrp_id;
    }

    public void setSmsgrp_id(String smsgrp_id) {
        this.smsgrp_id = smsgrp_id;
    }

    public String getSmsgrp_name() {
        return smsgrp_name;
    }

    public void setSmsgrp_name(String smsgrp_name) {
        this.smsgrp_name = smsgrp_name;
    }
}
