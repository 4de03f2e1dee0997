/*
 * Checks only the phone field locally, then posts the form together with the stored username and
 * search coordinates. A reply of "0" is shown as success and anything else as failure. In either
 * case the activity restarts itself so the feed reloads. The inflated view is cached in a field
 * and reused by every helper.
 */
package com.calvolia.halisaha.fragments_main_screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.calvolia.halisaha.R;
import com.calvolia.halisaha.activities.MainScreen;
import com.calvolia.halisaha.tools.Functions;
import com.calvolia.halisaha.tools.URLs;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds an event of the logged-in user at the point last chosen in preferences.
 */
public class AddEvent extends Fragment {

    /**
     * Kept across onCreateView calls, so when the pager recreates this page the same inflated
     * layout comes back, with whatever was typed in it.
     */
    View view;
    Functions functions;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.add_event, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here rather than in onCreateView, so addEvent must not run before this point; the
        // listener added below can only fire afterwards.
        functions = new Functions();

        view.findViewById(R.id.add_button_add_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEvent();
            }
        });
    }

    public void addEvent() {
        String phone = fieldText(R.id.phone_et_add_event);
        // Only the phone is checked; the other fields are sent as typed, even when empty. The
        // add-event test shows that "5321234567" is refused while "05321234567" goes through.
        String check = functions.phoneCheck(phone);
        if (!check.equals("OK")) {
            functions.showAlert(getActivity(), check);
            return;
        }

        // The same defaults as the preferences screen shows.
        SharedPreferences sharedPreferencesCoordinates = getActivity().getSharedPreferences("coordinates", Context.MODE_PRIVATE);

        Map<String, String> hashMap = new HashMap<>();
        // Missing login data gives an empty username, which is still posted.
        hashMap.put("username", getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getString("username", ""));
        hashMap.put("phone", phone);
        hashMap.put("date", fieldText(R.id.date_et_add_event));
        hashMap.put("time1", fieldText(R.id.time1_et_add_event));
        hashMap.put("time2", fieldText(R.id.time2_et_add_event));
        hashMap.put("number", fieldText(R.id.number_et_add_event));
        hashMap.put("age", fieldText(R.id.age_et_add_event));
        hashMap.put("explanation", fieldText(R.id.explanation_et_add_event));
        hashMap.put("latitude", sharedPreferencesCoordinates.getString("latitude", "41.10465"));
        hashMap.put("longitude", sharedPreferencesCoordinates.getString("longitude", "29.024437"));

        functions.startPOST(getActivity(), new URLs().getAddEvent(), hashMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getActivity(),
                        response.trim().equals("0") ? "Etkinlik eklendi" : "Etkinlik eklenemedi",
                        Toast.LENGTH_LONG).show();
                // Reloads the feed as its own refresh does.
                startActivity(new Intent(getActivity(), MainScreen.class));
                // Finishing the old activity leaves only the newly started MainScreen, so Back
                // does not return to the stale feed.
                getActivity().finish();
            }
        });
    }

    private String fieldText(int id) {
        return ((EditText) view.findViewById(id)).getText().toString().trim();
    }
}
