/*
 * Holds a list of LegsWrapper items; getLegs returns that same list, or null if it was never set.
 */
package com.welnonex.ashvattha.model;

import java.util.ArrayList;

public class RoutesWrapper {

    private ArrayList<LegsWrapper> legs;

    public ArrayList<LegsWrapper> getLegs() {
        return legs;
    }

    public void setLegs(ArrayList<LegsWrapper> legs) {
        this.legs = legs;
    }
}
