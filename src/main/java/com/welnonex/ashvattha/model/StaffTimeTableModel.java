/*
 * Carries a grid of cell strings plus grpname, instname and two limit values. The grid has
 * fifty-four slot fields, nine for each of six prefixes from monday to satday. Each slot getter
 * turns a null field into an empty string, so callers can concatenate or compare cells without
 * null checks. The two limit getters fall back to "8" and "5" instead. Setters store whatever they
 * receive, including null, and the substitution is repeated on every read, so the stored field and
 * the value a caller sees can differ.
 */
package com.welnonex.ashvattha.model;

public class StaffTimeTableModel {
    /**
     * grpname and instname have no null fallback: their getters return null until set, unlike
     * every slot getter below.
     */
    private String grpname;
    private String instname;
    /**
     * Both limits are kept as strings and nothing here parses or checks them. A caller wanting an
     * int must parse the getter's result itself and handle any text, such as "abc", that the
     * setter accepted.
     */
    private String maximumhours;
    private String maximumdays;
    /**
     * Nine monday-prefixed cells run from mondayone to mondaynine. Each later prefix repeats the
     * same nine suffixes in the same order, so the grid is six rows of nine.
     */
    private String mondayone;
    private String mondaytwo;
    private String mondaythr;
    private String mondayfour;
    private String mondayfive;
    private String mondaysix;
    private String mondayseven;
    private String mondayeight;
    private String mondaynine;
    /**
     * The prefix is spelled tueday and the accessors follow that spelling, so code that builds
     * method names such as getTuesdayone from full day names finds no such method.
     */
    private String tuedayone;
    private String tuedaytwo;
    private String tuedaythr;
    private String tuedayfour;
    private String tuedayfive;
    private String tuedaysix;
    private String tuedayseven;
    private String tuedayeight;
    private String tuedaynine;
    /**
     * The wedday row has the same nine suffixes; as with tueday, the accessor names use this
     * spelling, for example getWeddayone.
     */
    private String weddayone;
    private String weddaytwo;
    private String weddaythr;
    private String weddayfour;
    private String weddayfive;
    private String weddaysix;
    private String weddayseven;
    private String weddayeight;
    private String weddaynine;
   /**
    * The thuday row is declared like the rows above; only the indentation differs from here to
    * satdaynine.
    */
   private String thudayone;
   private String thudaytwo;
   private String thudaythr;
   private String thudayfour;
   private String thudayfive;
   private String thudaysix;
   private String thudayseven;
   private String thudayeight;
   private String thudaynine;
   /**
    * Of the six prefixes, only this one and monday match a full day name.
    */
   private String fridayone;
   private String fridaytwo;
   private String fridaythr;
   private String fridayfour;
   private String fridayfive;
   private String fridaysix;
   private String fridayseven;
   private String fridayeight;
   private String fridaynine;
   /**
    * The satday row closes the grid. No sunday prefix exists here, whereas TimeTableModel carries
    * a sunday list.
    */
   private String satdayone;
   private String satdaytwo;
   private String satdaythr;
   private String satdayfour;
   private String satdayfive;
   private String satdaysix;
   private String satdayseven;
   private String satdayeight;
   private String satdaynine;

    public String getGrpname() {
        return grpname;
    }

    public void setGrpname(String grpname) {
        this.grpname = grpname;
    }

    public String getInstname() {
        return instname;
    }

    public void setInstname(String instname) {
        this.instname = instname;
    }

    /**
     * Falls back to "8" only when the field is null. setMaximumhours("") makes this return ""
     * rather than "8", because the check is == null with no trim or empty test, unlike Task's
     * getters.
     */
    public String getMaximumhours() {
        if (maximumhours == null)
            return "8";
        return maximumhours;
    }

    /**
     * Passing null here brings back the "8" default on the next read, since the field itself never
     * holds the default.
     */
    public void setMaximumhours(String maximumhours) {
        this.maximumhours = maximumhours;
    }

    /**
     * Applies the same null-only rule with "5": an unset field returns "5", "" returns "", and "3"
     * returns "3".
     */
    public String getMaximumdays() {
        if (maximumdays == null)
            return "5";
        return maximumdays;
    }

