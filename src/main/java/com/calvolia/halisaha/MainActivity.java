/*
 * Chooses the first screen at launch from an intro flag and a login flag kept in two private
 * preference stores, starts that screen and closes itself.
 */
package com.calvolia.halisaha;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.calvolia.halisaha.activities.IntroScreen;
import com.calvolia.halisaha.activities.LogRegScreen;
import com.calvolia.halisaha.activities.MainScreen;

/**
 * Entry activity that only picks the first real screen from two stored flags and starts it in its
 * place.
 */
public class MainActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences, sharedPreferencesIntro;
    Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        sharedPreferencesIntro = getSharedPreferences("intro", MODE_PRIVATE);

        boolean isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false);
        boolean isIntroWatched = sharedPreferencesIntro.getBoolean("isIntroWatched", false);

        // The intro flag is checked first, so until it is true the login flag is ignored and even
        // a logged-in user lands on the intro screen.
        if (isIntroWatched) {
            if (isLoggedIn) {
                intent = new Intent(MainActivity.this, MainScreen.class);
            } else {
                intent = new Intent(MainActivity.this, LogRegScreen.class);
            }
        } else {
            intent = new Intent(MainActivity.this, IntroScreen.class);
        }

        startActivity(intent);
        // Finishing takes this routing activity off the back stack, so pressing back from the
        // chosen screen does not return here.
        finish();
    }
}
