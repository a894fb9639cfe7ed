/*
 * Holder for a bus record with four String fields. Some getters return display-ready text instead
 * of the raw value: the number and registration getters trim the value and add a separator, or
 * return an empty string. This lets callers join the pieces without checking for null first.
 */
package com.welnonex.ashvattha.model;

public class BustraxAdmin {

    private String busid;
    private String busno;
    private String busimeino;
    private String busregno;

    public String getBusid() {
        return busid;
    }

    public void setBusid(String busid) {
        this.busid = busid;
    }

    /**
     * Trims the number and adds " - ", so " 12 " becomes "12 - "; a null or blank value gives "",
     * so no separator appears.
     */
    public String getBusno() {
        return (busno!=null && !busno.trim().isEmpty())? busno.trim()+" - ": "";
    }

    public void setBusno(String busno) {
        this.busno = busno;
    }

    /**
     * Works the same way with " : " as the separator, so "KA01" becomes "KA01 : "; a null or blank
     * value gives "".
     */
    public String getBusregno() {
        return (busregno!=null && !busregno.trim().isEmpty())? busregno.trim()+" : ":"";
    }

    public void setBusregno(String busregno) {
        this.busregno = busregno;
    }

    /**
     * Trims the value and returns it with no separator; only null maps to "", so a blank value
     * gives "" after trimming.
     */
    public String getBusimeino() {
        return (busimeino==null)? "" : busimeino.trim();
    }

    public void setBusimeino(String busimeino) {
        this.busimeino = busimeino;
    }
}
