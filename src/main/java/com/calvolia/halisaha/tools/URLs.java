/*
 * Holds the web service addresses for events, user registration, login, profile changes, search
 * and logout, push-notification registration and sending, and message fetching. Each address is a
 * private string fixed at construction, with a getter that returns it unchanged, so every instance
 * gives the same values. All endpoints share one host and folder, so moving the service means
 * editing each field; two event endpoints point at "_v2" scripts.
 */
package com.calvolia.halisaha.tools;

public class URLs {

    private String allEvents = "https://webservice.example/halisaha/webservices/getEvent_v2.php";
    private String addEvent = "https://webservice.example/halisaha/webservices/addEvent_v2.php";
    private String deleteEvent = "https://webservice.example/halisaha/webservices/deleteEvent.php";
    private String userRegister = "https://webservice.example/halisaha/webservices/userRegister.php";
    private String userLogin = "https://webservice.example/halisaha/webservices/userLogin.php";
    private String changeProfile = "https://webservice.example/halisaha/webservices/changeProfile.php";
    private String fcmRegister = "https://webservice.example/halisaha/webservices/fcmRegister.php";
    private String fcmSend = "https://webservice.example/halisaha/webservices/fcmSend.php";
    private String getMessages = "https://webservice.example/halisaha/webservices/getMessages.php";
    private String userSearch = "https://webservice.example/halisaha/webservices/userSearch.php";
    private String userLogout = "https://webservice.example/halisaha/webservices/userLogout.php";

    public String getAllEvents() {
        return allEvents;
    }

    public String getAddEvent() {
        return addEvent;
    }

    public String getDeleteEvent() {
        return deleteEvent;
    }

    public String getUserRegister() {
        return userRegister;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String getChangeProfile() {
        return changeProfile;
    }

    public String getFcmRegister() {
        return fcmRegister;
    }

    public String getFcmSend() {
        return fcmSend;
    }

    public String getGetMessages() {
        return getMessages;
    }

    public String getUserSearch() {
        return userSearch;
    }

    public String getUserLogout() {
        return userLogout;
    }
}
