package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for play-services-places' PlacePicker (no registry serves it, and the picker screen is
 * part of Google Play services, which is not rebuilt). The Intent that build gives asks for a
 * place (action com.google.android.gms.location.places.ui.PICK_PLACE); whoever answers it returns
 * the place in the result's extras "name", "address", "latitude" and "longitude" (doubles), which
 * getPlace reads.
 */
public class PlacePicker {

    public static Place getPlace(Context context, final Intent data) {
        final LatLng latLng = new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return data.getStringExtra("name");
            }

            @Override
            public CharSequence getAddress() {
                return data.getStringExtra("address");
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static class IntentBuilder {

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        }
    }
}
