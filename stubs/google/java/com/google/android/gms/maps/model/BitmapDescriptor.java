/*
 * Stand-in (stubs/google) for the Maps SDK's BitmapDescriptor: the drawable a marker would show.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