    /**
     * The value is stored untouched. "5" is not checked against the six row prefixes, and no
     * getter limits what it returns by this value.
     */
    public void setMaximumdays(String maximumdays) {
        this.maximumdays = maximumdays;
    }

    /**
     * Returns "" for a null cell and otherwise the stored text unchanged, without trimming, so a
     * cell set to " " reads back as " ". Every slot getter through getSatdaynine follows this
     * pattern.
     */
    public String getMondayone() {
        if (mondayone==null)
            return "";
        return mondayone;
    }

    /**
     * Accepts null to clear the cell, after which getMondayone reads "" again. All slot setters
     * behave this way.
     */
    public void setMondayone(String mondayone) {
        this.mondayone = mondayone;
    }

    public String getMondaytwo() {
        if (mondaytwo==null)
            return "";
        return mondaytwo;
    }

    public void setMondaytwo(String mondaytwo) {
        this.mondaytwo = mondaytwo;
    }

    public String getMondaythr() {
        if (mondaythr==null)
            return "";
        return mondaythr;
    }

    public void setMondaythr(String mondaythr) {
        this.mondaythr = mondaythr;
    }

    public String getMondayfour() {
        if (mondayfour==null)
            return "";
        return mondayfour;
    }

    public void setMondayfour(String mondayfour) {
        this.mondayfour = mondayfour;
    }

    public String getMondayfive() {
        if (mondayfive==null)
            return "";
        return mondayfive;
    }

    public void setMondayfive(String mondayfive) {
        this.mondayfive = mondayfive;
    }

    public String getMondaysix() {
        if (mondaysix==null)
            return "";
        return mondaysix;
    }

    public void setMondaysix(String mondaysix) {
        this.mondaysix = mondaysix;
    }

    public String getMondayseven() {
        if (mondayseven==null)
            return "";
        return mondayseven;
    }

    public void setMondayseven(String mondayseven) {
        this.mondayseven = mondayseven;
    }

    public String getMondayeight() {
        if (mondayeight==null)
            return "";
        return mondayeight;
    }

    public void setMondayeight(String mondayeight) {
        this.mondayeight = mondayeight;
    }

    /**
     * The class does not tie the slot count to maximumhours: with the default "8", mondaynine
     * still stores and returns a value like any other cell.
     */
    public String getMondaynine() {
        if (mondaynine==null)
            return "";
        return mondaynine;
    }

    public void setMondaynine(String mondaynine) {
        this.mondaynine = mondaynine;
    }

    /**
     * On a fresh object getTuedayone() returns "", because the field starts null.
     */
    public String getTuedayone() {
        if (tuedayone==null)
            return "";
        return tuedayone;
    }

    public void setTuedayone(String tuedayone) {
        this.tuedayone = tuedayone;
    }

    public String getTuedaytwo() {
        if (tuedaytwo==null)
            return "";
        return tuedaytwo;
    }

    public void setTuedaytwo(String tuedaytwo) {
        this.tuedaytwo = tuedaytwo;
    }

    public String getTuedaythr() {
        if (tuedaythr==null)
            return "";
        return tuedaythr;
    }

    public void setTuedaythr(String tuedaythr) {
        this.tuedaythr = tuedaythr;
    }

    public String getTuedayfour() {
        if (tuedayfour==null)
            return "";
        return tuedayfour;
    }

    public void setTuedayfour(String tuedayfour) {
        this.tuedayfour = tuedayfour;
    }

    public String getTuedayfive() {
        if (tuedayfive==null)
            return "";
        return tuedayfive;
    }

    public void setTuedayfive(String tuedayfive) {
        this.tuedayfive = tuedayfive;
    }

    public String getTuedaysix() {
        if (tuedaysix==null)
            return "";
        return tuedaysix;
    }

    public void setTuedaysix(String tuedaysix) {
        this.tuedaysix = tuedaysix;
    }

    public String getTuedayseven() {
        if (tuedayseven==null)
            return "";
        return tuedayseven;
    }

    public void setTuedayseven(String tuedayseven) {
        this.tuedayseven = tuedayseven;
    }

