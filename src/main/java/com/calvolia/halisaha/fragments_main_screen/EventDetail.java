/*
 * Deletes the event shown on this page, identified by the id text that NewsFeed put in its views
 * together with the logged-in username, and then restarts MainScreen. A reply of "0" is shown as
 * deleted, anything else as not deleted.
 */
package com.calvolia.halisaha.fragments_main_screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.calvolia.halisaha.R;
import com.calvolia.halisaha.activities.MainScreen;
import com.calvolia.halisaha.tools.Functions;
import com.calvolia.halisaha.tools.URLs;

import java.util.HashMap;
import java.util.Map;

/**
 * NewsFeed fills this page when an event is tapped; its delete button shows only for the user's
 * own events.
 */
public class EventDetail extends Fragment {

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached so that the views NewsFeed filled are the same ones shown when the pager
        // recreates this page.
        if (view == null) {
            view = inflater.inflate(R.layout.event_detail, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        view.findViewById(R.id.delete_event_button_event_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEvent();
            }
        });
    }

    public void deleteEvent() {
        TextView id_tv_event_detail = (TextView) view.findViewById(R.id.id_tv_event_detail);

        Map<String, String> hashMap = new HashMap<>();
        // The id is read back from the displayed text, so it must already hold an event's id;
        // before any tap it holds whatever the layout defines.
        hashMap.put("id", id_tv_event_detail.getText().toString());
        hashMap.put("username", getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getString("username", ""));

        new Functions().startPOST(getActivity(), new URLs().getDeleteEvent(), hashMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getActivity(),
                        response.trim().equals("0") ? "Etkinlik silindi" : "Etkinlik silinemedi",
                        Toast.LENGTH_LONG).show();
                // Reloads the feed as its own refresh does.
                startActivity(new Intent(getActivity(), MainScreen.class));
                // Finishing drops the stale activity so only the reloaded feed remains.
                getActivity().finish();
            }
        });
    }
}
