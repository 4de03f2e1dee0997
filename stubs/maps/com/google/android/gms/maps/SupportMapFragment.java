/*
 * Stand-in for the Google Maps renderer, which lives in Google Play services and is not on this
 * machine: only what PreferencesMap calls. The map is a plain area without tiles; a tap on it becomes
 * a LatLng around the camera target and goes to the map's click listener.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(0xFFC8E6C9);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float density = v.getResources().getDisplayMetrics().density;
                    googleMap.tap((event.getX() - v.getWidth() / 2f) / density,
                            (event.getY() - v.getHeight() / 2f) / density);
                }
                return true;
            }
        });
        return view;
    }

    /** Answers later on the main thread, as the real one does; the view exists by then. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }
}
