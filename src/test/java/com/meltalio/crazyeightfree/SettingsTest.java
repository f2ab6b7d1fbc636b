/*
 * Checks under Robolectric that the Settings screen shows the stored rules and writes each change
 * to the preferences GameActivity reads. saved reads that same file, and each test gets a fresh
 * application, so stored values do not carry between tests. open builds the screen and idles the
 * looper so posted work has run before the checks.
 */
package com.meltalio.crazyeightfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final SharedPreferences saved = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Settings.SETTINGS, Context.MODE_PRIVATE);

    private Settings open() {
        Settings settings = Robolectric.setupActivity(Settings.class);
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static boolean checked(Settings settings, int id) {
        return ((CompoundButton) settings.findViewById(id)).isChecked();
    }

    private static int position(Settings settings, int id) {
        return ((Spinner) settings.findViewById(id)).getSelectedItemPosition();
    }

    @Test
    public void opensWithTheDefaults() {
        Settings settings = open();
        assertTrue(checked(settings, R.id.radio1) && checked(settings, R.id.radio3));
        for (int id : new int[] {R.id.checkTwo, R.id.checkFive, R.id.checkSkip, R.id.checkReverse}) {
            assertTrue(checked(settings, id));
        }
        for (int id : new int[] {R.id.two_expand, R.id.five_expand_1, R.id.five_expand_2, R.id.skip_expand, R.id.reverse_expand}) {
            assertEquals(View.VISIBLE, settings.findViewById(id).getVisibility());
        }
        // 2, Q of Spades, J, A
        assertEquals(1, position(settings, R.id.spinnerTwo));
        // Past position 6 a position is one below the stored value, since the eight has no place:
        // default value 11 shows at 10, value 10 at 9.
        assertEquals(10, position(settings, R.id.spinnerFive));
        // Position 3 matches the default five2Value 3, which GameActivity turns into suit code 4.
        assertEquals(3, position(settings, R.id.spinnerFive_2));
        assertEquals(9, position(settings, R.id.spinnerSkip));
        assertEquals(0, position(settings, R.id.spinnerReverse));
    }

    @Test
    public void eachChoiceIsStoredAtOnceAndShownAgain() {
        Settings settings = open();
        settings.findViewById(R.id.radio2).performClick();
        settings.findViewById(R.id.radio5).performClick();
        // Clicking the checked box unchecks it, turning the five rule off and hiding both of its
        // expand views.
        settings.findViewById(R.id.checkFive).performClick();
        ((Spinner) settings.findViewById(R.id.spinnerSkip)).setSelection(6);
        ((Spinner) settings.findViewById(R.id.spinnerReverse)).setSelection(7);
        // Idled so that work posted by the clicks and selections has run before the stored values
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(saved.getBoolean("gameMode", true));
        assertEquals(4, saved.getInt("numPlayers", 0));
        assertFalse(saved.getBoolean("fiveSelected", true));
        assertEquals(View.GONE, settings.findViewById(R.id.five_expand_1).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.five_expand_2).getVisibility());
        // Below the gap position and value agree: position 6 stores 6.
        assertEquals(6, saved.getInt("skipValue", 0));
        // Position 7 is the nine: the eight has no place.
        assertEquals(8, saved.getInt("reverseValue", 0));

        // A fresh screen reads its state back from the preferences: stored value 8 returns to
        // position 7.
        settings = open();
        assertTrue(checked(settings, R.id.radio2) && checked(settings, R.id.radio5));
        assertFalse(checked(settings, R.id.checkFive));
        assertEquals(View.GONE, settings.findViewById(R.id.five_expand_2).getVisibility());
        assertEquals(6, position(settings, R.id.spinnerSkip));
        assertEquals(7, position(settings, R.id.spinnerReverse));
    }

    @Test
    public void savedCardsComeBackOnTheirOwnPositions() {
        saved.edit().putInt("twoValue", 11).putInt("reverseValue", 5).commit();
        Settings settings = open();
        // Positions are derived from stored values: 11, past the gap, gives 10; 5, below it, gives
        // 5.
        assertEquals(10, position(settings, R.id.spinnerTwo));
        assertEquals(5, position(settings, R.id.spinnerReverse));
        // Setting the positions on open leaves the stored values as they were: 11 is not turned
        // into 10.
        assertEquals(11, saved.getInt("twoValue", 0));
        assertEquals(5, saved.getInt("reverseValue", 0));
    }

    @Test
    public void anArrowOpensItsSpinner() {
        Settings settings = open();
        // Clicking the arrow opens the five-suit spinner's drop-down as a popup window, which
        // Robolectric records as the latest one.
        settings.findViewById(R.id.spinner_arrow_five_2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The suit list: Hearts, Diamonds, Clubs, Spades.
        assertEquals(4, ((ListView) popup.getContentView()).getCount());
    }

}
