/*
 * Shows a title-less message dialog built from static state on GameActivity. When endGame is set
 * it announces the winner; otherwise it names the player who starts. Closing it, by the OK button
 * or by the dialog stopping, reports back through GameActivity flags: backToMain after a finished
 * game and gameStarted before a new one. GameActivity's endGame, winner and startPlayer must
 * therefore be set before the dialog is shown.
 */
package com.meltalio.crazyeightfree;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class InfoDialogClass extends Dialog implements View.OnClickListener {

    public Activity c;
    public Button ok;

    public InfoDialogClass(Activity a) {

        super(a);

        this.c = a;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView; requesting it after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.info_dialog);

        String displayText = "";

        // Player 1 is addressed as "You". A winner or startPlayer outside 1 to 4 matches no case
        // and leaves the message empty.
        if (GameActivity.endGame) {

            switch (GameActivity.winner) {

                case 1:

                    displayText = "You Win!";
                    break;
                case 2:
                    displayText = "Player 2 wins.";
                    break;
                case 3:
                    displayText = "Player 3 wins.";
                    break;
                case 4:
                    displayText = "Player 4 wins.";
                    break;
            }

        } else {

            switch (GameActivity.startPlayer) {

                case 1:
                    displayText = "You will begin this game.";

                    break;
                case 2:
                    displayText = "Player 2 will begin this game.";
                    break;
                case 3:
                    displayText = "Player 3 will begin this game.";
                    break;
                case 4:
                    displayText = "Player 4 will begin this game.";
                    break;
            }

        }

        TextView message = findViewById(R.id.start_text);
        message.setText(displayText);

        ok = findViewById(R.id.ok_button);
        ok.setOnClickListener(this);

    }

    /**
     * Sets the same flag as onStop, then closes the dialog.
     */
    public void onClick(View v) {

        if (GameActivity.endGame) {
            GameActivity.backToMain = true;
        } else {
            GameActivity.gameStarted = true;
        }

        dismiss();
    }

    @Override
    public void onStop() {

        if (GameActivity.endGame) {
            GameActivity.backToMain = true;
        } else {
            GameActivity.gameStarted = true;
        }

        super.onStop();

    }

}
