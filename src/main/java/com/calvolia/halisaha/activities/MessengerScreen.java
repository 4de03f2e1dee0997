package com.calvolia.halisaha.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.calvolia.halisaha.R;
import com.calvolia.halisaha.fragments_messenger_screen.MessageContacts;
import com.calvolia.halisaha.fragments_messenger_screen.MessageList;
import com.calvolia.halisaha.tools.ScreenPagerAdapter;

/**
 * Pages: 0 the contacts, 1 the conversation with the contact tapped or given as "list_sender".
 */
public class MessengerScreen extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messenger_screen);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_messenger_screen);
        viewPager.setAdapter(new ScreenPagerAdapter(getSupportFragmentManager(),
                new MessageContacts(), new MessageList()));
        // The current page is created first: opened at a sender, the conversation page must exist
        // before MessageContacts fills it.
        if (getIntent().getStringExtra("list_sender") != null) {
            viewPager.setCurrentItem(1);
        }
    }
}
