/*
 * Hosts the feed, add-event and detail pages in one ViewPager, with an options menu for
 * preferences, messages and logout. Logout posts the stored username and, once a reply arrives,
 * clears the login flag and username, empties the local message tables and returns to the login
 * screen.
 */
package com.calvolia.halisaha.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Response;
import com.calvolia.halisaha.R;
import com.calvolia.halisaha.database.MessengerDatabase;
import com.calvolia.halisaha.fragments_main_screen.AddEvent;
import com.calvolia.halisaha.fragments_main_screen.EventDetail;
import com.calvolia.halisaha.fragments_main_screen.NewsFeed;
import com.calvolia.halisaha.tools.Functions;
import com.calvolia.halisaha.tools.ScreenPagerAdapter;
import com.calvolia.halisaha.tools.URLs;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages: 0 the news feed, 1 adding an event, 2 the detail of the event tapped in the feed.
 */
public class MainScreen extends AppCompatActivity {

    /**
     * Menu item ids: onOptionsItemSelected switches on them and the tests click items by these
     * constants, so they must stay distinct.
     */
    public static final int MENU_PREFERENCES = 1;
    public static final int MENU_MESSAGES = 2;
    public static final int MENU_LOGOUT = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_main_screen);
        // NewsFeed fills the detail page's views through the activity, so every page stays created.
        viewPager.setOffscreenPageLimit(2);
        // New fragment instances are made each time the activity is created; because AddEvent and
        // EventDetail restart MainScreen to reload, each reload builds new pages.
        viewPager.setAdapter(new ScreenPagerAdapter(getSupportFragmentManager(),
                new NewsFeed(), new AddEvent(), new EventDetail()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_PREFERENCES, Menu.NONE, "Tercihler");
        menu.add(Menu.NONE, MENU_MESSAGES, Menu.NONE, "Mesajlar");
        menu.add(Menu.NONE, MENU_LOGOUT, Menu.NONE, "Çıkış yap");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_PREFERENCES:
                startActivity(new Intent(this, PreferencesScreen.class));
                return true;
            case MENU_MESSAGES:
                startActivity(new Intent(this, MessengerScreen.class));
                return true;
            case MENU_LOGOUT:
                logout();
                return true;
            default:
                // Ids not added here, such as the home button, fall through to the default
                // handling.
                return super.onOptionsItemSelected(item);
        }
    }

    public void logout() {
        final SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        Map<String, String> hashMap = new HashMap<>();
        // With nothing stored this is an empty username, which is still posted.
        hashMap.put("username", sharedPreferences.getString("username", ""));

        new Functions().startPOST(this, new URLs().getUserLogout(), hashMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // All local clearing happens inside the reply listener, so if no reply arrives the
                // user stays logged in locally.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isLoggedIn", false);
                editor.remove("username");
                editor.apply();

                // Drops the stored conversations so the next user does not see them; the logout
                // test checks that the contacts list is empty afterwards.
                new MessengerDatabase(MainScreen.this).resetTables();

                startActivity(new Intent(MainScreen.this, LogRegScreen.class));
            }
        });
    }
}
