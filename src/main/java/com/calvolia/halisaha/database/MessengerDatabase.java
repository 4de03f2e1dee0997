/*
 * Keeps every chat message in one SQLite table, one row per message with contact, text, date, time
 * and a direction marker. addMessageContact writes single rows; getMessageContacts reduces the
 * table to the newest message per contact for a conversation list, getMessages returns one
 * contact's thread with outgoing messages flagged, and resetTables empties the table. Reads pick
 * columns by position, so they depend on the column order fixed in onCreate.
 */
package com.calvolia.halisaha.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvolia.halisaha.pojos.Message;
import com.calvolia.halisaha.pojos.MessageContact;

import java.util.ArrayList;
import java.util.List;

public class MessengerDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "messengerdb";
    private static final String TABLE_NAME = "messengertable";
    /**
     * Column names in the order onCreate declares them; the readers below use indexes 0 to 5 in
     * this same order.
     */
    private static String MSG_ID = "id";
    private static String MSG_SENDER = "sender";
    private static String MSG_MESSAGE = "message";
    private static String MSG_DATE = "date";
    private static String MSG_TIME = "time";
    private static String MSG_DIRECTION = "direction";

    public MessengerDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY is filled in by SQLite when an insert leaves it out, as
        // addMessageContact does.
        String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + "("
                        + MSG_ID + " INTEGER PRIMARY KEY,"
                        + MSG_SENDER + " TEXT,"
                        + MSG_MESSAGE + " TEXT,"
                        + MSG_DATE + " TEXT,"
                        + MSG_TIME + " TEXT,"
                        + MSG_DIRECTION + " TEXT)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The contact is written to the sender column whatever the direction, so all messages
     * exchanged with one contact share that key.
     */
    public void addMessageContact(String contact, String message, String date, String time, String direction) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MSG_SENDER, contact);
        values.put(MSG_MESSAGE, message);
        values.put(MSG_DATE, date);
        values.put(MSG_TIME, time);
        values.put(MSG_DIRECTION, direction);

        db.insert(TABLE_NAME, null, values);
        // The database is closed after each write, so every call reopens it through
        // getWritableDatabase.
        db.close();
    }

    public List<MessageContact> getMessageContacts() {
        List<MessageContact> messageContacts = new ArrayList<>();
        // Names already listed; a contact is added only the first time its name turns up in the
        // backward scan.
        List<String> stringArrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;

        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery,null);

        // Newest rows first, so each contact keeps only its latest message
        if (cursor.moveToLast()) {
            do {
                String username = cursor.getString(1);
                String lastMessage = cursor.getString(2);
                String date = cursor.getString(3);
                String time = cursor.getString(4);
                // Example: rows for A, B, A read backwards give A with its third-row message, then
                // B; the first row for A is skipped because A is already listed.
                if (!stringArrayList.contains(cursor.getString(1))) {
                    stringArrayList.add(cursor.getString(1));
                    MessageContact messageContact = new MessageContact(username, lastMessage, date, time);
                    messageContacts.add(messageContact);
                }
            }while (cursor.moveToPrevious());
        }

        cursor.close();
        return messageContacts;
    }

    public List<Message> getMessages(String sender) {
        List<Message> messages = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + MSG_SENDER + "=?";
        // The contact name is bound as a query argument instead of being concatenated into the
        // SQL.
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(sender)});
        // Only rows stored with direction "right" are flagged; any other value, including the
        // "left" given to incoming messages, shows on the left.
        String direction = "right";

        if (cursor.moveToFirst()) {
            do {
                String messageS = cursor.getString(2);
                String directionS = cursor.getString(5);
                boolean isRight = false;
                if (direction.equals(directionS)) {
                    isRight = true;
                }
                Message message = new Message(messageS, isRight);
                messages.add(message);
            }while (cursor.moveToNext());
        }

        cursor.close();
        return messages;
    }

    /**
     * Deletes every row but keeps the table itself.
     */
    public void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
    }
}
