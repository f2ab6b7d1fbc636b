/*
 * Keeps a stack of Robolectric activity controllers as a back stack: the top is the screen that
 * takes taps, unless the latest dialog is showing over it. After each tap the looper runs a minute
 * of simulated time. A started intent is then built into a new activity pushed on top, and
 * finishing activities are popped back to the one below. find and print walk the visible view tree
 * depth-first.
 */
package com.meltalio.crazyeightfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, not a test: starts the launcher screen, taps each text of the comma-separated
 * property taps and prints the screen after each step. Run: mvn -q test -Dtest=Launch -Dtaps=Play,OK
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        stack.push(Robolectric.buildActivity(MainActivity.class).setup());
        print();
        // With no property the default splits into one empty item, and empty items are skipped, so
        // only the start screen is printed.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            View view = find(screen(), tap);
            if (view == null) {
                throw new AssertionError("Nothing on the screen shows " + tap);
            }
            System.out.println("> " + tap);
            view.performClick();
            // A minute of simulated time lets moves posted a second ahead, such as a computer
            // player's, run before the screen is printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            Intent next = shadowOf(stack.peek().get()).getNextStartedActivity();
            if (next != null) {
                // The covered activity is paused and stopped; the new one is built from the intent
                // itself, so its extras reach it.
                stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup());
            }
            // size() > 1 keeps the start screen; the loop repeats in case the uncovered activity
            // is finishing as well.
            while (stack.size() > 1 && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
            }
            print();
        }
    }

    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A closed dialog can still be the latest one, so it counts only while showing.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : stack.peek().get().getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // && binds tighter than ||: the text must match a TextView's text exactly, or any view's
        // content description.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        // The first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void print() {
        System.out.println("---- " + stack.peek().get().getClass().getSimpleName());
        print(screen());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

}
