/*
 * Lets the player edit game options and saves each one to the private "MySettings" preferences
 * file as soon as it changes. onCreate reads the stored mode, player count, four special-card
 * toggles and their card values, then sets the radio buttons, checkboxes, spinners and collapsible
 * sections to match. After that, the View handlers modeSelect, playerSelect and onCheckboxClicked
 * store the radio and checkbox choices. The spinner listeners from setListener store card values,
 * and expandSpinner lets arrow views open a spinner. Card values are saved in a shifted encoding,
 * so setListener and positionOf must always change together.
 */
package com.meltalio.crazyeightfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

public class Settings extends AppCompatActivity {

    /**
     * Name of the preferences file that every method here opens; code elsewhere that reads these
     * options has to open the same name.
     */
    public static final String SETTINGS = "MySettings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Locking to portrait means rotating the device does not recreate the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        SharedPreferences settings = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);

        RadioButton mode_button_1 = findViewById(R.id.radio1);
        RadioButton mode_button_2 = findViewById(R.id.radio2);

        RadioButton player_button_1 = findViewById(R.id.radio3);
        RadioButton player_button_2 = findViewById(R.id.radio4);
        RadioButton player_button_3 = findViewById(R.id.radio5);

        CheckBox pick_two_select = findViewById(R.id.checkTwo);
        CheckBox pick_five_select = findViewById(R.id.checkFive);
        CheckBox pick_skip_select = findViewById(R.id.checkSkip);
        CheckBox pick_reverse_select = findViewById(R.id.checkReverse);

        Spinner two_spinner = findViewById(R.id.spinnerTwo);
        Spinner five_spinner = findViewById(R.id.spinnerFive);
        Spinner skip_spinner = findViewById(R.id.spinnerSkip);
        Spinner reverse_spinner = findViewById(R.id.spinnerReverse);

        Spinner five_spinner_2 = findViewById(R.id.spinnerFive_2);

        // One value adapter is shared by the four card-value spinners, so they all list the same
        // entries in the same order, which the stored positions depend on. The suit spinner gets
        // its own adapter.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.card_value_spinner, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> adapter_suit = ArrayAdapter.createFromResource(this, R.array.card_suit_spinner, android.R.layout.simple_spinner_item);

        adapter_suit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        two_spinner.setAdapter(adapter);
        five_spinner.setAdapter(adapter);
        skip_spinner.setAdapter(adapter);
        reverse_spinner.setAdapter(adapter);

        five_spinner_2.setAdapter(adapter_suit);

        // Listeners are attached before the stored selections are restored below, so a position
        // set by setSelection can reach onItemSelected and be written back through the same
        // encoding. The keys here must match the ones read below.
        setListener(two_spinner, "twoValue");
        setListener(five_spinner, "fiveValue");
        setListener(five_spinner_2, "five2Value");
        setListener(skip_spinner, "skipValue");
        setListener(reverse_spinner, "reverseValue");

        // A missing key falls back to true, which checks the first mode button.
        boolean mode = settings.getBoolean("gameMode", true);

        if (mode) {
            mode_button_1.setChecked(true);
            mode_button_2.setChecked(false);
        } else {
            mode_button_1.setChecked(false);
            mode_button_2.setChecked(true);
        }

        int players = settings.getInt("numPlayers", 2);

        // A stored count outside 2 to 4 is only displayed as 2; the stored value stays as it is
        // until a player button is clicked.
        if (players < 2 || players > 4) {
            players = 2;
        }

        if (players == 2) {

            player_button_1.setChecked(true);
            player_button_2.setChecked(false);
            player_button_3.setChecked(false);

        } else if (players == 3) {

            player_button_1.setChecked(false);
            player_button_2.setChecked(true);
            player_button_3.setChecked(false);

        } else {

            player_button_1.setChecked(false);
            player_button_2.setChecked(false);
            player_button_3.setChecked(true);

        }

        // Every rule defaults to enabled. Only the enabled branch checks the box; the disabled
        // branch leaves the box in its layout state and just hides the value section. Each section
        // lookup is null-checked, so a layout without that section does not crash.
        boolean two = settings.getBoolean("twosSelected", true);
        // Example: the default 1 is below 7, so positionOf keeps it and the spinner shows position
        // 1.
        int pick_two_value = settings.getInt("twoValue", 1);

        if (two) {
            pick_two_select.setChecked(true);
            RelativeLayout two_select = findViewById(R.id.two_expand);
            if (two_select != null) {
                two_select.setVisibility(View.VISIBLE);
            }
        } else {
            RelativeLayout two_select = findViewById(R.id.two_expand);
            if (two_select != null) {
                two_select.setVisibility(View.GONE);
            }
        }

