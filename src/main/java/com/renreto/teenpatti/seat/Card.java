/*
 * Extends Sprite to hold a suit, a rank and separate front and back sprites. Each draw copies the
 * card's own size, origin, scale, rotation, alpha and position onto whichever face faceUp selects.
 * Tweens and callers can therefore move and scale the Card itself, and both faces follow.
 */
package com.renreto.teenpatti.seat;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Card extends Sprite {
    boolean faceUp = false;
    private Suit suit;
    private Rank rank;
    Sprite frontSprite;
    Sprite backSprite;

    public Card(Skin skin, Suit suit, Rank rank, Sprite backSprite) {
        this.suit = suit;
        this.rank = rank;
        if (skin != null) {
            // The skin key comes from the enum names, for example HEART plus "_" plus the rank's
            // string.
            frontSprite = new Sprite(skin.getSprite(suit + "_" + rank));
            this.backSprite = new Sprite(backSprite);
        set(frontSprite);
        }
        setSize(frontSprite.getWidth(), frontSprite.getHeight());
    }

    public Rank getRank() {
        return rank;
    }

    public Suit getSuit() {
        return suit;
    }

    @Override
    public void draw(Batch batch) {
        Sprite sprite;
        if (faceUp) {
            sprite = frontSprite;
        } else sprite = backSprite;
        // This copy runs every frame, so a face never keeps a stale transform from an earlier
        // draw.
        sprite.setSize(getWidth(), getHeight());
        sprite.setOrigin(getOriginX(), getOriginY());
        sprite.setScale(getScaleX(), getScaleY());
        sprite.setRotation(getRotation());
        sprite.setAlpha(getColor().a);
        sprite.setPosition(getX(), getY());
        try {
            sprite.draw(batch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Gives the suit's first letter followed by the rank, for example "H" and then the rank
        // for HEART.
        return suit.name().substring(0, 1) + rank;
    }


    /**
     * Turns the card face down and clears its scale and rotation, but leaves its position where it
     * was.
     */
    public void reset() {
        faceUp = false;
        setScale(1);
        setRotation(0);
    }

    public void reveal() {
        faceUp = true;
    }
}
