/*
 * Shows the preference form and its map picker as two pages of a CustomViewPager. The user cannot
 * swipe between them, so the page changes only through setCurrentItem.
 */
package com.calvolia.halisaha.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.calvolia.halisaha.R;
import com.calvolia.halisaha.fragments_preferences.PreferencesMain;
import com.calvolia.halisaha.fragments_preferences.PreferencesMap;
import com.calvolia.halisaha.tools.CustomViewPager;
import com.calvolia.halisaha.tools.ScreenPagerAdapter;

/**
 * Pages: 0 the search point, radius and order, 1 the map that picks the point.
 */
public class PreferencesScreen extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences_screen);

        // The cast requires the layout to declare this pager as CustomViewPager; a plain ViewPager
        // there would throw ClassCastException.
        CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.view_pager_preferences);
        viewPager.setAdapter(new ScreenPagerAdapter(getSupportFragmentManager(),
                new PreferencesMain(), new PreferencesMap()));
    }
}
