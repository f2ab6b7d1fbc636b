/*
 * Inflates the start layout and, from its two handlers, starts GameActivity or Settings by an
 * explicit Intent without finishing, so leaving either screen returns here.
 */
package com.meltalio.crazyeightfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The start screen: Play opens the game and Settings the rules screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * The View argument is not read.
     */
    public void play(View view) {
        startActivity(new Intent(this, GameActivity.class));
    }

    public void settings(View view) {
        startActivity(new Intent(this, Settings.class));
    }

}
