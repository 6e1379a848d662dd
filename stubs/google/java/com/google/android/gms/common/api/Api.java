/*
 * Stand-in (stubs/google) for a Google Play services API handle, as passed to
 * GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.common.api;

public class Api {
}
