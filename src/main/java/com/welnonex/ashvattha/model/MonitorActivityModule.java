/*
 * Holds one monitor activity row: its id, name and type, a default dropdown text value, and a list
 * of MonitorTypeModel options. It flattens the options into two parallel String arrays whose
 * entries share an index, so names[i] and ids[i] describe the same option.
 */
package com.welnonex.ashvattha.model;

import java.util.List;

public class MonitorActivityModule {
    private String mona_id;
    private String mona_name;
    private String mona_type;
    private List<MonitorTypeModel> mona_dropdownvalues;
    private String mona_dropdowntextbox;

    public String getMona_id() {
        return mona_id;
    }

    public void setMona_id(String mona_id) {
        this.mona_id = mona_id;
    }

    public String getMona_name() {
        return mona_name;
    }

    public void setMona_name(String mona_name) {
        this.mona_name = mona_name;
    }

    public String getMona_type() {
        return mona_type;
    }

    public void setMona_type(String mona_type) {
        this.mona_type = mona_type;
    }

    /**
     * Returns "1" when the stored text is null or blank, and otherwise returns it trimmed; for
     * example " 3 " gives "3" and "  " gives "1".
     */
    public String getMona_dropdowntextbox() {
        if (mona_dropdowntextbox != null && !mona_dropdowntextbox.trim().isEmpty())
            return mona_dropdowntextbox.trim();
        return "1";
    }

    public void setMona_dropdowntextbox(String mona_dropdowntextbox) {
        this.mona_dropdowntextbox = mona_dropdowntextbox;
    }

    public List<MonitorTypeModel> getMona_dropdownvalues() {
        return mona_dropdownvalues;
    }

    public void setMona_dropdownvalues(List<MonitorTypeModel> mona_dropdownvalues) {
        this.mona_dropdownvalues = mona_dropdownvalues;
    }

    /**
     * Returns an empty array, not null, when the option list is null or empty. Each name comes
     * from getType_name, which already yields "" for a missing name.
     */
    public String[] getMona_dropdownvaluesList() {
        if (mona_dropdownvalues == null || mona_dropdownvalues.size() == 0)
            return new String[0];
        else {
            String[] dropdownvaluesList = new String[mona_dropdownvalues.size()];
            for (int i = 0; i < mona_dropdownvalues.size(); i++)
                dropdownvaluesList[i] = mona_dropdownvalues.get(i).getType_name().trim();
            return dropdownvaluesList;
        }
    }

    /**
     * Uses the same loop bounds as the name array, so for an unchanged list its length matches
     * that array and each index pairs an id with its name.
     */
    public String[] getMona_dropdownvaluesIDList() {
        if (mona_dropdownvalues == null || mona_dropdownvalues.size() == 0)
            return new String[0];
        else {
            String[] dropdownvaluesIDList = new String[mona_dropdownvalues.size()];
            for (int i = 0; i < mona_dropdownvalues.size(); i++)
                dropdownvaluesIDList[i] = mona_dropdownvalues.get(i).getType_id().trim();
            return dropdownvaluesIDList;
        }
    }
}
