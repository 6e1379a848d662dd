/*
 * Stand-in (stubs/google) for Google Play services' LocationSettingsRequest. The stand-in check
 * asks only whether location is on, so the request carries nothing.
 */
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        /** No settings dialog is shown by the stand-in. */
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
