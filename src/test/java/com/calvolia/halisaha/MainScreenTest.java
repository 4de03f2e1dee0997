/*
 * Opens MainScreen with Robolectric over events and users posted straight to the web service. It
 * then checks what the feed lists, what tapping an event fills in, the add and delete flows, the
 * menu and logout. openFeed waits for the feed's first answer before returning, so each test sees
 * a loaded list or the empty-feed toast.
 */
package com.calvolia.halisaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.calvolia.halisaha.activities.LogRegScreen;
import com.calvolia.halisaha.activities.MainScreen;
import com.calvolia.halisaha.activities.MessengerScreen;
import com.calvolia.halisaha.activities.PreferencesScreen;
import com.calvolia.halisaha.database.MessengerDatabase;
import com.calvolia.halisaha.pojos.Event;
import com.calvolia.halisaha.tools.Functions;
import com.calvolia.halisaha.tools.URLs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends WebServiceTestBase {

    private final URLs urls = new URLs();

    private void addEvent(String username, String latitude, String longitude, String date) throws Exception {
        // Posts straight to the add-event URL, skipping AddEvent's phone check, so these test
        // events can carry an empty phone.
        post(urls.getAddEvent(), "username", username, "phone", "", "date", date, "time1", "19:00",
                "time2", "20:00", "number", "10", "age", "20-30", "explanation", "Dostluk maçı",
                "latitude", latitude, "longitude", longitude);
    }

    private MainScreen openFeed() throws Exception {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        awaitAnswer();
        return screen;
    }

    /**
     * Counts the live Volley dispatcher threads, which shows whether a request queue has been
     * stopped.
     */
    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher).count();
    }

    private static ListView feed(MainScreen screen) {
        return (ListView) screen.findViewById(R.id.lv_news_feed);
    }

    private static void tap(ListView list, int position) {
        // Builds the row view for the position and clicks it, as a tap on the list would reach its
        // item click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static String text(MainScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void feedListsTheEventsWithinTheRadiusInTheChosenOrder() throws Exception {
        addEvent("ahmet1", "41.15", "29.05", "2026-12-20");
        addEvent("zeynep1", "41.11", "29.03", "2026-12-21");
        addEvent("mehmet1", "41.5", "29.5", "2026-12-19");
        // Radius 10 and order "1" are stored for the feed to use; commit is used instead of apply
        // so they are written before the screen opens.
        context.getSharedPreferences("preferences", 0).edit().putString("radius", "10").putString("order", "1").commit();
        // Counted before opening so that threads left from earlier work are not taken for this
        // load's queue.
        long threadsBefore = requestThreads();

        ListView list = feed(openFeed());

        // Only two of the three events come back, and order "1" lists zeynep1 before ahmet1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("zeynep1", ((Event) list.getAdapter().getItem(0)).getUsername());
        assertEquals("ahmet1", ((Event) list.getAdapter().getItem(1)).getUsername());
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the two times joined with " - ".
        assertEquals("19:00 - 20:00", ((TextView) row.findViewById(R.id.tv_event_date)).getText().toString());
        assertEquals("Kişi Sayısı: 10", ((TextView) row.findViewById(R.id.tv_player_number)).getText().toString());
        // The load's request queue is stopped once it has answered.
        for (long end = System.currentTimeMillis() + 5000; requestThreads() > threadsBefore && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertEquals(threadsBefore, requestThreads());
    }

    @Test
    public void emptyFeedSaysSo() throws Exception {
        openFeed();
        assertEquals("Gösterilecek öğe bulunamadı.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedEventFillsTheDetailPageWithDeleteOnlyForOwnEvents() throws Exception {
        // Two events at the same point, one for each user, so one feed shows both an own event and
        // a foreign one.
        addEvent("ahmet1", "41.1", "29.02", "2026-12-20");
        addEvent("zeynep1", "41.1", "29.02", "2026-12-21");
        loggedInAs("ahmet1");
        MainScreen screen = openFeed();
        View delete = screen.findViewById(R.id.delete_event_button_event_detail);

        // Position 0 holds ahmet1's event, so after the tap the pager is on page 2 and the delete
        // button is visible.
        tap(feed(screen), 0);
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.view_pager_main_screen)).getCurrentItem());
        assertEquals("ahmet1", text(screen, R.id.username_tv_event_detail));
        assertEquals("2026-12-20", text(screen, R.id.date_tv_event_detail));
        assertEquals(View.VISIBLE, delete.getVisibility());

        tap(feed(screen), 1);
        assertEquals("zeynep1", text(screen, R.id.username_tv_event_detail));
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void deleteRemovesTheEventAndReloadsTheFeed() throws Exception {
        addEvent("ahmet1", "41.1", "29.02", "2026-12-20");
        loggedInAs("ahmet1");
        MainScreen screen = openFeed();
        tap(feed(screen), 0);

        screen.findViewById(R.id.delete_event_button_event_detail).performClick();
        // Waits for the delete request, whose reply triggers the toast and the restart.
        awaitAnswer();

        assertEquals("Etkinlik silindi", ShadowToast.getTextOfLatestToast());
        assertEquals(MainScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Queries the service directly around the deleted event's point; "[]" means no event is
        // left.
        assertEquals("[]", post(urls.getAllEvents(), "latitude", "41.1", "longitude", "29.02", "radius", "30", "order", "2"));
    }

    @Test
    public void addedEventShowsInTheFeedOnceThePhoneIsValid() throws Exception {
        loggedInAs("ahmet1");
        // Stored under "coordinates", the preferences AddEvent reads for the event's point in
        // place of its defaults.
        context.getSharedPreferences("coordinates", 0).edit().putString("latitude", "41.2").putString("longitude", "29.1").commit();
        MainScreen screen = openFeed();
        int[] fields = {R.id.date_et_add_event, R.id.time1_et_add_event, R.id.time2_et_add_event,
                R.id.number_et_add_event, R.id.age_et_add_event, R.id.explanation_et_add_event, R.id.phone_et_add_event};
        String[] values = {"2026-12-24", "18:00", "19:30", "14", "25-35", "Yılbaşı maçı", "5321234567"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }

        screen.findViewById(R.id.add_button_add_event).performClick();
        // The first click must stop at phoneCheck's alert for the number without a leading zero,
        // before any request is made.
        assertEquals(new Functions().phoneCheck("5321234567"), alertMessage());

        ((EditText) screen.findViewById(R.id.phone_et_add_event)).setText("05321234567");
        screen.findViewById(R.id.add_button_add_event).performClick();
        awaitAnswer();
        assertEquals("Etkinlik eklendi", ShadowToast.getTextOfLatestToast());

        Intent reload = shadowOf(screen).getNextStartedActivity();
        // The same point also goes into "preferences" before the reload, so the new feed is opened
        // around where the event was added.
        context.getSharedPreferences("preferences", 0).edit().putString("latitude", "41.2").putString("longitude", "29.1").commit();
        // Builds the restarted activity from the intent AddEvent started, as the system would.
        ListView list = feed(Robolectric.buildActivity(MainScreen.class, reload).setup().get());
        awaitAnswer();
        Event event = (Event) list.getAdapter().getItem(0);
        assertEquals("ahmet1", event.getUsername());
        // The two times entered come back joined as one interval string.
        assertEquals("18:00 - 19:30", event.getHourInterval());
        assertEquals("Yılbaşı maçı", event.getExplanation());
    }

    @Test
    public void menuOpensPreferencesAndMessages() throws Exception {
        MainScreen screen = openFeed();
        // Each click starts one activity, and getNextStartedActivity reads them off in turn.
        shadowOf(screen).clickMenuItem(MainScreen.MENU_PREFERENCES);
        assertEquals(PreferencesScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(MainScreen.MENU_MESSAGES);
        assertEquals(MessengerScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheLoginAndTheMessages() throws Exception {
        loggedInAs("ahmet1");
        MessengerDatabase database = new MessengerDatabase(context);
        // A stored message that logout must erase.
        database.addMessageContact("zeynep1", "Selam", "2026-12-18", "10:00:00", "left");
        MainScreen screen = openFeed();

        shadowOf(screen).clickMenuItem(MainScreen.MENU_LOGOUT);
        awaitAnswer();

        // The default is true, so the assertion passes only if false was actually written.
        assertFalse(context.getSharedPreferences("login", 0).getBoolean("isLoggedIn", true));
        assertNull(context.getSharedPreferences("login", 0).getString("username", null));
        assertTrue(database.getMessageContacts().isEmpty());
        assertEquals(LogRegScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
