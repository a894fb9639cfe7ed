/*
 * Holder for two DistanceAndDurations values, one for distance and one for duration. Both getters
 * return the stored object itself, or null until it is set.
 */
package com.welnonex.ashvattha.model;

public class LegsWrapper {

    private DistanceAndDurations distance;
    private DistanceAndDurations duration;

    public DistanceAndDurations getDistance() {
        return distance;
    }

    public void setDistance(DistanceAndDurations distance) {
        this.distance = distance;
    }

    public DistanceAndDurations getDuration() {
        return duration;
    }

    public void setDuration(DistanceAndDurations duration) {
        this.duration = duration;
    }
}
