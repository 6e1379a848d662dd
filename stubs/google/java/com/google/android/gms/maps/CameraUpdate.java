/*
 * Stand-in (stubs/google) for the Maps SDK's CameraUpdate: a new target, a new zoom, or both
 * (null where unchanged).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
