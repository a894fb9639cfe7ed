package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for play-services-places' Place (no registry serves play-services-places): a picked
 * place's name, address and position.
 */
public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
