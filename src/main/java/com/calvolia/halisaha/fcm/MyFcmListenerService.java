/*
 * Handles incoming push messages: each one is stamped with the current local date and time, saved
 * as an incoming row in MessengerDatabase, shown as a notification that opens the messenger
 * screen, and broadcast inside the app under the action "messagesListBroadcast" so open screens
 * can refresh. Sender and text come from the message's data map under the keys
 * "notification_sender" and "notification_message".
 */
package com.calvolia.halisaha.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calvolia.halisaha.R;
import com.calvolia.halisaha.activities.MessengerScreen;
import com.calvolia.halisaha.database.MessengerDatabase;

import java.util.Calendar;
import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyFcmListenerService";

    SharedPreferences sharedPreferences;
    MessengerDatabase messengerDatabase;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The preference store and database helper are created again for every message rather than
        // once for the service.
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        messengerDatabase = new MessengerDatabase(getApplicationContext());

        String notification_title = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();

        int year, month, monthFinal, day, hour, minute;
        String yearS, monthS, dayS, hourS, minuteS;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // Calendar months count from 0, so one is added; March comes back as 2 and is stored as
        // "03".
        monthFinal = month + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        yearS = String.valueOf(year);
        monthS = String.valueOf(monthFinal);
        dayS = String.valueOf(day);
        hourS = String.valueOf(hour);
        minuteS = String.valueOf(minute);
        // Parts below 10 get a leading zero so the date reads year-month-day with hyphens, the
        // form MessageContactListAdapter splits and reorders.
        if (day < 10)
            dayS = "0" + dayS;
        if (monthFinal < 10)
            monthS = "0" + monthS;
        if (hour < 10)
            hourS = "0" + hourS;
        if (minute < 10)
            minuteS = "0" + minuteS;

        String sender = sharedPreferences.getString("username", null);
        String notification_sender = data.get("notification_sender");
        String notification_message = data.get("notification_message");
        String realDate = yearS + "-" + monthS + "-" + dayS;
        // Seconds are always ":00" so the time has three parts; MessageContactListAdapter later
        // trims the last three characters to show hours and minutes.
        String realTime = hourS + ":" + minuteS + ":00";

        // "left" marks the message as incoming, so getMessages shows it on the left.
        messengerDatabase.addMessageContact(notification_sender, notification_message, realDate, realTime, "left");

        sendNotification(notification_sender, notification_message);

        Intent intent = new Intent("messagesListBroadcast");
        intent.putExtra("notification_sender", notification_sender);
        intent.putExtra("notification_message", notification_message);
        // A local broadcast only reaches receivers registered in this app's process for the same
        // action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendNotification(String list_sender, String list_message) {
        Intent intent = new Intent(this, MessengerScreen.class);
        // If MessengerScreen is already in the task, the activities above it are cleared and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("list_sender", list_sender);
        intent.putExtra("list_message", list_message);
        // With request code 0 and FLAG_UPDATE_CURRENT, each new notification overwrites the extras
        // of the same pending intent, so it opens the latest sender and message; FLAG_ONE_SHOT
        // lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher_2)
                .setContentTitle(list_sender)
                .setContentText(list_message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Reusing notification id 0 makes each new message replace the previous notification
        // instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
