/*
 * Immutable holder for one feed event: the poster's picture, the event id and the details entered
 * in AddEvent, all kept as strings. Every field is set once by the constructor.
 */
package com.calvolia.halisaha.pojos;

import android.graphics.Bitmap;

public class Event {

    private Bitmap profilePicture;
    private String id;
    private String username;
    private String phone;
    /**
     * The date string as posted, such as "2026-12-20".
     */
    private String date;
    /**
     * Start and end times already joined, as in "18:00 - 19:30" for an event added with 18:00 and
     * 19:30.
     */
    private String hourInterval;
    private String number;
    private String age;
    private String explanation;
    private String latitude;
    private String longitude;

    /**
     * Arguments follow the field order; since all but the first are Strings, swapped arguments
     * still compile.
     */
    public Event(Bitmap profilePicture, String id, String username, String phone, String date,
                 String hourInterval, String number, String age, String explanation,
                 String latitude, String longitude) {
        this.profilePicture = profilePicture;
        this.id = id;
        this.username = username;
        this.phone = phone;
        this.date = date;
        this.hourInterval = hourInterval;
        this.number = number;
        this.age = age;
        this.explanation = explanation;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Bitmap getProfilePicture() {
        return profilePicture;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getDate() {
        return date;
    }

    public String getHourInterval() {
        return hourInterval;
    }

    public String getNumber() {
        return number;
    }

    public String getAge() {
        return age;
    }

    public String getExplanation() {
        return explanation;
    }

}
