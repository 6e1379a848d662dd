/*
 * Stand-in (stubs/google) for Google Play services' connection result. The stand-in client never
 * fails to connect, so this carries nothing.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
