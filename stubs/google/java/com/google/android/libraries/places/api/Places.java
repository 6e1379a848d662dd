/*
 * Stand-in (stubs/google) for the Places SDK's entry point. The stand-in search goes through
 * android's Geocoder and needs no key: initialising only marks the SDK ready.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

public class Places {
    private static boolean initialized;

    public static synchronized void initialize(Context context, String apiKey, Locale locale) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
