/*
 * Stand-in (stubs/google) for Google Play services' FusedLocationProviderClient: the last location
 * is android LocationManager's last known one.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        return new Task<>(LocationServices.lastLocation(context));
    }
}
