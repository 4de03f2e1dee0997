/*
 * Checks MainActivity's routing from the "intro" and "login" flags, reading each case from a newly
 * built MainActivity. It also checks that the intro button sets the intro flag and opens
 * LogRegScreen.
 */
package com.calvolia.halisaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvolia.halisaha.activities.IntroScreen;
import com.calvolia.halisaha.activities.LogRegScreen;
import com.calvolia.halisaha.activities.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a new MainActivity on each call, so each route reflects the flags committed just
     * before.
     */
    private String routedTo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainActivityRoutesByTheIntroAndLoginFlags() {
        SharedPreferences login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is in place before routedTo reads it.
        login.edit().putBoolean("isLoggedIn", true).commit();
        // Logged in but with the intro not watched still goes to the intro, so the intro flag is
        // checked first.
        assertEquals(IntroScreen.class.getName(), routedTo());

        context.getSharedPreferences("intro", Context.MODE_PRIVATE).edit().putBoolean("isIntroWatched", true).commit();
        assertEquals(MainScreen.class.getName(), routedTo());

        // Intro watched but logged out leads to the login screen.
        login.edit().putBoolean("isLoggedIn", false).commit();
        assertEquals(LogRegScreen.class.getName(), routedTo());
    }

    @Test
    public void introButtonMarksTheIntroWatchedAndOpensLogin() {
        IntroScreen intro = Robolectric.buildActivity(IntroScreen.class).setup().get();
        // performClick runs the button's handler at once, so the flag and the started activity can
        // be checked right after.
        intro.findViewById(R.id.start_button_intro_screen).performClick();

        assertTrue(context.getSharedPreferences("intro", Context.MODE_PRIVATE).getBoolean("isIntroWatched", false));
        assertEquals(LogRegScreen.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
