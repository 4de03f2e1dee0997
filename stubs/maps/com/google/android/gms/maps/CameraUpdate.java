/*
 * Stand-in for the Google Maps renderer, which lives in Google Play services and is not on this
 * machine: only what PreferencesMap calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
