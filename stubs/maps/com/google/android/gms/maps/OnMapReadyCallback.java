/*
 * Stand-in for the Google Maps renderer, which lives in Google Play services and is not on this
 * machine: only what PreferencesMap calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
