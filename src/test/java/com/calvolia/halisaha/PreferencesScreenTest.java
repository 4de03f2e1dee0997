package com.calvolia.halisaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calvolia.halisaha.activities.MainScreen;
import com.calvolia.halisaha.activities.PreferencesScreen;
import com.calvolia.halisaha.fragments_preferences.PreferencesMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private PreferencesScreen screen;

    @Before
    public void openScreen() {
        // setup runs create, start and resume; the idle then runs what setup queued on the main
        // thread.
        screen = Robolectric.buildActivity(PreferencesScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String field(int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /**
     * Fills in a fixed point and the given radius, picks the distance order and presses save. The
     * tests then check either the alert or the next started activity.
     */
    private void save(String radius) {
        ((EditText) screen.findViewById(R.id.latitude_et_preferences_main)).setText("41.2");
        ((EditText) screen.findViewById(R.id.longitude_et_preferences_main)).setText("29.1");
        ((EditText) screen.findViewById(R.id.radius_et_preferences_main)).setText(radius);
        ((RadioButton) screen.findViewById(R.id.radio_distance_preferences_main)).setChecked(true);
        screen.findViewById(R.id.save_button_preferences_main).performClick();
    }

    @Test
    public void savingStoresTheSearchAndReturnsToTheMainScreen() {
        save("25");

        SharedPreferences stored = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        assertEquals("41.2", stored.getString("latitude", null));
        assertEquals("29.1", stored.getString("longitude", null));
        assertEquals("25", stored.getString("radius", null));
        // "1" is the order value that the distance radio button leads to.
        assertEquals("1", stored.getString("order", null));
        assertEquals(MainScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void radiusOverAHundredIsRefused() {
        save("150");

        assertEquals("Mesafe 100 km'den büyük olamaz !", WebServiceTestBase.alertMessage());
        // No key at all is written when the radius is refused.
        assertTrue(context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void tapOnTheMapIsStoredAndApprovedIntoTheForm() {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager_preferences);
        // The map button moves the pager to the map page.
        screen.findViewById(R.id.map_button_preferences_main).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Index 1 is taken to be the map page in the fragment manager's list.
        PreferencesMap page = (PreferencesMap) screen.getSupportFragmentManager().getFragments().get(1);
        // The map is a child fragment of the page, and its view is the area that listens for
        // touches.
        View map = page.getChildFragmentManager().findFragmentById(R.id.map_preferences_map).getView();
        // 100 pixels right of the centre and on its vertical middle, so the tap changes the
        // longitude but not the latitude.
        float x = map.getWidth() / 2f + 100, y = map.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The map reacts on ACTION_UP; the down event comes first, as in a real tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

        SharedPreferences coordinates = context.getSharedPreferences("coordinates", Context.MODE_PRIVATE);
        // With no vertical offset, the stored latitude is the camera target's, within 0.0001.
        assertEquals(41.10465, Double.parseDouble(coordinates.getString("latitude", "0")), 0.0001);
        assertTrue(Double.parseDouble(coordinates.getString("longitude", "0")) > 29.03);

        // Approve returns to page 0, and the fields must hold the stored strings exactly as they
        // are.
        screen.findViewById(R.id.approve_coordinates_buttton).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(coordinates.getString("latitude", null), field(R.id.latitude_et_preferences_main));
        assertEquals(coordinates.getString("longitude", null), field(R.id.longitude_et_preferences_main));
    }
}