    public String getTuedayeight() {
        if (tuedayeight==null)
            return "";
        return tuedayeight;
    }

    public void setTuedayeight(String tuedayeight) {
        this.tuedayeight = tuedayeight;
    }

    public String getTuedaynine() {
        if (tuedaynine==null)
            return "";
        return tuedaynine;
    }

    public void setTuedaynine(String tuedaynine) {
        this.tuedaynine = tuedaynine;
    }

    /**
     * Reading a whole row takes nine getter calls in turn, from getWeddayone to getWeddaynine;
     * this class has no indexed or per-row accessor.
     */
    public String getWeddayone() {
        if (weddayone==null)
            return "";
        return weddayone;
    }

    public void setWeddayone(String weddayone) {
        this.weddayone = weddayone;
    }

    public String getWeddaytwo() {
        if (weddaytwo==null)
            return "";
        return weddaytwo;
    }

    public void setWeddaytwo(String weddaytwo) {
        this.weddaytwo = weddaytwo;
    }

    public String getWeddaythr() {
        if (weddaythr==null)
            return "";
        return weddaythr;
    }

    public void setWeddaythr(String weddaythr) {
        this.weddaythr = weddaythr;
    }

    public String getWeddayfour() {
        if (weddayfour==null)
            return "";
        return weddayfour;
    }

    public void setWeddayfour(String weddayfour) {
        this.weddayfour = weddayfour;
    }

    public String getWeddayfive() {
        if (weddayfive==null)
            return "";
        return weddayfive;
    }

    public void setWeddayfive(String weddayfive) {
        this.weddayfive = weddayfive;
    }

    public String getWeddaysix() {
        if (weddaysix==null)
            return "";
        return weddaysix;
    }

    public void setWeddaysix(String weddaysix) {
        this.weddaysix = weddaysix;
    }

    public String getWeddayseven() {
        if (weddayseven==null)
            return "";
        return weddayseven;
    }

    public void setWeddayseven(String weddayseven) {
        this.weddayseven = weddayseven;
    }

    public String getWeddayeight() {
        if (weddayeight==null)
            return "";
        return weddayeight;
    }

    public void setWeddayeight(String weddayeight) {
        this.weddayeight = weddayeight;
    }

    public String getWeddaynine() {
        if (weddaynine==null)
            return "";
        return weddaynine;
    }

    public void setWeddaynine(String weddaynine) {
        this.weddaynine = weddaynine;
    }

    /**
     * Because these getters never return null, an isEmpty() test on a cell treats an unset cell
     * and an explicitly empty one the same way.
     */
    public String getThudayone() {
        if (thudayone==null)
            return "";
        return thudayone;
    }

    public void setThudayone(String thudayone) {
        this.thudayone = thudayone;
    }

    public String getThudaytwo() {
        if (thudaytwo==null)
            return "";
        return thudaytwo;
    }

    public void setThudaytwo(String thudaytwo) {
        this.thudaytwo = thudaytwo;
    }

    public String getThudaythr() {
        if (thudaythr==null)
            return "";
        return thudaythr;
    }

    public void setThudaythr(String thudaythr) {
        this.thudaythr = thudaythr;
    }

    public String getThudayfour() {
        if (thudayfour==null)
            return "";
        return thudayfour;
    }

    public void setThudayfour(String thudayfour) {
        this.thudayfour = thudayfour;
    }

    public String getThudayfive() {
        if (thudayfive==null)
            return "";
        return thudayfive;
    }

    public void setThudayfive(String thudayfive) {
        this.thudayfive = thudayfive;
    }

    public String getThudaysix() {
        if (thudaysix==null)
            return "";
        return thudaysix;
    }

    public void setThudaysix(String thudaysix) {
        this.thudaysix = thudaysix;
    }

    public String getThudayseven() {
        if (thudayseven==null)
            return "";
        return thudayseven;
    }

    public void setThudayseven(String thudayseven) {
        this.thudayseven = thudayseven;
    }

    public String getThudayeight() {
        if (thudayeight==null)
            return "";
        return thudayeight;
    }

    public void setThudayeight(String thudayeight) {
        this.thudayeight = thudayeight;
    }

