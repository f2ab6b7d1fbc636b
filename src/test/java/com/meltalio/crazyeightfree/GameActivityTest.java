/*
 * Runs GameActivity under Robolectric from arranged positions. start stores the player count and
 * game mode, then builds a new activity, which deals and shows its start dialog. begin overwrites
 * that deal before OK starts play. Clicks idle the main looper, which runs work already due but
 * not a computer move, since that is posted a second ahead; waitASecond advances the clock to run
 * it.
 */
package com.meltalio.crazyeightfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity game;

    /** The card of a value as Settings stores it and a suit code. */
    private static int card(int value, int suit) {
        return (suit - 1) * 13 + value;
    }

    private static SharedPreferences.Editor rules() {
        // Values written here stay for the rest of the test, so a later start keeps a rule that an
        // earlier edit turned off; commit stores them before the activity is built.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Settings.SETTINGS, Context.MODE_PRIVATE).edit();
    }

    private void start(int players, boolean drawOne) {
        rules().putInt("numPlayers", players).putBoolean("gameMode", drawOne).commit();
        game = Robolectric.setupActivity(GameActivity.class);
    }

    /** Arranges the turn, the top card and a hand, then closes the start dialog. */
    private void begin(int turn, int top, int player, Integer... hand) {
        game.turn = turn;
        // After the deal the pile holds one card, so set(0) replaces the top; the suit must follow
        // it, as the activity took the suit from the dealt card.
        game.pile.set(0, top);
        game.suit = top / 13 + 1;
        // The hand is given before OK, because closing the start dialog rebuilds the hand buttons
        // from the hands; the replaced cards are not returned to the stock, so a card may then
        // appear twice.
        give(player, hand);
        tap(ShadowDialog.getLatestDialog(), R.id.ok_button);
    }

    private void give(int player, Integer... hand) {
        hand(player).clear();
        hand(player).addAll(Arrays.asList(hand));
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Buttons are added in hand order, so index counts positions in hand(1) as of the last
     * refresh.
     */
    private void tapCard(int index) {
        ((ViewGroup) game.findViewById(R.id.hand)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<Integer> hand(int player) {
        return game.hands.get(player - 1);
    }

    private int top() {
        return game.pile.get(game.pile.size() - 1);
    }

    @Test
    public void theStartDialogNamesWhoBeginsAndOkHandsThemTheTurn() {
        start(3, true);
        assertEquals(3, game.hands.size());
        assertEquals(7, hand(3).size());
        assertEquals(52 - 21 - 1, game.stock.size());
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.start_text)).getText().toString();
        String who = GameActivity.startPlayer == 1 ? "You" : "Player " + GameActivity.startPlayer;
        assertEquals(who + " will begin this game.", text);

        tap(ShadowDialog.getLatestDialog(), R.id.ok_button);
        assertTrue(GameActivity.gameStarted);
        assertTrue(((TextView) game.findViewById(R.id.status)).getText().toString().contains("Turn: " + who));
    }

    @Test
    public void onlyAPlayableCardPlaysAndAComputerPlaysASecondLater() {
        start(2, true);
        // Top is card(3, 1): card(5, 3) matches neither value 3 nor suit 1, so its tap does
        // nothing; card(3, 2) matches the value, and after(1) with two players gives 2.
        begin(1, card(3, 1), 1, card(5, 3), card(3, 2), card(9, 3));
        // A playable eight waits while another card can be played.
        give(2, card(7, 3), card(5, 2), card(9, 3));
        tapCard(0);
        assertEquals(3, hand(1).size());
        tapCard(1);
        assertEquals(card(3, 2), top());
        assertEquals(2, game.turn);

        waitASecond();
        assertEquals(card(5, 2), top());
        assertEquals(1, game.turn);
    }

    @Test
    public void eachRuleCardActsOnTheNextPlayerWhileItsRuleIsOn() {
        // The defaults: 2 draws two, Q of Spades draws five, J skips, A reverses.
        int[][] cases = {
            // card played, turn after, cards player 2 draws
            {card(1, 1), 3, 2},
            {card(11, 4), 3, 5},
            {card(11, 1), 2, 0},
            {card(10, 1), 3, 0},
            {card(0, 1), 3, 0},
        };
        // The hand keeps a second card, so the play does not win. For the A, direction becomes -1
        // and after(1) = (0 - 1 + 3) % 3 + 1 = 3; card(11, 1) has value 11 but not suit 4, so it
        // acts on no one.
        for (int[] rule : cases) {
            start(3, true);
            begin(1, card(rule[0] % 13, 2), 1, rule[0], card(5, 3));
            int held = hand(2).size();
            tapCard(0);
            assertEquals(rule[1], game.turn);
            assertEquals(held + rule[2], hand(2).size());
        }

        // start writes only the count and mode, so this rule stays off: twoValue is -1 and the 2
        // is a plain card.
        rules().putBoolean("twosSelected", false).commit();
        start(3, true);
        begin(1, card(3, 1), 1, card(1, 1), card(5, 3));
        tapCard(0);
        assertEquals(2, game.turn);
    }

    @Test
    public void anEightNamesTheSuitInPlay() {
        start(2, true);
        begin(1, card(3, 1), 1, card(7, 1), card(2, 3));
        give(2, card(7, 2), card(5, 4), card(9, 4));
        tapCard(0);
        Dialog suits = ShadowDialog.getLatestDialog();
        assertTrue(suits instanceof SuitSelectClass && suits.isShowing());
        assertFalse(shadowOf(suits).isCancelable());
        tap(suits, R.id.club);
        // The club button's code 3 replaces the eight's own suit 1 as the suit in play.
        assertEquals(3, GameActivity.eightSuit);
        assertEquals(3, game.suit);
        assertEquals(2, game.turn);

        // The computer holds only an eight that it can play, and more spades than any other suit.
        waitASecond();
        // Against suit 3, card(5, 4) and card(9, 4) both fail, so the eight card(7, 2) is played;
        // two suit-4 cards then remain against none of suit 2, so the count names 4.
        assertEquals(card(7, 2), top());
        assertEquals(4, game.suit);
    }

    @Test
    public void drawingFollowsTheGameMode() {
        start(2, true);
        begin(1, card(3, 1), 1, card(5, 3));
        game.draw(null);
        assertEquals(2, hand(1).size());
        assertEquals(2, game.turn);

        start(2, false);
        begin(1, card(3, 1), 1, card(5, 3));
        game.draw(null);
        assertEquals(2, hand(1).size());
        assertEquals(1, game.turn);

        // A computer draws one card and passes, or draws until it can play, then plays.
        for (boolean drawOne : new boolean[] {true, false}) {
            start(2, drawOne);
            begin(2, card(3, 1), 2, card(5, 3));
            // addAll at 0 puts these on top of the stock, drawn in this order. card(9, 3) does not
            // follow card(3, 1), so draw-one passes holding it; otherwise card(4, 1) is drawn too
            // and played, so the hand ends the same.
            game.stock.addAll(0, Arrays.asList(card(9, 3), card(4, 1)));
            waitASecond();
            assertEquals(drawOne ? card(3, 1) : card(4, 1), top());
            assertEquals(Arrays.asList(card(5, 3), card(9, 3)), hand(2));
        }
    }

    @Test
    public void anEmptyStockTakesThePileButItsTopElseThePlayerPasses() {
        start(2, true);
        begin(1, card(3, 1), 1, card(5, 3));
        game.stock.clear();
        // card(3, 1) stays last; the draw moves the two cards beneath it into the stock and takes
        // one of them.
        game.pile.addAll(0, Arrays.asList(card(9, 3), card(4, 1)));
        game.draw(null);
        assertEquals(Arrays.asList(card(3, 1)), game.pile);
        assertEquals(1, game.stock.size());

        game.turn = 1;
        game.stock.clear();
        // With only the top card in the pile the refill adds nothing, so the draw fails, the user
        // passes and the hand keeps its two cards.
        game.draw(null);
        assertEquals(2, hand(1).size());
        assertEquals(2, game.turn);
    }

    @Test
    public void aWinNamesTheWinnerAndOkReturnsToTheStart() {
        start(2, true);
        begin(1, card(3, 1), 1, card(4, 1));
        tapCard(0);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("You Win!", ((TextView) info.findViewById(R.id.start_text)).getText().toString());
        assertEquals(1, GameActivity.winner);
        tap(info, R.id.ok_button);
        assertTrue(GameActivity.backToMain && game.isFinishing());
    }

}
