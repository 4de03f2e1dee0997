/*
 * Lets the user pick a point on a Google map. The point is shared with PreferencesMain through the
 * "coordinates" SharedPreferences file. onMapReady places one marker at the stored or default
 * point. Each tap moves that marker and writes the tapped latitude and longitude as strings. The
 * approve button copies the stored point into PreferencesMain's fields and switches the pager back
 * to page 0. onMapReady reads the preferences field, which onActivityCreated sets, so it depends
 * on that call coming first.
 */
package com.calvolia.halisaha.fragments_preferences;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calvolia.halisaha.R;

public class PreferencesMap extends Fragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    SharedPreferences sharedPreferencesCoordinates;

    View view;
    LayoutInflater layoutInflater;
    ViewGroup viewGroup;

    GoogleMap googleMap;
    UiSettings uiSettings;

    /**
     * The single marker: created in onMapReady and moved on each tap, so the map never shows more
     * than one from this class.
     */
    Marker clickMarker = null;

    /**
     * The last tapped point, narrowed to float before being turned into text.
     */
    float latitude, longitude;
    String longitudeS, latitudeS;

    Button approveCoordinates;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.layoutInflater = inflater;
        this.viewGroup = container;

        // The layout is inflated once and reused. The touch listener returns false, so it consumes
        // no touch events.
        if (view == null) {
            view = inflater.inflate(R.layout.preferences_map, container, false);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        // The map is a child fragment looked up on every view creation, and getMapAsync delivers
        // the map to onMapReady later.
        SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map_preferences_map);
        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The same file name PreferencesMain reads its coordinates from.
        sharedPreferencesCoordinates = this.getActivity().getSharedPreferences("coordinates", Context.MODE_PRIVATE);

        approveCoordinates = (Button) this.getActivity().findViewById(R.id.approve_coordinates_buttton);
        approveCoordinates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These EditTexts belong to PreferencesMain's layout, reached through the shared
                // activity.
                EditText latitude_et_pref_main = (EditText) getActivity().findViewById(R.id.latitude_et_preferences_main);
                EditText longitude_et_pref_main = (EditText) getActivity().findViewById(R.id.longitude_et_preferences_main);

                // Copies from storage rather than from the float fields, so with no tap yet the
                // stored or default point is shown.
                latitude_et_pref_main.setText(sharedPreferencesCoordinates.getString("latitude", "41.10465"));
                longitude_et_pref_main.setText(sharedPreferencesCoordinates.getString("longitude", "29.024437"));

                ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.view_pager_preferences);
                viewPager.setCurrentItem(0);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap gMap) {

        // Keeps the first map instance if the callback fires again.
        if (googleMap == null)
            googleMap = gMap;

        // Stored strings are parsed as doubles. Before any tap the defaults apply: 41.10465,
        // 29.024437.
        final LatLng latLngInit = new LatLng(Double.valueOf(sharedPreferencesCoordinates.getString("latitude", "41.10465")), Double.valueOf(sharedPreferencesCoordinates.getString("longitude", "29.024437")));

        // Assigned to clickMarker before the click listener is registered, so taps move this
        // marker instead of adding another.
        clickMarker = googleMap.addMarker(new MarkerOptions()
                .position(latLngInit)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_icon_2)));

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngInit, 12f));
        googleMap.setOnMapClickListener(this);

        uiSettings = googleMap.getUiSettings();

        // The my-location layer is enabled only if either location permission is already granted;
        // no permission is requested here.
        if (ActivityCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A float keeps about seven significant digits, so the stored text can have fewer decimals
        // than the tapped LatLng.
        latitude = (float) latLng.latitude;
        longitude = (float) latLng.longitude;

        latitudeS = String.valueOf(latitude).trim();
        longitudeS = String.valueOf(longitude).trim();

        // The else branch is the normal path, because onMapReady creates the marker before it
        // registers this listener.
        if (clickMarker == null) {
            clickMarker = googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_icon_2)));
        } else {
            clickMarker.setPosition(latLng);
        }

        // apply updates the in-memory values at once and writes to disk later, so the approve
        // button reads the new point at once.
        SharedPreferences.Editor editor = sharedPreferencesCoordinates.edit();
        editor.putString("latitude", latitudeS);
        editor.putString("longitude", longitudeS);
        editor.apply();

    }
}