        two_spinner.setSelection(positionOf(pick_two_value));

        boolean five = settings.getBoolean("fiveSelected", true);
        // Five-rule defaults: card value 11, which positionOf turns into position 10, and suit 3.
        int pick_five_value = settings.getInt("fiveValue", 11);
        int pick_five_2_value = settings.getInt("five2Value", 3);

        if (five) {

            pick_five_select.setChecked(true);
            RelativeLayout five_select_1 = findViewById(R.id.five_expand_1);
            RelativeLayout five_select_2 = findViewById(R.id.five_expand_2);

            if (five_select_1 != null) {
                five_select_1.setVisibility(View.VISIBLE);
            }

            if (five_select_2 != null) {
                five_select_2.setVisibility(View.VISIBLE);
            }

        } else {

            RelativeLayout five_select_1 = findViewById(R.id.five_expand_1);
            RelativeLayout five_select_2 = findViewById(R.id.five_expand_2);

            if (five_select_1 != null) {
                five_select_1.setVisibility(View.GONE);
            }

            if (five_select_2 != null) {
                five_select_2.setVisibility(View.GONE);
            }

        }

        five_spinner.setSelection(positionOf(pick_five_value));
        // The suit is used directly as a spinner position, without positionOf.
        five_spinner_2.setSelection(pick_five_2_value);

        boolean skip = settings.getBoolean("skipSelected", true);
        // Default 10 maps to position 9, and choosing position 9 stores 10 again.
        int pick_skip_value = settings.getInt("skipValue", 10);

        if (skip) {
            pick_skip_select.setChecked(true);
            RelativeLayout skip_select = findViewById(R.id.skip_expand);
            if (skip_select != null) {
                skip_select.setVisibility(View.VISIBLE);
            }
        } else {
            RelativeLayout skip_select = findViewById(R.id.skip_expand);
            if (skip_select != null) {
                skip_select.setVisibility(View.GONE);
            }
        }
        skip_spinner.setSelection(positionOf(pick_skip_value));

        boolean reverse = settings.getBoolean("reverseSelected", true);
        // Default 0 is position 0, the first entry of the value list.
        int pick_reverse_value = settings.getInt("reverseValue", 0);

