package com.meltalio.crazyeightfree;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Plays a game with the rules that Settings stores. A card is (suit code - 1) * 13 + value, with
 * the suit codes of SuitSelectClass and the values that Settings stores (7 is the eight).
 */
public class GameActivity extends AppCompatActivity {

    // Read and set by InfoDialogClass and SuitSelectClass.
    public static boolean endGame, backToMain, gameStarted, cardsPlayed;
    public static int winner, startPlayer, eightSuit;

    private static final String[] VALUES = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

    // Player p holds hands.get(p - 1): player 1 is the user. The top card is the last of pile.
    final List<List<Integer>> hands = new ArrayList<>();
    final List<Integer> stock = new ArrayList<>();
    final List<Integer> pile = new ArrayList<>();
    int players, turn, suit, direction = 1;
    // A rule that is off keeps -1, which no card matches.
    int twoValue, fiveValue, fiveSuit, skipValue, reverseValue;
    boolean drawOne;
    String lastMove = "";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] suits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        suits = getResources().getStringArray(R.array.card_suit_spinner);

        endGame = backToMain = gameStarted = cardsPlayed = false;
        winner = eightSuit = 0;

        // The keys and defaults that Settings uses.
        SharedPreferences settings = getSharedPreferences(Settings.SETTINGS, Context.MODE_PRIVATE);
        drawOne = settings.getBoolean("gameMode", true);
        players = settings.getInt("numPlayers", 2);
        if (players < 2 || players > 4) {
            players = 2;
        }
        twoValue = settings.getBoolean("twosSelected", true) ? settings.getInt("twoValue", 1) : -1;
        fiveValue = settings.getBoolean("fiveSelected", true) ? settings.getInt("fiveValue", 11) : -1;
        fiveSuit = settings.getInt("five2Value", 3) + 1;
        skipValue = settings.getBoolean("skipSelected", true) ? settings.getInt("skipValue", 10) : -1;
        reverseValue = settings.getBoolean("reverseSelected", true) ? settings.getInt("reverseValue", 0) : -1;

        for (int card = 0; card < 52; card++) {
            stock.add(card);
        }
        Collections.shuffle(stock);
        for (int p = 0; p < players; p++) {
            hands.add(new ArrayList<>(stock.subList(0, 7)));
            stock.subList(0, 7).clear();
        }
        pile.add(stock.remove(0));
        suit = suitOf(top());

        startPlayer = 1 + new Random().nextInt(players);
        turn = startPlayer;
        showInfo();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows who begins, or who won. Closing it starts the first turn, or returns to the start
     * screen.
     */
    private void showInfo() {
        refresh();
        Dialog dialog = new InfoDialogClass(this);
        dialog.setOnDismissListener(d -> {
            if (backToMain) {
                finish();
            } else if (gameStarted) {
                nextTurn();
            }
        });
        dialog.show();
    }

    /** The user moves by tapping; a computer player moves about a second later. */
    private void nextTurn() {
        refresh();
        if (turn != 1) {
            handler.postDelayed(this::computerTurn, 1000);
        }
    }

    public void draw(View view) {
        if (turn != 1) {
            return;
        }
        if (!drawCard(1)) {
            lastMove = "You passed";
            pass();
        } else {
            lastMove = "You drew a card";
            // Drawing until a card is played keeps the turn.
            if (drawOne) {
                pass();
            } else {
                refresh();
            }
        }
    }

    private void computerTurn() {
        List<Integer> hand = hands.get(turn - 1);
        Integer card = choose(hand);
        boolean drew = false;
        while (card == null && drawCard(turn)) {
            drew = true;
            if (drawOne) {
                break;
            }
            card = choose(hand);
        }
        if (card != null) {
            play(turn, card);
        } else {
            lastMove = who(turn) + (drew ? " drew a card" : " passed");
            pass();
        }
    }

    /** A playable card that is not an eight, else a playable eight, else null. */
    private Integer choose(List<Integer> hand) {
        Integer eight = null;
        for (Integer card : hand) {
            if (playable(card)) {
                if (valueOf(card) != 7) {
                    return card;
                }
                eight = card;
            }
        }
        return eight;
    }

    private boolean playable(int card) {
        return valueOf(card) == 7 || valueOf(card) == valueOf(top()) || suitOf(card) == suit;
    }

    private void play(int player, Integer card) {
        List<Integer> hand = hands.get(player - 1);
        hand.remove(card);
        pile.add(card);
        suit = suitOf(card);
        lastMove = who(player) + " played " + name(card);
        if (hand.isEmpty()) {
            endGame = true;
            winner = player;
            showInfo();
        } else if (valueOf(card) != 7) {
            endTurn(card);
        } else if (player == 1) {
            refresh();
            SuitSelectClass dialog = new SuitSelectClass(this);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(d -> {
                if (cardsPlayed) {
                    cardsPlayed = false;
                    suit = eightSuit;
                    endTurn(card);
                }
            });
            dialog.show();
        } else {
            // A computer player names the suit it holds most of.
            int[] count = new int[5];
            for (int held : hand) {
                count[suitOf(held)]++;
            }
            for (int s = 1; s <= 4; s++) {
                if (count[s] > count[suit]) {
                    suit = s;
                }
            }
            endTurn(card);
        }
    }

    /** Applies each rule that is on to the card just played, then passes the turn on. */
    private void endTurn(int card) {
        int value = valueOf(card);
        if (value == reverseValue) {
            direction = -direction;
        }
        turn = after(turn);
        int draw = (value == twoValue ? 2 : 0) + (value == fiveValue && suitOf(card) == fiveSuit ? 5 : 0);
        for (int i = 0; i < draw; i++) {
            drawCard(turn);
        }
        if (draw > 0 || value == skipValue) {
            lastMove += ", " + who(turn) + (draw > 0 ? " drew " + draw + " and" : "") + " missed a turn";
            turn = after(turn);
        }
        nextTurn();
    }

    private void pass() {
        turn = after(turn);
        nextTurn();
    }

    /** Takes the top of the stock, first shuffling the pile but its top card into an empty stock. */
    private boolean drawCard(int player) {
        if (stock.isEmpty()) {
            Integer top = pile.remove(pile.size() - 1);
            stock.addAll(pile);
            pile.clear();
            pile.add(top);
            Collections.shuffle(stock);
        }
        if (stock.isEmpty()) {
            return false;
        }
        hands.get(player - 1).add(stock.remove(0));
        return true;
    }

    private void refresh() {
        StringBuilder text = new StringBuilder();
        for (int p = 2; p <= players; p++) {
            text.append("Player ").append(p).append(": ").append(hands.get(p - 1).size()).append(" cards\n");
        }
        text.append("Top card: ").append(name(top())).append("\nSuit: ").append(suits[suit - 1])
                .append("\nTurn: ").append(who(turn)).append('\n').append(lastMove);
        ((TextView) findViewById(R.id.status)).setText(text);

        LinearLayout handView = findViewById(R.id.hand);
        handView.removeAllViews();
        for (Integer card : hands.get(0)) {
            Button button = new Button(this);
            button.setText(name(card));
            // A card that may not be played does nothing.
            button.setOnClickListener(v -> {
                if (turn == 1 && playable(card)) {
                    play(1, card);
                }
            });
            handView.addView(button);
        }
    }

    private int after(int player) {
        return (player - 1 + direction + players) % players + 1;
    }

    private int top() {
        return pile.get(pile.size() - 1);
    }

    private static int valueOf(int card) {
        return card % 13;
    }

    private static int suitOf(int card) {
        return card / 13 + 1;
    }

    private String name(int card) {
        return VALUES[valueOf(card)] + " of " + suits[suitOf(card) - 1];
    }

    private String who(int player) {
        return player == 1 ? "You" : "Player " + player;
    }

}
