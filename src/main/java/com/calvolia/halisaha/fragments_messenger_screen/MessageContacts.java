/*
 * Lists messaging contacts stored in the local MessengerDatabase and opens a conversation when a
 * contact is picked. onActivityCreated first checks the launching intent for a "list_sender"
 * extra; if present, it jumps straight to that sender's messages on pager page 1. It then fills
 * the contact list and wires two listeners: swipe-to-refresh relaunches MessengerScreen, and a tap
 * loads the chosen contact's messages into the conversation views and pages the pager to them.
 * initializeView must run before those conversation views are used, since it is the only place
 * they are looked up.
 */
package com.calvolia.halisaha.fragments_messenger_screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvolia.halisaha.R;
import com.calvolia.halisaha.activities.MessengerScreen;
import com.calvolia.halisaha.adapters.MessageContactListAdapter;
import com.calvolia.halisaha.adapters.MessageListAdapter;
import com.calvolia.halisaha.database.MessengerDatabase;
import com.calvolia.halisaha.pojos.Message;
import com.calvolia.halisaha.pojos.MessageContact;

import java.util.ArrayList;
import java.util.List;

public class MessageContacts extends Fragment {

    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    View view;
    SharedPreferences sharedPreferences;

    MessengerDatabase messengerDatabase;
    ViewPager viewPager;
    TextView contact_tv;
    ListView lv_message_list;
    ListView lv_message_contacts;
    SwipeRefreshLayout swipe_refresh_layout_message_contacts;
    /**
     * The same list is handed to the contact adapter, so a tapped position indexes it directly.
     */
    List<MessageContact> messageContacts = new ArrayList<>();
    String listMessage = null;
    String listSender = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.message_contacts, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sharedPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);

        messengerDatabase = new MessengerDatabase(getActivity());

        // Extras come from the activity's launch intent; when "list_sender" is absent, nothing is
        // preselected and the pager stays where it is.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            listSender = extras.getString("list_sender");
            listMessage = extras.getString("list_message");
            if (listSender != null) {
                initializeView();
                contact_tv.setText(listSender);
                List<Message> messages = messengerDatabase.getMessages(listSender);
                MessageListAdapter messageListAdapter = new MessageListAdapter(getActivity(), messages);
                lv_message_list.setAdapter(messageListAdapter);
                viewPager.setCurrentItem(1);
            }
        }

        // Found in this fragment's own view, unlike the conversation views, which are looked up
        // through the activity.
        lv_message_contacts = (ListView) view.findViewById(R.id.lv_message_contacts);
        messageContacts = messengerDatabase.getMessageContacts();
        MessageContactListAdapter messageContactListAdapter = new MessageContactListAdapter(getActivity(), messageContacts);
        lv_message_contacts.setAdapter(messageContactListAdapter);

        // Refresh list for getting new contents
        swipe_refresh_layout_message_contacts = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_refresh_layout_message_contacts);
        swipe_refresh_layout_message_contacts.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Relaunching instead of requerying: finishing and restarting MessengerScreen
                // rebuilds this fragment, which reloads contacts from the database.
                Intent intent = new Intent(getActivity(), MessengerScreen.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        lv_message_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Looked up again on each tap, so the conversation page must be present in the
                // activity when a contact is clicked.
                initializeView();

                MessageContact messageContact = messageContacts.get(position);

                String contact = messageContact.getUsername();

                contact_tv.setText(contact);

                List<Message> messages = messengerDatabase.getMessages(contact);
                MessageListAdapter messageListAdapter = new MessageListAdapter(getActivity(), messages);
                lv_message_list.setAdapter(messageListAdapter);

                viewPager.setCurrentItem(1);
            }
        });

    }

    /**
     * Looks up the pager and the conversation page's title and message list on the activity and
     * stores them in fields. The conversation page must be inflated first, or the fields end up
     * null.
     */
    public void initializeView() {
        viewPager =
                (ViewPager) getActivity()
                        .findViewById(R.id.view_pager_messenger_screen);
        contact_tv =
                (TextView) getActivity()
                        .findViewById(R.id.contact_tv_message_list);
        lv_message_list =
                (ListView) getActivity()
                        .findViewById(R.id.lv_message_list);
    }
}