        if (reverse) {
            pick_reverse_select.setChecked(true);
            RelativeLayout reverse_select = findViewById(R.id.reverse_expand);
            if (reverse_select != null) {
                reverse_select.setVisibility(View.VISIBLE);
            }
        } else {
            RelativeLayout reverse_select = findViewById(R.id.reverse_expand);
            if (reverse_select != null) {
                reverse_select.setVisibility(View.GONE);
            }
        }
        reverse_spinner.setSelection(positionOf(pick_reverse_value));

    }

    /**
     * The spinner position of a stored card: a value below 7 is its own position; from 8 on it
     * stands one place lower, as setListener stores it.
     */
    private static int positionOf(int value) {
        // Undoes the shift in setListener: 12 gives 11, 8 gives 7, 6 gives 6.
        return value < 7 ? value : value - 1;
    }

    /**
     * Saves a spinner's position under VarName each time an item is chosen, skipping the number 7.
     * Positions 0 to 6 are saved as they are and positions from 7 on are saved one higher, so
     * position 7 is stored as 8. Each selection opens the preferences again and applies the change
     * right away.
     */
    private void setListener(Spinner spinner, final String VarName) {

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                SharedPreferences settings = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
                Editor editor = settings.edit();

                // positions from 7 on are stored one higher
                if (position >= 7) {
                    position = position + 1;
                }

                editor.putInt(VarName, position);

                // apply writes to disk in the background, but later reads of these preferences see
                // the new value at once.
                editor.apply();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    /**
     * Saves the game mode from a clicked radio button: radio1 stores true and radio2 stores false.
     * Because mode starts as true, any other view or an unchecked button also stores true.
     */
    public void modeSelect(View view) {

        SharedPreferences settings = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        boolean mode = true;

        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {

            case R.id.radio1:
                if (checked) {
                    mode = true;
                }
                break;

            case R.id.radio2:
                if (checked) {
                    mode = false;
                }
                break;

        }

        Editor editor = settings.edit();
        editor.putBoolean("gameMode", mode);

        editor.apply();

    }

    /**
     * Saves the player count from a clicked radio button: radio3, radio4 and radio5 give 2, 3 and
     * 4. A view matching none of them, or an unchecked button, stores 2, the same fallback
     * onCreate uses.
     */
    public void playerSelect(View view) {

        SharedPreferences settings = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        int players = 2;

        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {

            case R.id.radio3:
                if (checked) {
                    players = 2;
                }
                break;

            case R.id.radio4:
                if (checked) {
                    players = 3;
                }
                break;

            case R.id.radio5:
                if (checked) {
                    players = 4;
                }
                break;

        }

        Editor editor = settings.edit();
        editor.putInt("numPlayers", players);

        editor.apply();

    }

    /**
     * For each rule checkbox, stores its checked state under that rule's key and shows or hides
     * the rule's section to match, the same pairing onCreate restores. The five rule shows or
     * hides both of its sections together. Any other view id changes nothing.
     */
    public void onCheckboxClicked(View view) {

        SharedPreferences settings = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        Editor editor;

        boolean checked = ((CheckBox) view).isChecked();

        switch (view.getId()) {

            case R.id.checkTwo:

                if (checked) {
                    editor = settings.edit();
                    editor.putBoolean("twosSelected", true);

                    editor.apply();

                    RelativeLayout two_select = findViewById(R.id.two_expand);
                    if (two_select != null) {
                        two_select.setVisibility(View.VISIBLE);
                    }

                } else {
                    editor = settings.edit();
                    editor.putBoolean("twosSelected", false);

                    editor.apply();

                    RelativeLayout two_select = findViewById(R.id.two_expand);
                    if (two_select != null) {
                        two_select.setVisibility(View.GONE);
                    }
                }

                break;

            case R.id.checkFive:

                if (checked) {
                    editor = settings.edit();
                    editor.putBoolean("fiveSelected", true);

                    editor.apply();

                    RelativeLayout five_select_1 = findViewById(R.id.five_expand_1);
                    RelativeLayout five_select_2 = findViewById(R.id.five_expand_2);

                    if (five_select_1 != null) {
                        five_select_1.setVisibility(View.VISIBLE);
                    }

                    if (five_select_2 != null) {
                        five_select_2.setVisibility(View.VISIBLE);
                    }

                } else {
                    editor = settings.edit();
                    editor.putBoolean("fiveSelected", false);

                    editor.apply();

                    RelativeLayout five_select_1 = findViewById(R.id.five_expand_1);
                    RelativeLayout five_select_2 = findViewById(R.id.five_expand_2);

                    if (five_select_1 != null) {
                        five_select_1.setVisibility(View.GONE);
                    }
                    if (five_select_2 != null) {
                        five_select_2.setVisibility(View.GONE);
                    }

                }

                break;

            case R.id.checkSkip:

                if (checked) {
                    editor = settings.edit();
                    editor.putBoolean("skipSelected", true);

                    editor.apply();

                    RelativeLayout skip_select = findViewById(R.id.skip_expand);
                    if (skip_select != null) {
                        skip_select.setVisibility(View.VISIBLE);
                    }

                } else {
                    editor = settings.edit();
                    editor.putBoolean("skipSelected", false);

                    editor.apply();

                    RelativeLayout skip_select = findViewById(R.id.skip_expand);

                    if (skip_select != null) {
                        skip_select.setVisibility(View.GONE);
                    }
                }

                break;

            case R.id.checkReverse:

                if (checked) {
                    editor = settings.edit();
                    editor.putBoolean("reverseSelected", true);

                    editor.apply();

                    RelativeLayout reverse_select = findViewById(R.id.reverse_expand);
                    if (reverse_select != null) {
                        reverse_select.setVisibility(View.VISIBLE);
                    }

                } else {
                    editor = settings.edit();
                    editor.putBoolean("reverseSelected", false);

                    editor.apply();

                    RelativeLayout reverse_select = findViewById(R.id.reverse_expand);
                    if (reverse_select != null) {
                        reverse_select.setVisibility(View.GONE);
                    }
                }

                break;
        }

    }

    /**
     * Maps each arrow view to its spinner and opens that spinner's drop-down with performClick, as
     * if the spinner itself had been tapped. Any other id does nothing.
     */
    public void expandSpinner(View view) {

        Spinner spinner;

        switch (view.getId()) {

            case R.id.spinner_arrow_two:
                spinner = findViewById(R.id.spinnerTwo);
                spinner.performClick();
                break;

            case R.id.spinner_arrow_five:
                spinner = findViewById(R.id.spinnerFive);
                spinner.performClick();
                break;

            case R.id.spinner_arrow_five_2:
                spinner = findViewById(R.id.spinnerFive_2);
                spinner.performClick();
                break;

            case R.id.spinner_arrow_skip:
                spinner = findViewById(R.id.spinnerSkip);
                spinner.performClick();
                break;

            case R.id.spinner_arrow_reverse:
                spinner = findViewById(R.id.spinnerReverse);
                spinner.performClick();
                break;

        }

    }

}
