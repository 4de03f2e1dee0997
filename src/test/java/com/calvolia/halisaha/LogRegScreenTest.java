/*
 * Drives LogRegScreen through its buttons, waiting for each request's answer with awaitAnswer,
 * then checks the alerts, the stored login and the next started activity. Each test opens a fresh
 * screen. The register and logIn helpers fill the forms and click for the test.
 */
package com.calvolia.halisaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.calvolia.halisaha.activities.LogRegScreen;
import com.calvolia.halisaha.activities.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LogRegScreenTest extends WebServiceTestBase {

    private LogRegScreen screen;

    @Before
    public void openScreen() {
        // setup runs the activity through create, start and resume, so onCreate has already wired
        // the buttons.
        screen = Robolectric.buildActivity(LogRegScreen.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void register(String username, String email) throws Exception {
        type(R.id.username_et_register, username);
        type(R.id.email_et_register, email);
        // Phone and both passwords are the same for every registration, so only the username and
        // email vary between calls.
        type(R.id.phone_et_register, "05321234567");
        type(R.id.password_et_register, "gizli123");
        type(R.id.password_again_et_register, "gizli123");
        screen.findViewById(R.id.register_button_log_reg_screen).performClick();
        awaitAnswer();
    }

    private void logIn(String password) throws Exception {
        // Always logs in as "ahmet1", the user each login test registers first.
        type(R.id.username_et_login, "ahmet1");
        type(R.id.password_et_login, password);
        screen.findViewById(R.id.login_button_log_reg_screen).performClick();
        awaitAnswer();
    }

    @Test
    public void registrationSucceedsOnceForAUsername() throws Exception {
        register("ahmet1", "ahmet@example.com");
        assertEquals("Kayıt başarılı", alertMessage());

        // A second registration under the same username but with a different email is refused.
        register("ahmet1", "baska@example.com");
        assertEquals("Bu kullanıcı adı ile daha önce kayıt olunmuş", alertMessage());
    }

    @Test
    public void loginStoresTheUserAndOpensTheMainScreen() throws Exception {
        register("ahmet1", "ahmet@example.com");
        // The password matches the one register typed, so the login succeeds.
        logIn("gizli123");

        SharedPreferences stored = context.getSharedPreferences("login", 0);
        assertTrue(stored.getBoolean("isLoggedIn", false));
        assertEquals("ahmet1", stored.getString("username", null));
        assertEquals(MainScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginIsShownAndNotStored() throws Exception {
        register("ahmet1", "ahmet@example.com");
        logIn("yanlis123");

        assertEquals("Hatalı şifre", alertMessage());
        assertFalse(context.getSharedPreferences("login", 0).getBoolean("isLoggedIn", false));
        // A refused login starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void rejectedFormsSendNothing() throws Exception {
        // "ali" is three characters long, so loginCheck stops it before any request is made.
        type(R.id.username_et_login, "ali");
        type(R.id.password_et_login, "gizli123");
        screen.findViewById(R.id.login_button_log_reg_screen).performClick();
        assertEquals("Kullanıcı adı 5 karakterden kısa olamaz", alertMessage());

        // Email and phone are left empty; emailCheck runs only after registerCheck passes, so the
        // password mismatch is what the alert shows.
        type(R.id.username_et_register, "ahmet1");
        type(R.id.password_et_register, "gizli123");
        type(R.id.password_again_et_register, "gizli124");
        screen.findViewById(R.id.register_button_log_reg_screen).performClick();
        assertEquals("Parolalar eşleşmiyor", alertMessage());

        // startPOST shows its progress dialog before it sends anything.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog));
    }
}
