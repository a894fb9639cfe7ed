/*
 * Gson-mapped response that carries tracking credentials and bus contact and schedule details.
 * Each field is bound to a JSON key by @SerializedName, so renaming a Java field is harmless, but
 * changing an annotation value breaks the mapping to the server's key. @Expose marks every field,
 * which matters when the Gson instance is built to exclude fields that lack it. Every property has
 * a getter, a setter and a with* method that returns this, so values can be set in one chained
 * expression. A key missing from the JSON leaves its field null, and the getters return that null
 * unchanged.
 */
package com.welnonex.ashvattha.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BustraxCredentialsResponse {
    @SerializedName("bustraxusername")
    @Expose
    private String bustraxusername;
    /**
     * The password is stored exactly as received and returned as is by its getter.
     */
    @SerializedName("bustraxpassword")
    @Expose
    private String bustraxpassword;
    /**
     * This key is lower-case with no underscore, unlike the bus_ keys below, so the field name and
     * the annotation must both stay as written.
     */
    @SerializedName("busimeino")
    @Expose
    private String busimeino;
    @SerializedName("bus_no")
    @Expose
    private String busNo;
    @SerializedName("bus_driver_contact")
    @Expose
    private String busDriverContact;
    /**
     * The JSON key is spelled "bus_condut_contact", and the annotation must match the server's
     * spelling exactly or the field stays null.
     */
    @SerializedName("bus_condut_contact")
    @Expose
    private String busCondutContact;
    @SerializedName("bus_stop")
    @Expose
    private String busStop;
    /**
     * The morning and evening times are plain strings, and no time parsing happens in this class.
     */
    @SerializedName("bus_morningtime")
    @Expose
    private String busMorningtime;
    @SerializedName("bus_eveningtime")
    @Expose
    private String busEveningtime;

    public String getBustraxusername() {
        return bustraxusername;
    }

    public void setBustraxusername(String bustraxusername) {
        this.bustraxusername = bustraxusername;
    }

    /**
     * Each with* method assigns the field the same way its setter does but returns this, for
     * example new BustraxCredentialsResponse().withBusNo("5").withBusStop("Main") sets both fields
     * in one expression.
     */
    public BustraxCredentialsResponse withBustraxusername(String bustraxusername) {
        this.bustraxusername = bustraxusername;
        return this;
    }

    public String getBustraxpassword() {
        return bustraxpassword;
    }

    public void setBustraxpassword(String bustraxpassword) {
        this.bustraxpassword = bustraxpassword;
    }

    public BustraxCredentialsResponse withBustraxpassword(String bustraxpassword) {
        this.bustraxpassword = bustraxpassword;
        return this;
    }

    public String getBusimeino() {
        return busimeino;
    }

    public void setBusimeino(String busimeino) {
        this.busimeino = busimeino;
    }

    public BustraxCredentialsResponse withBusimeino(String busimeino) {
        this.busimeino = busimeino;
        return this;
    }

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public BustraxCredentialsResponse withBusNo(String busNo) {
        this.busNo = busNo;
        return this;
    }

    public String getBusDriverContact() {
        return busDriverContact;
    }

    public void setBusDriverContact(String busDriverContact) {
        this.busDriverContact = busDriverContact;
    }

    public BustraxCredentialsResponse withBusDriverContact(String busDriverContact) {
        this.busDriverContact = busDriverContact;
        return this;
    }

    public String getBusCondutContact() {
        return busCondutContact;
    }

    public void setBusCondutContact(String busCondutContact) {
        this.busCondutContact = busCondutContact;
    }

    public BustraxCredentialsResponse withBusCondutContact(String busCondutContact) {
        this.busCondutContact = busCondutContact;
        return this;
    }

    public String getBusStop() {
        return busStop;
    }

    public void setBusStop(String busStop) {
        this.busStop = busStop;
    }

    public BustraxCredentialsResponse withBusStop(String busStop) {
        this.busStop = busStop;
        return this;
    }

    public String getBusMorningtime() {
        return busMorningtime;
    }

    public void setBusMorningtime(String busMorningtime) {
        this.busMorningtime = busMorningtime;
    }

    public BustraxCredentialsResponse withBusMorningtime(String busMorningtime) {
        this.busMorningtime = busMorningtime;
        return this;
    }

    public String getBusEveningtime() {
        return busEveningtime;
    }

    public void setBusEveningtime(String busEveningtime) {
        this.busEveningtime = busEveningtime;
    }

    public BustraxCredentialsResponse withBusEveningtime(String busEveningtime) {
        this.busEveningtime = busEveningtime;
        return this;
    }
}
