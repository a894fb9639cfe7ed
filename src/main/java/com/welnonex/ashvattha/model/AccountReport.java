/*
 * Mutable holder for one account report entry, with eight String fields that are read and written
 * only through plain getters and setters. No field is converted, defaulted or checked. A getter
 * returns exactly what was last set, and that is null if the field was never set. Code that
 * formats or sums these entries must handle nulls itself. It must also parse the date and amount
 * text itself.
 */
package com.welnonex.ashvattha.model;

public class AccountReport {

    private String acc_cat;
    private String acc_trans;
    private String acc_cashtype;
    /**
     * The date is kept as text and is never parsed here, so its format is whatever the caller
     * supplies.
     */
    private String acc_date;
    private String acc_inst;
    private String acc_type;
    private String acc_details;
    /**
     * The amount is kept as text, and no numeric check runs here; a non-numeric value is only
     * noticed when a caller tries to parse it.
     */
    private String acc_amount;

    public String getAcc_cat() {
        return acc_cat;
    }

    public void setAcc_cat(String acc_cat) {
        this.acc_cat = acc_cat;
    }

    public String getAcc_cashtype() {
        return acc_cashtype;
    }

    public void setAcc_cashtype(String acc_cashtype) {
        this.acc_cashtype = acc_cashtype;
    }

    public String getAcc_date() {
        return acc_date;
    }

    public void setAcc_date(String acc_date) {
        this.acc_date = acc_date;
    }

    public String getAcc_inst() {
        return acc_inst;
    }

    public void setAcc_inst(String acc_inst) {
        this.acc_inst = acc_inst;
    }

    public String getAcc_type() {
        return acc_type;
    }

    public void setAcc_type(String acc_type) {
        this.acc_type = acc_type;
    }

    public String getAcc_amount() {
        return acc_amount;
    }

    public void setAcc_amount(String acc_amount) {
        this.acc_amount = acc_amount;
    }

    public String getAcc_trans() {
        return acc_trans;
    }

    public void setAcc_trans(String acc_trans) {
        this.acc_trans = acc_trans;
    }

    public String getAcc_details() {
        return acc_details;
    }

    public void setAcc_details(String acc_details) {
        this.acc_details = acc_details;
    }
}
