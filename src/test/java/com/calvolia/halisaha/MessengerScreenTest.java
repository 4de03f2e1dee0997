package com.calvolia.halisaha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvolia.halisaha.activities.MessengerScreen;
import com.calvolia.halisaha.database.MessengerDatabase;
import com.calvolia.halisaha.fcm.MyFcmListenerService;
import com.calvolia.halisaha.pojos.Message;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MessengerScreenTest extends WebServiceTestBase {

    /**
     * Built when the test instance is created. This works because the base class's context field
     * is set by its own initializer, which runs before this one.
     */
    private final MessengerDatabase database = new MessengerDatabase(context);

    /**
     * Starts the screen with the same "list_sender" extra that the notification's intent carries.
     * With a null sender no extra is added, which is how the contact tests call it.
     */
    private MessengerScreen open(String sender) {
        Intent intent = new Intent(context, MessengerScreen.class);
        if (sender != null) intent.putExtra("list_sender", sender);
        MessengerScreen screen = Robolectric.buildActivity(MessengerScreen.class, intent).setup().get();
        // Runs the work queued on the main thread during setup before the test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static ListView conversation(MessengerScreen screen) {
        return (ListView) screen.findViewById(R.id.lv_message_list);
    }

    private static String rowText(ListView list, int position, int id) {
        // Asks the adapter for a new row with no recycled view, so the text can be read whether or
        // not the list has laid out its children.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void pushedMessageIsStoredNotifiedAndShownInTheOpenConversation() {
        MessengerScreen screen = open("zeynep1");
        // With the "list_sender" extra the pager is on page 1 and the header shows that sender.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager_messenger_screen)).getCurrentItem());
        assertEquals("zeynep1", ((TextView) screen.findViewById(R.id.contact_tv_message_list)).getText().toString());

        Bundle data = new Bundle();
        data.putString("notification_sender", "zeynep1");
        data.putString("notification_message", "Maç kaçta?");
        // The RemoteMessage carries only the Bundle's two data keys, and the service is created
        // afresh for each push.
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> stored = database.getMessages("zeynep1");
        assertEquals("Maç kaçta?", stored.get(0).getMessage());
        // isRight false marks an incoming message; the reply test expects true for one the user
        // sent.
        assertFalse(stored.get(0).isRight());
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // getSavedIntent gives the intent inside the notification's PendingIntent, which is what a
        // tap would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessengerScreen.class.getName(), opens.getComponent().getClassName());
        assertEquals("zeynep1", opens.getStringExtra("list_sender"));
        assertEquals("Maç kaçta?", rowText(conversation(screen), 0, R.id.single_message_tv_model_message));

        // A second sender before the first notification is tapped: the notification opens the second.
        data.putString("notification_sender", "mehmet1");
        // Same Bundle with only the sender changed, and the notification is read back without
        // idling the looper first.
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(data));
        notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("mehmet1", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("list_sender"));
    }

    @Test
    public void contactsShowTheNewestMessageOfEachSender() {
        // The dates are year-month-day and the times have seconds. The last argument is the side:
        // "left" here, and "right" for the user's own reply in the next test.
        database.addMessageContact("zeynep1", "Merhaba", "2026-12-01", "09:05:00", "left");
        database.addMessageContact("zeynep1", "Bu akşamki maça geliyor musun?", "2026-12-02", "18:30:00", "left");
        database.addMessageContact("mehmet1", "Selam", "2026-12-03", "07:00:00", "left");

        ListView contacts = (ListView) open(null).findViewById(R.id.lv_message_contacts);

        // Three rows but two contacts, one per sender.
        assertEquals(2, contacts.getAdapter().getCount());
        // With two rows, zeynep1 at position 1 leaves mehmet1, the sender of the latest message,
        // at position 0.
        assertEquals("zeynep1", rowText(contacts, 1, R.id.sender_tv_message_contacts));
        // The preview keeps the first 15 characters of the newest message and adds "...".
        assertEquals("Bu akşamki maça...", rowText(contacts, 1, R.id.message_tv_message_contacts));
        // The stored year-month-day date is shown as day/month/year, and the time loses its
        // seconds.
        assertEquals("02/12/2026 18:30", rowText(contacts, 1, R.id.date_tv_message_contacts));
    }

    @Test
    public void tappedContactOpensItsConversation() {
        database.addMessageContact("zeynep1", "Merhaba", "2026-12-01", "09:05:00", "left");
        database.addMessageContact("zeynep1", "Geliyorum", "2026-12-01", "09:06:00", "right");
        MessengerScreen screen = open(null);
        ListView contacts = (ListView) screen.findViewById(R.id.lv_message_contacts);

        // Clicks position 0 with a freshly made row as the view and 0 as the id, which calls the
        // list's item click listener.
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);

        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager_messenger_screen)).getCurrentItem());
        assertEquals("zeynep1", ((TextView) screen.findViewById(R.id.contact_tv_message_list)).getText().toString());
        // Both rows, the "left" one and the "right" one, are in the conversation.
        assertEquals(2, conversation(screen).getAdapter().getCount());
    }

    @Test
    public void replyReachesTheServerAndIsStoredAsOutgoing() throws Exception {
        // Puts the username into the "login" preferences; the server check below expects it as the
        // reply's sender.
        loggedInAs("ahmet1");
        MessengerScreen screen = open("zeynep1");
        EditText reply = (EditText) screen.findViewById(R.id.message_et_message_list);
        View send = screen.findViewById(R.id.send_button_message_list);

        reply.setText("  ");
        // A reply of only spaces must not start a request, so no dialog of any kind appears.
        send.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        reply.setText("Geliyorum");
        send.performClick();
        // Waits until the request's progress dialog has closed.
        awaitAnswer();

        assertArrayEquals(new String[]{"ahmet1", "Geliyorum"}, server.messagesFor("zeynep1").get(0));
        // Exactly one entry, so the blank attempt posted nothing.
        assertEquals(1, server.messagesFor("zeynep1").size());
        // isRight true marks the message as outgoing.
        assertTrue(database.getMessages("zeynep1").get(0).isRight());
        assertEquals("Geliyorum", rowText(conversation(screen), 0, R.id.single_message_tv_model_message));
    }
}
