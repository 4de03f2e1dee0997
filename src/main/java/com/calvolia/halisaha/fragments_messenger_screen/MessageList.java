/*
 * Lists the stored messages for the contact named in contact_tv and sends replies through the
 * server. A sent message is written to the local database only after the send request gets a
 * reply, as a "right" entry, and then the list is rebuilt from the database. The receiver reacts
 * to the local "messagesListBroadcast" action.
 */
package com.calvolia.halisaha.fragments_messenger_screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.calvolia.halisaha.R;
import com.calvolia.halisaha.adapters.MessageListAdapter;
import com.calvolia.halisaha.database.MessengerDatabase;
import com.calvolia.halisaha.tools.Functions;
import com.calvolia.halisaha.tools.URLs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The conversation with the contact that MessageContacts puts in contact_tv_message_list, with a
 * reply box. A pushed message from that contact reloads it.
 */
public class MessageList extends Fragment {

    View view;
    MessengerDatabase messengerDatabase;
    TextView contact_tv;
    ListView lv_message_list;
    EditText message_et;

    /**
     * Created as a field initialiser, so the instance registered in onActivityCreated is the same
     * one unregistered in onDestroy.
     */
    BroadcastReceiver messagesListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares against the contact currently shown, so messages for other contacts are
            // ignored; a missing extra gives null, which never matches.
            if (contact_tv.getText().toString().equals(intent.getStringExtra("notification_sender"))) {
                loadMessages();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.message_list, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        messengerDatabase = new MessengerDatabase(getActivity());
        contact_tv = (TextView) view.findViewById(R.id.contact_tv_message_list);
        lv_message_list = (ListView) view.findViewById(R.id.lv_message_list);
        message_et = (EditText) view.findViewById(R.id.message_et_message_list);

        // Registered here and unregistered in onDestroy; between those two points every broadcast
        // with this action reaches the receiver.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(messagesListReceiver, new IntentFilter("messagesListBroadcast"));

        view.findViewById(R.id.send_button_message_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messagesListReceiver);
        super.onDestroy();
    }

    public void sendMessage() {
        // Input that is only whitespace trims to empty and is dropped without a request.
        final String message = message_et.getText().toString().trim();
        // Captured before the request, so the reply is stored under the contact the message was
        // sent to even if the shown contact changes meanwhile.
        final String contact = contact_tv.getText().toString();
        if (message.length() == 0) {
            return;
        }

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("sender", getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getString("username", ""));
        hashMap.put("receiver", contact);
        hashMap.put("message", message);

        new Functions().startPOST(getActivity(), new URLs().getFcmSend(), hashMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stored in the form that MyFcmListenerService writes, as an outgoing message.
                Date now = new Date();
                // The time is truncated to the minute with seconds fixed at 00, so 14:37:52 is
                // stored as 14:37:00; Locale.US keeps the digits ASCII.
                messengerDatabase.addMessageContact(contact, message,
                        new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now),
                        new SimpleDateFormat("HH:mm:00", Locale.US).format(now), "right");
                // The box is cleared only when a reply arrives, so a request with no reply leaves
                // the text for another try.
                message_et.setText("");
                loadMessages();
            }
        });
    }

    public void loadMessages() {
        // Builds a new adapter from the database on every call instead of appending, so the list
        // always matches what is stored for the contact.
        lv_message_list.setAdapter(new MessageListAdapter(getActivity(),
                messengerDatabase.getMessages(contact_tv.getText().toString())));
    }
}
