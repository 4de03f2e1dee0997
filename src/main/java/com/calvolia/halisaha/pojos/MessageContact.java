/*
 * One row of a contact list: the username, the last message text and its date and time. All are
 * strings set only in the constructor, and the date and time are kept as separate unparsed texts.
 */
package com.calvolia.halisaha.pojos;

public class MessageContact {

    private String username;
    private String lastMessage;
    private String lastDate;
    private String lastTime;

    public MessageContact(String username, String lastMessage, String lastDate, String lastTime) {
        this.username = username;
        this.lastMessage = lastMessage;
        this.lastDate = lastDate;
        this.lastTime = lastTime;
    }

    public String getUsername() {
        return username;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getLastTime() {
        return lastTime;
    }

}
