/*
 * Groups a list of Class entries with a list of Section entries, both returned as stored.
 */
package com.welnonex.ashvattha.model;

import java.util.List;

public class ClassSectionModel {
    private List<Class> classes;
    private List<Section> section;

    public List<Class> getClasses() {
        return classes;
    }

    public List<Section> getSection() {
        return section;
    }
}
