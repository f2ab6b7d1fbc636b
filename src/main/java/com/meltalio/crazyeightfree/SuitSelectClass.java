/*
 * Shows a title-less dialog with four suit buttons for picking a suit. A tap stores the suit as a
 * number in GameActivity.eightSuit, raises GameActivity.cardsPlayed and closes the dialog; both
 * fields are shared static state read outside this class.
 */
package com.meltalio.crazyeightfree;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

public class SuitSelectClass extends Dialog implements View.OnClickListener {
    public Activity c;
    public ImageButton heart, diamond, club, spade;

    public SuitSelectClass(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.suit_select);

        heart = findViewById(R.id.heart);
        diamond = findViewById(R.id.diamond);
        club = findViewById(R.id.club);
        spade = findViewById(R.id.spade);

        heart.setOnClickListener(this);
        diamond.setOnClickListener(this);
        club.setOnClickListener(this);
        spade.setOnClickListener(this);
    }

    public void onClick(View v) {

        // Suits are numbered hearts 1, diamonds 2, clubs 3 and spades 4. The value 0 remains only
        // when the clicked view is none of the four buttons.
        int selected_suit = 0;

        switch (v.getId()) {

            case R.id.heart:

                selected_suit = 1;

                break;

            case R.id.diamond:

                selected_suit = 2;

                break;

            case R.id.club:

                selected_suit = 3;

                break;

            case R.id.spade:

                selected_suit = 4;

                break;

        }

        // The suit is stored before cardsPlayed is set, so the chosen suit is already in place
        // once the flag is raised.
        GameActivity.eightSuit = selected_suit;
        GameActivity.cardsPlayed = true;

        dismiss();
    }

}
