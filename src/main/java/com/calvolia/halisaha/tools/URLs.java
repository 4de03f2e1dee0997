package com.calvolia.halisaha.tools;

public class URLs {

    private String allEvents = "http://webservice.example/halisaha/webservices/getEvent_v2.php";
    private String addEvent = "http://webservice.example/halisaha/webservices/addEvent_v2.php";
    private String deleteEvent = "http://webservice.example/halisaha/webservices/deleteEvent.php";
    private String userRegister = "http://webservice.example/halisaha/webservices/userRegister.php";
    private String userLogin = "http://webservice.example/halisaha/webservices/userLogin.php";
    private String changeProfile = "http://webservice.example/halisaha/webservices/changeProfile.php";
    private String fcmRegister = "http://webservice.example/halisaha/webservices/fcmRegister.php";
    private String fcmSend = "http://webservice.example/halisaha/webservices/fcmSend.php";
    private String getMessages = "http://webservice.example/halisaha/webservices/getMessages.php";
    private String userSearch = "http://webservice.example/halisaha/webservices/userSearch.php";
    private String userLogout = "http://webservice.example/halisaha/webservices/userLogout.php";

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
