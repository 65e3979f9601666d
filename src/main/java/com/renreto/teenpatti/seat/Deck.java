/*
 * Keeps an ordered list of cards that Dealer reads and deals from. create empties the list and
 * adds one card for each suit and rank pair, all sharing the skin's card-back sprite. shuffle
 * permutes the list in place, and layout methods set the position and scale of every card.
 */
package com.renreto.teenpatti.seat;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.Vector;

public class Deck {

    /**
     * Package-visible so Dealer can draw the remaining cards and remove them from the front.
     */
    Vector<Card> cards = new Vector<Card>();

    public void create(Skin skin) {
        clearCards();
        Suit[] suits = Suit.values();
        Rank[] ranks = Rank.values();
        clearCards();
        // Looked up once and passed to every Card, each of which wraps it in its own Sprite.
        Sprite backSprite = skin.getSprite("card-back");
        for (int suitIndex = 0; suitIndex < suits.length; suitIndex++)
            for (int rankIndex = 0; rankIndex < ranks.length; rankIndex++) {
                cards.add(new Card(skin, suits[suitIndex], ranks[rankIndex], backSprite));
            }
    }


    private void clearCards() {
        cards.clear();
        System.gc();
    }

    public void arrangeAt(float x, float y) {
        for (Card card : cards) {
            card.setRotation(0);
            card.setPosition(x - card.getWidth() / 2, y - card.getHeight() / 2);
        }
    }

    public void scaleCards(float scale) {
        for (Card card : cards) {
            card.setScale(scale);
        }
    }

    public void addCard(Card card) {
        // Rejects and logs any card past the 52nd, but create adds cards directly and isn't bound
        // by this cap.
        if (cards.size() < 52) {
            cards.add(card);
        } else {
            System.err.println("unable to add card " + card + " into deck ");
        }
    }

    public void shuffle() {
        for (int i = cards.size() - 1; i >= 0; i--) {
            // MathUtils.random(i) includes i, so a card may stay in place. With i equal to 0 the
            // card swaps with itself.
            int index = MathUtils.random(i);
            Card tmp = cards.get(i);
            cards.set(i, cards.get(index));
            cards.set(index,tmp);
        }
    }


}