    public String getThudaynine() {
        if (thudaynine==null)
            return "";
        return thudaynine;
    }

    public void setThudaynine(String thudaynine) {
        this.thudaynine = thudaynine;
    }

    /**
     * After setFridayone("X"), getFridayone returns "X"; after setFridayone(null), it returns "",
     * not null.
     */
    public String getFridayone() {
        if (fridayone==null)
            return "";
        return fridayone;
    }

    public void setFridayone(String fridayone) {
        this.fridayone = fridayone;
    }

    public String getFridaytwo() {
        if (fridaytwo==null)
            return "";
        return fridaytwo;
    }

    public void setFridaytwo(String fridaytwo) {
        this.fridaytwo = fridaytwo;
    }

    public String getFridaythr() {
        if (fridaythr==null)
            return "";
        return fridaythr;
    }

    public void setFridaythr(String fridaythr) {
        this.fridaythr = fridaythr;
    }

    public String getFridayfour() {
        if (fridayfour==null)
            return "";
        return fridayfour;
    }

    public void setFridayfour(String fridayfour) {
        this.fridayfour = fridayfour;
    }

    public String getFridayfive() {
        if (fridayfive==null)
            return "";
        return fridayfive;
    }

    public void setFridayfive(String fridayfive) {
        this.fridayfive = fridayfive;
    }

    public String getFridaysix() {
        if (fridaysix==null)
            return "";
        return fridaysix;
    }

    public void setFridaysix(String fridaysix) {
        this.fridaysix = fridaysix;
    }

    public String getFridayseven() {
        if (fridayseven==null)
            return "";
        return fridayseven;
    }

    public void setFridayseven(String fridayseven) {
        this.fridayseven = fridayseven;
    }

    public String getFridayeight() {
        if (fridayeight==null)
            return "";
        return fridayeight;
    }

    public void setFridayeight(String fridayeight) {
        this.fridayeight = fridayeight;
    }

    public String getFridaynine() {
        if (fridaynine==null)
            return "";
        return fridaynine;
    }

    public void setFridaynine(String fridaynine) {
        this.fridaynine = fridaynine;
    }

    /**
     * The satday getters end the grid; getSatdaynine and setSatdaynine form the fifty-fourth slot.
     */
    public String getSatdayone() {
        if (satdayone==null)
            return "";
        return satdayone;
    }

    public void setSatdayone(String satdayone) {
        this.satdayone = satdayone;
    }

    public String getSatdaytwo() {
        if (satdaytwo==null)
            return "";
        return satdaytwo;
    }

    public void setSatdaytwo(String satdaytwo) {
        this.satdaytwo = satdaytwo;
    }

    public String getSatdaythr() {
        if (satdaythr==null)
            return "";
        return satdaythr;
    }

    public void setSatdaythr(String satdaythr) {
        this.satdaythr = satdaythr;
    }

    public String getSatdayfour() {
        if (satdayfour==null)
            return "";
        return satdayfour;
    }

    public void setSatdayfour(String satdayfour) {
        this.satdayfour = satdayfour;
    }

    public String getSatdayfive() {
        if (satdayfive==null)
            return "";
        return satdayfive;
    }

    public void setSatdayfive(String satdayfive) {
        this.satdayfive = satdayfive;
    }

    public String getSatdaysix() {
        if (satdaysix==null)
            return "";
        return satdaysix;
    }

    public void setSatdaysix(String satdaysix) {
        this.satdaysix = satdaysix;
    }

    public String getSatdayseven() {
        if (satdayseven==null)
            return "";
        return satdayseven;
    }

    public void setSatdayseven(String satdayseven) {
        this.satdayseven = satdayseven;
    }

    public String getSatdayeight() {
        if (satdayeight==null)
            return "";
        return satdayeight;
    }

    public void setSatdayeight(String satdayeight) {
        this.satdayeight = satdayeight;
    }

    /**
     * This is the last slot getter; it returns "" when unset, like the fifty-three before it.
     */
    public String getSatdaynine() {
        if (satdaynine==null)
            return "";
        return satdaynine;
    }

    public void setSatdaynine(String satdaynine) {
        this.satdaynine = satdaynine;
    }
}
