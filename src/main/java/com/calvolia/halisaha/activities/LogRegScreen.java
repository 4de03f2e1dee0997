/*
 * Reads the login and registration forms and checks each one locally through Functions. A POST is
 * sent only when that check returns "OK"; any other check result is shown as an alert. A
 * successful login stores the flag and username in the private "login" preferences that MainScreen
 * and its fragments read, then opens MainScreen. Registration never changes local state, and
 * checkUE turns the server's reply into an alert.
 */
package com.calvolia.halisaha.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.calvolia.halisaha.R;
import com.calvolia.halisaha.tools.Functions;
import com.calvolia.halisaha.tools.URLs;

import java.util.HashMap;
import java.util.Map;

/**
 * Login and registration on one screen.
 */
public class LogRegScreen extends AppCompatActivity {

    Functions functions;
    URLs urls;

    EditText username_et_login, password_et_login;
    EditText username_et_register, email_et_register, phone_et_register, password_et_register, password_again_et_register;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_reg_screen);

        functions = new Functions();
        urls = new URLs();

        username_et_login = (EditText) findViewById(R.id.username_et_login);
        password_et_login = (EditText) findViewById(R.id.password_et_login);
        username_et_register = (EditText) findViewById(R.id.username_et_register);
        email_et_register = (EditText) findViewById(R.id.email_et_register);
        phone_et_register = (EditText) findViewById(R.id.phone_et_register);
        password_et_register = (EditText) findViewById(R.id.password_et_register);
        password_again_et_register = (EditText) findViewById(R.id.password_again_et_register);

        findViewById(R.id.login_button_log_reg_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        findViewById(R.id.register_button_log_reg_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    public void login() {
        // Final because the response listener stores it after the request finishes; the trimmed
        // value is the one that is both checked and sent.
        final String username = username_et_login.getText().toString().trim();
        String password = password_et_login.getText().toString().trim();

        String check = functions.loginCheck(username, password);
        if (!check.equals("OK")) {
            functions.showAlert(this, check);
            return;
        }

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("username", username);
        hashMap.put("password", password);

        functions.startPOST(this, urls.getUserLogin(), hashMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // checkLogin turns the raw reply into "OK" or a message to show; nothing is stored
                // unless it is "OK", which the refused-login test relies on.
                String message = functions.checkLogin(response);
                if (message.equals("OK")) {
                    SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
                    editor.putBoolean("isLoggedIn", true);
                    // The username saved here is what logout, AddEvent, EventDetail and
                    // MessageList later send as the current user.
                    editor.putString("username", username);
                    editor.apply();

                    // Started from the reply listener; this screen is not finished, so it stays
                    // beneath MainScreen on the back stack.
                    startActivity(new Intent(LogRegScreen.this, MainScreen.class));
                } else {
                    functions.showAlert(LogRegScreen.this, message);
                }
            }
        });
    }

    public void register() {
        String username = username_et_register.getText().toString().trim();
        String email = email_et_register.getText().toString().trim();
        String phone = phone_et_register.getText().toString().trim();
        String password = password_et_register.getText().toString().trim();

        // registerCheck runs first and emailCheck runs only if it passed, so with several faults
        // the user sees the registerCheck message. The repeated password is passed as typed, not
        // trimmed.
        String check = functions.registerCheck(phone, username, password, password_again_et_register.getText().toString());
        if (check.equals("OK")) {
            check = functions.emailCheck(email);
        }
        if (!check.equals("OK")) {
            functions.showAlert(this, check);
            return;
        }

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("username", username);
        hashMap.put("email", email);
        hashMap.put("password", password);
        hashMap.put("phone", phone);

        functions.startPOST(this, urls.getUserRegister(), hashMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success and failure both end as an alert; the user stays on this screen and must
                // log in separately.
                functions.showAlert(LogRegScreen.this, functions.checkUE(response));
            }
        });
    }
}
