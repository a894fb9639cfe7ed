/*
 * Wraps the list of RoutesWrapper objects. The getter returns the stored list itself rather than a
 * copy, and it returns null until routes are set.
 */
package com.welnonex.ashvattha.model;

import java.util.ArrayList;

public class DistanceWrapper {
    private ArrayList<RoutesWrapper> routes;

    public ArrayList<RoutesWrapper> getRoutes() {
        return routes;
    }

    public void setRoutes(ArrayList<RoutesWrapper> routes) {
        this.routes = routes;
    }
}
