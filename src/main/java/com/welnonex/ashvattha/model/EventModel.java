/*
 * Start date, name and description of an event as strings; EventsAdapter displays the first two.
 */
package com.welnonex.ashvattha.model;

public class EventModel {
    private String startdate;
    private String name;
    private String description;

    public String getStartdate() {
        return startdate;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
