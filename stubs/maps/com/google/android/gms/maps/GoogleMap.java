/*
 * Stand-in for the Google Maps renderer, which lives in Google Play services and is not on this
 * machine: only what PreferencesMap calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;

    public Marker addMarker(MarkerOptions markerOptions) {
        return new Marker(markerOptions.getPosition());
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        target = cameraUpdate.target;
        zoom = cameraUpdate.zoom;
    }

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean myLocationEnabled) {
        this.myLocationEnabled = myLocationEnabled;
    }

    /**
     * A tap dx, dy dp away from the centre of the map: at zoom z the world is 256 * 2^z dp wide,
     * taken as linear around the camera target.
     */
    void tap(float dx, float dy) {
        if (onMapClickListener != null) {
            double degreesPerDp = 360 / (256 * Math.pow(2, zoom));
            onMapClickListener.onMapClick(new LatLng(target.latitude - dy * degreesPerDp,
                    target.longitude + dx * degreesPerDp));
        }
    }
}
