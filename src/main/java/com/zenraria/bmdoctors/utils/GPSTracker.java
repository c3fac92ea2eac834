package com.zenraria.bmdoctors.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;

/**
 * The device's last known location, read once when created from the enabled location providers
 * (with a location permission granted). A location found is also stored in SharedPrefrence under
 * LATI and LONGI, where the directions links read it.
 */
public class GPSTracker {

    private final Context context;
    private final boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        canGetLocation = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!canGetLocation || !(granted(Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            return;
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest != null) {
            latitude = newest.getLatitude();
            longitude = newest.getLongitude();
            SharedPrefrence prefrence = SharedPrefrence.getInstance(context);
            prefrence.setValue(SharedPrefrence.LATI, String.valueOf(latitude));
            prefrence.setValue(SharedPrefrence.LONGI, String.valueOf(longitude));
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether location (GPS or network) is switched on. */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /** Latitude of the last known location, 0 when there is none. */
    public double getLatitude() {
        return latitude;
    }

    /** Longitude of the last known location, 0 when there is none. */
    public double getLongitude() {
        return longitude;
    }

    /** Asks the user to switch location on, offering the location settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("Location settings")
                .setMessage("Location is not enabled. Do you want to open the settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
