/*
 * Gson-mapped fee line that also holds local selection state. The JSON fields carry @Expose and
 * @SerializedName, so the key names in the annotations decide the mapping. The pending and pay-now
 * getters replace null or blank values with zero strings, so callers can parse them without a null
 * check. The other getters return raw values.
 */
package com.welnonex.ashvattha.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeesModel {

    private boolean isChecked;

    @Expose
    @SerializedName("fee_name")
    private String feeName;
    @Expose
    @SerializedName("fee_status")
    private String feeStatus;
    @Expose
    @SerializedName("fee_amount")
    private String fee_amount;
    @Expose
    @SerializedName("fee_pending")
    private String fee_pending;
    @Expose
    @SerializedName("fee_paynow")
    private String fee_paynow;
    @Expose
    @SerializedName("fee_bankmerc")
    private String fee_bankmerc;
    @Expose
    @SerializedName("fee_bankname")
    private String fee_bankname;
    @Expose
    @SerializedName("fee_feeid")
    private String fee_feeid;
    /**
     * Held as the raw text from the JSON and returned unchanged by its getter.
     */
    @Expose
    @SerializedName("fee_apikey")
    private String fee_apikey;


    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public String getFeeStatus() {
        return feeStatus;
    }

    public void setFeeStatus(String feeStatus) {
        this.feeStatus = feeStatus;
    }

    public String getFee_amount() {
        return fee_amount;
    }

    public void setFee_amount(String fee_amount) {
        this.fee_amount = fee_amount;
    }

    /**
     * Null or blank returns "0.0"; any other value is returned untrimmed, so " 250 " comes back
     * with its spaces, and a caller parsing it may need to trim.
     */
    public String getFee_pending() {
        return (fee_pending!=null && !fee_pending.trim().isEmpty())? fee_pending : "0.0";
    }

    public void setFee_pending(String fee_pending) {
        this.fee_pending = fee_pending;
    }

    /**
     * Null or blank returns "0", not "0.0" as the pending getter does; other values are returned
     * untrimmed, the same way.
     */
    public String getFee_paynow() {
        return (fee_paynow!=null && !fee_paynow.trim().isEmpty())? fee_paynow :"0";
    }

    public void setFee_paynow(String fee_paynow) {
        this.fee_paynow = fee_paynow;
    }

    public String getFee_bankmerc() {
        return fee_bankmerc;
    }

    public void setFee_bankmerc(String fee_bankmerc) {
        this.fee_bankmerc = fee_bankmerc;
    }

    public String getFee_bankname() {
        return fee_bankname;
    }

    public void setFee_bankname(String fee_bankname) {
        this.fee_bankname = fee_bankname;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getFee_feeid() {
        return fee_feeid;
    }

    public void setFee_feeid(String fee_feeid) {
        this.fee_feeid = fee_feeid;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getFee_apikey() {
        return fee_apikey;
    }

    public void setFee_apikey(String fee_apikey) {
        this.fee_apikey = fee_apikey;
    }
}
