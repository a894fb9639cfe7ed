/*
 * Maps one JSON object with Gson into several fields: names, class and section, two loosely typed
 * fields, one list of Days per key from monday to sunday, and two Integer limits. Every field
 * carries @SerializedName and @Expose, so each JSON key matches its annotation string even where
 * the Java name differs, as with _class. Getters return fields as stored with no defaults, unlike
 * StaffTimeTableModel. Absent scalars therefore come back null, while absent day keys leave their
 * empty lists in place.
 */
package com.welnonex.ashvattha.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TimeTableModel {

    @SerializedName("grpname")
    @Expose
    private String grpname;
    @SerializedName("instname")
    @Expose
    private String instname;
    /**
     * This uses the same keyword workaround as TeachersModel, but the accessors here are get_class
     * and set_class, so the two models use different method names for the same JSON key.
     */
    @SerializedName("class")
    @Expose
    private String _class;
    @SerializedName("section")
    @Expose
    private String section;
    /**
     * This field and clasteacherno are typed as Object, so Gson picks the Java type from the JSON
     * value. A string gives String, a number gives Double and an object gives a map, so callers
     * must check the type before casting.
     */
    @SerializedName("classteach")
    @Expose
    private Object classteach;
    @SerializedName("clasteacherno")
    @Expose
    private Object clasteacherno;
    /**
     * Each day list starts empty and is replaced when Gson finds its key, so a day absent from the
     * JSON stays an empty list rather than null.
     */
    @SerializedName("monday")
    @Expose
    private List<Days> monday = new ArrayList<Days>();
    @SerializedName("tuesday")
    @Expose
    private List<Days> tuesday = new ArrayList<Days>();
    @SerializedName("wednesday")
    @Expose
    private List<Days> wednesday = new ArrayList<Days>();
    @SerializedName("thursday")
    @Expose
    private List<Days> thursday = new ArrayList<Days>();
    @SerializedName("friday")
    @Expose
    private List<Days> friday = new ArrayList<Days>();
    @SerializedName("saturday")
    @Expose
    private List<Days> saturday = new ArrayList<Days>();
    @SerializedName("sunday")
    @Expose
    private List<Days> sunday = new ArrayList<Days>();
    /**
     * Stored as Integer with no getter default. With no maximumhours key the getter returns null,
     * and unboxing that to int throws NullPointerException; there is no "8" fallback as in
     * StaffTimeTableModel.
     */
    @SerializedName("maximumhours")
    @Expose
    private Integer maximumhours;
    @SerializedName("maximumdays")
    @Expose
    private Integer maximumdays;

    /**
     * 
     * @return
     *         The grpname
     */
    public String getGrpname() {
        return grpname;
    }

    /**
     * 
     * @param grpname
     *            The grpname
     */
    public void setGrpname(String grpname) {
        this.grpname = grpname;
    }

    /**
     * 
     * @return
     *         The instname
     */
    public String getInstname() {
        return instname;
    }

    /**
     * 
     * @param instname
     *            The instname
     */
    public void setInstname(String instname) {
        this.instname = instname;
    }

    /**
     * 
     * @return
     *         The class
     */
    public String get_class() {
        return _class;
    }

    /**
     * 
     * @param _class
     *            The class
     */
    public void set_class(String _class) {
        this._class = _class;
    }

    /**
     * 
     * @return
     *         The section
     */
    public String getSection() {
        return section;
    }

    /**
     * 
     * @param section
     *            The section
     */
    public void setSection(String section) {
        this.section = section;
    }

    /**
     * 
     * @return
     *         The classteach
     */
    public Object getClassteach() {
        return classteach;
    }

    /**
     * 
     * @param classteach
     *            The classteach
     */
    public void setClassteach(Object classteach) {
        this.classteach = classteach;
    }

    /**
     * 
     * @return
     *         The clasteacherno
     */
    public Object getClasteacherno() {
        return clasteacherno;
    }

    /**
     * 
     * @param clasteacherno
     *            The clasteacherno
     */
    public void setClasteacherno(Object clasteacherno) {
        this.clasteacherno = clasteacherno;
    }

    /**
     * 
     * @return
     *         The monday
     */
    public List<Days> getMonday() {
        // Returns the live list, so changes made through it alter this model; every day getter
        // works this way.
        return monday;
    }

    /**
     * 
     * @param monday
     *            The monday
     */
    public void setMonday(List<Days> monday) {
        this.monday = monday;
    }

    /**
     * 
     * @return
     *         The tuesday
     */
    public List<Days> getTuesday() {
        return tuesday;
    }

    /**
     * 
     * @param tuesday
     *            The tuesday
     */
    public void setTuesday(List<Days> tuesday) {
        this.tuesday = tuesday;
    }

    /**
     * 
     * @return
     *         The wednesday
     */
    public List<Days> getWednesday() {
        return wednesday;
    }

    /**
     * 
     * @param wednesday
     *            The wednesday
     */
    public void setWednesday(List<Days> wednesday) {
        this.wednesday = wednesday;
    }

    /**
     * 
     * @return
     *         The thursday
     */
    public List<Days> getThursday() {
        return thursday;
    }

    /**
     * 
     * @param thursday
     *            The thursday
     */
    public void setThursday(List<Days> thursday) {
        this.thursday = thursday;
    }

    /**
     * 
     * @return
     *         The friday
     */
    public List<Days> getFriday() {
        return friday;
    }

    /**
     * 
     * @param friday
     *            The friday
     */
    public void setFriday(List<Days> friday) {
        this.friday = friday;
    }

    /**
     * 
     * @return
     *         The saturday
     */
    public List<Days> getSaturday() {
        return saturday;
    }

    /**
     * 
     * @param saturday
     *            The saturday
     */
    public void setSaturday(List<Days> saturday) {
        this.saturday = saturday;
    }

    /**
     * 
     * @return
     *         The sunday
     */
    public List<Days> getSunday() {
        return sunday;
    }

    /**
     * 
     * @param sunday
     *            The sunday
     */
    public void setSunday(List<Days> sunday) {
        // Every day setter accepts null, after which its getter returns null instead of an empty
        // list.
        this.sunday = sunday;
    }

    /**
     * 
     * @return
     *         The maximumhours
     */
    public Integer getMaximumhours() {
        return maximumhours;
    }

    /**
     * 
     * @param maximumhours
     *            The maximumhours
     */
    public void setMaximumhours(Integer maximumhours) {
        this.maximumhours = maximumhours;
    }

    /**
     * 
     * @return
     *         The maximumdays
     */
    public Integer getMaximumdays() {
        // Returns null when the JSON had no maximumdays key; unlike StaffTimeTableModel's getter,
        // there is no "5" default.
        return maximumdays;
    }

    /**
     * 
     * @param maximumdays
     *            The maximumdays
     */
    public void setMaximumdays(Integer maximumdays) {
        this.maximumdays = maximumdays;
    }
}
