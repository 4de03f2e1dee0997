/*
 * Gives each subclass test a fresh WebServiceStub that the JVM's HTTPS requests go through, and
 * stops it after the test. It also offers helpers: awaitAnswer drives the main looper until a
 * request's progress dialog closes, alertMessage reads the latest alert, post sends a form to the
 * server to prepare data, and loggedInAs fakes a login. Subclasses use the server field to check
 * what the app sent.
 */
package com.calvolia.halisaha;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import webservice.WebServiceStub;

/**
 * Starts the web-service stand-in for each test and points the app's requests at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebServiceTestBase {

    protected WebServiceStub server;
    /**
     * Set at construction, before subclass field initializers run, so they can use it.
     */
    protected Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new WebServiceStub();
        // Sets JVM-wide proxy properties and the default socket factory for each test, before the
        // test opens any screen.
        server.useAsProxy();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Runs the main thread until the progress dialog of the last request is gone. */
    protected static void awaitAnswer() throws InterruptedException {
        // Ten seconds in all; past that, the assert fails the test.
        long end = System.currentTimeMillis() + 10000;
        Dialog dialog;
        // The loop ends once the latest dialog is not a showing ProgressDialog. That includes no
        // dialog at all (null), so with no request it returns after one pass.
        do {
            assertTrue("no answer from the web service", System.currentTimeMillis() < end);
            // Gives the request's background thread time to run before the main looper is drained.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        } while (dialog instanceof ProgressDialog && dialog.isShowing());
    }

    protected static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Posts as the app does, for what a test needs on the server beforehand. */
    protected static String post(String url, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Reads the arguments as key, value pairs, so an odd count throws at i + 1. Each pair ends
        // with '&'.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the request a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected void loggedInAs(String username) {
        // Mode 0 is MODE_PRIVATE; this is the same "login" file that the app and StartTest read.
        context.getSharedPreferences("login", 0).edit()
                .putBoolean("isLoggedIn", true).putString("username", username).commit();
    }
}
