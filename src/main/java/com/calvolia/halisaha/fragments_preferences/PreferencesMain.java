/*
 * Edits the search settings: a start point, a radius and a sort order, kept in two
 * SharedPreferences files. setTexts fills the fields from the "coordinates" file, where
 * PreferencesMap writes the tapped map point, and from the "preferences" file. The map button
 * switches the pager to the map page. The save button accepts a radius of at most 100, writes
 * every value to "preferences" and opens MainScreen. The views are found through the activity in
 * onActivityCreated, so setTexts can only run after that.
 */
package com.calvolia.halisaha.fragments_preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.calvolia.halisaha.R;
import com.calvolia.halisaha.activities.MainScreen;
import com.calvolia.halisaha.tools.CustomViewPager;

public class PreferencesMain extends Fragment {

    /**
     * The widgets are looked up from the activity's view tree in onActivityCreated, not from this
     * fragment's own view.
     */
    EditText latitude_et_pref, longitude_et_pref, radius_et_pref;
    ImageButton mapButtonPref;
    Button saveEventPref;
    RadioButton order_username, order_distance, order_date;

    SharedPreferences sharedPreferencesPref;
    SharedPreferences sharedPreferencesCoordinates;

    CustomViewPager viewPager;

    /**
     * The inflated layout is cached, so a returning fragment reuses the same widgets instead of
     * inflating new ones.
     */
    View view;

    /**
     * Sort code written on save: "0" username, "1" distance, "2" date. It is refreshed by
     * checkOrder just before use.
     */
    String order = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // On the first call the fields are still null, so texts are loaded later in
        // onActivityCreated. On later calls the view already exists and its fields are reloaded
        // from storage, picking up a point chosen on the map page.
        if (view == null)
            view = inflater.inflate(R.layout.preferences_main, container, false);
        else setTexts();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // "coordinates" is the same file PreferencesMap writes tapped points into; "preferences"
        // holds what this page saves.
        sharedPreferencesPref = this.getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        sharedPreferencesCoordinates = this.getActivity().getSharedPreferences("coordinates", Context.MODE_PRIVATE);

        // Found through the activity because the pager belongs to the hosting layout, not to this
        // fragment.
        viewPager = (CustomViewPager) this.getActivity().findViewById(R.id.view_pager_preferences);

        latitude_et_pref = (EditText) this.getActivity().findViewById(R.id.latitude_et_preferences_main);
        longitude_et_pref = (EditText) this.getActivity().findViewById(R.id.longitude_et_preferences_main);
        radius_et_pref = (EditText) this.getActivity().findViewById(R.id.radius_et_preferences_main);
        mapButtonPref = (ImageButton) this.getActivity().findViewById(R.id.map_button_preferences_main);
        saveEventPref = (Button) this.getActivity().findViewById(R.id.save_button_preferences_main);
        order_username = (RadioButton) this.getActivity().findViewById(R.id.radio_username_preferences_main);
        order_distance = (RadioButton) this.getActivity().findViewById(R.id.radio_distance_preferences_main);
        order_date = (RadioButton) this.getActivity().findViewById(R.id.radio_date_preferences_main);

        // Fills the widgets before the listeners are attached, so the first save sees stored or
        // default values.
        setTexts();

        mapButtonPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 is the map page; its approve button switches back to page 0.
                viewPager.setCurrentItem(1);
            }
        });

        saveEventPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String latitude = latitude_et_pref.getText().toString();
                String longitude = longitude_et_pref.getText().toString();
                // An empty radius field falls back to 10, the same default setTexts shows.
                String radius = "10";

                if (!radius_et_pref.getText().toString().equals("")) {
                    radius = radius_et_pref.getText().toString();
                }

                // Must run before the editor writes order, or a stale selection would be saved.
                checkOrder();

                // The radius text must parse as an integer. Example: "100" saves and navigates,
                // while "150" only shows the dialog and leaves the stored values unchanged.
                if (Integer.valueOf(radius) <= 100) {
                    SharedPreferences.Editor editor = sharedPreferencesPref.edit();
                    editor.putString("latitude", latitude);
                    editor.putString("longitude", longitude);
                    editor.putString("radius", radius);
                    editor.putString("order", order.trim());
                    editor.apply();

                    Toast.makeText(getActivity(), "Ayarlar Kaydedildi", Toast.LENGTH_LONG).show();

                    // MainScreen is opened on top; this activity is not finished here.
                    Intent intent = new Intent(getActivity(), MainScreen.class);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder aDialog = new AlertDialog.Builder(getActivity());
                    aDialog.setMessage("Mesafe 100 km'den büyük olamaz !")
                            .setCancelable(false)
                            .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = aDialog.create();
                    alert.show();
                }

            }
        });

    }

    /**
     * Reads the point from "coordinates" with fixed fallback values, and the radius and order from
     * "preferences". Any stored order other than "0", "1" or "2" checks the username button.
     */
    public void setTexts() {
        latitude_et_pref.setText(sharedPreferencesCoordinates.getString("latitude", "41.10465"));
        longitude_et_pref.setText(sharedPreferencesCoordinates.getString("longitude", "29.024437"));
        radius_et_pref.setText(sharedPreferencesPref.getString("radius", "10"));

        String order = sharedPreferencesPref.getString("order", "0");
        if (order.equals("0")) order_username.setChecked(true);
        else if (order.equals("1")) order_distance.setChecked(true);
        else if (order.equals("2")) order_date.setChecked(true);
        else order_username.setChecked(true);

    }

    /**
     * Anything other than username or distance becomes "2", including the case where no button is
     * checked.
     */
    public void checkOrder() {
        if (order_username.isChecked()) {
            order = "0";
        } else if (order_distance.isChecked()) {
            order = "1";
        } else {
            order = "2";
        }
    }

}
