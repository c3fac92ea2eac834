/*
 * Stand-in for Google Places' PlacePicker (places are not rebuilt). The picker Intent is a plain Intent
 * with ACTION_PICK_PLACE; the screen that answers it (a run or a test supplies it) hands back the place
 * as the result Intent's extras EXTRA_NAME and EXTRA_ADDRESS (Strings), EXTRA_LATITUDE and
 * EXTRA_LONGITUDE (doubles).
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_ADDRESS = "place_address";
    public static final String EXTRA_LATITUDE = "place_latitude";
    public static final String EXTRA_LONGITUDE = "place_longitude";

    private PlacePicker() {
    }

    /** The place in a picker result, or null without one. */
    public static Place getPlace(Intent data, Context context) {
        if (data == null) {
            return null;
        }
        return new Place(data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_ADDRESS),
                new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)));
    }

    public static class IntentBuilder {

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
