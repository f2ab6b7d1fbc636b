/*
 * Clicks the start screen's two buttons and checks which activity each would start; under
 * Robolectric startActivity records the intent, and getNextStartedActivity takes the recorded ones
 * off one at a time in order.
 */
package com.meltalio.crazyeightfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void playStartsTheGameAndSettingsTheRulesScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ArrayList<View> buttons = new ArrayList<>();
        // Matches are appended in search order, so index 0 is the Play button and 1 the Settings
        // button as long as each text is found on one view.
        main.getWindow().getDecorView().findViewsWithText(buttons, "Play", View.FIND_VIEWS_WITH_TEXT);
        main.getWindow().getDecorView().findViewsWithText(buttons, "Settings", View.FIND_VIEWS_WITH_TEXT);

        buttons.get(0).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        buttons.get(1).performClick();
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

}
