/*
 * Shows the intro layout; its start button records in the private "intro" preferences that the
 * intro was watched, then opens the login and registration screen.
 */
package com.calvolia.halisaha.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calvolia.halisaha.R;

/**
 * First start: once its button is pressed, MainActivity skips this screen for good.
 */
public class IntroScreen extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_screen);

        findViewById(R.id.start_button_intro_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes the flag asynchronously, so the next screen opens without waiting
                // for the disk write.
                SharedPreferences.Editor editor = getSharedPreferences("intro", MODE_PRIVATE).edit();
                editor.putBoolean("isIntroWatched", true);
                editor.apply();

                startActivity(new Intent(IntroScreen.this, LogRegScreen.class));
            }
        });
    }
}
