/*
 * Stand-in for the Google Maps renderer, which lives in Google Play services and is not on this
 * machine: only what PreferencesMap calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
