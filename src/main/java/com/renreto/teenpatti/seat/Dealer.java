/*
 * Draws an animated dealer and deals cards from the deck it holds. The constructor builds a
 * four-frame dealing animation and a twenty-frame idle animation from two sheets in the game's
 * asset manager, so both textures must already be loaded. Both setPosition and setDeck lay out the
 * deck under the dealer at 0.3 scale, in whichever order they are called. dealCards moves cards
 * from the deck into seats and animates them with tween timelines. Meanwhile, draw shows the cards
 * still in the deck during the first three seconds of the DISTRIBUTE_CARD phase.
 */
package com.renreto.teenpatti.seat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;

import java.util.Vector;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

public class Dealer {
    private  final Animation<TextureRegion> distributeAnimation;
    private  final Animation<TextureRegion> idleAnimation;
    private Vector2 position;
    private Deck deck;
    /**
     * Animation clock in seconds, shared by both animations, so entering idle resumes from
     * wherever distribution left it.
     */
    private float stateTime;
    String name;
    String label;

    public Dealer(String name, String label, int animationNo) {
        this.name = name;
        this.label = label;
        MainGame game = (MainGame) Gdx.app.getApplicationListener();
        TextureRegion region = new TextureRegion(game.assets.get("graphics/dealer1.png", Texture.class));
        // Splits the first sheet into four equal columns in a single row.
        TextureRegion[][] regions = region.split(region.getRegionWidth()/4, region.getRegionHeight());
        TextureRegion[] distributeFrames = new TextureRegion[4];
        // j and k advance together, so frame i is column i.
        for (int j = 0,k=0; k < distributeFrames.length; k++,j++) {
            distributeFrames[j] = regions[0][k];
        }
        region = new TextureRegion(game.assets.get("graphics/dealer2.png", Texture.class));
        regions = region.split(region.getRegionWidth()/2, region.getRegionHeight());
        TextureRegion[] idleFrames = new TextureRegion[20];
        // Frames 0 and 1 are the sheet's two columns and frames 2 to 19 repeat column 0. At 0.2 s
        // per frame the 4 s loop shows column 1 only from 0.2 s to 0.4 s.
        for (int j = 0,k=0; k < idleFrames.length; k++) {
            if(k<2) {
            idleFrames[j] = regions[0][k];
                j++;
            }else {
                idleFrames[j] = regions[0][0];
                j++;

            }
        }


        // Four frames at 0.2 s make a 0.8 s cycle, which loops because getKeyFrame is called with
        // looping true.
        distributeAnimation = new Animation<TextureRegion>(0.2f, distributeFrames);
        idleAnimation = new Animation<TextureRegion>(0.2f, idleFrames);
        idleAnimation.setPlayMode(Animation.PlayMode.LOOP);


    }

    public void setPosition(Vector2 dealerPosition) {
        position = dealerPosition;
        if (deck != null && dealerPosition != null) {
            deck.scaleCards(0.3f);
            // arrangeAt subtracts half the card size, so cards are centred at 5 to the right of
            // and 60 below the dealer point.
            deck.arrangeAt(dealerPosition.x + 5, dealerPosition.y - 60);
        }
    }

    /**
     * position is null until setPosition is called, so drawing before then throws.
     */
    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public void setDeck(Deck dealerDeck) {
        deck = dealerDeck;
        if (deck != null && position != null) {
            // Reapplies the stored position so the new deck is scaled and laid out, whatever the
            // order of the two calls.
            setPosition(position);
        }
    }

    public void draw(Batch batch, GamePhase gamePhase,long distributeTime) {
        TextureRegion frame;
        if (gamePhase == GamePhase.DISTRIBUTE_CARD) {


            // For example, with distributeTime set 2.5 s ago, the clock advances and the deck is
            // drawn. After 3 s the clock stays at 0, which freezes the first dealing frame and
            // hides the deck.
            if (gamePhase == GamePhase.DISTRIBUTE_CARD && System.currentTimeMillis()-distributeTime<=3000) {
                stateTime += Gdx.graphics.getDeltaTime();
                drawCards(batch);
            } else stateTime = 0;
            frame = distributeAnimation.getKeyFrame(stateTime, true);

        } else {
            stateTime += Gdx.graphics.getDeltaTime();

            frame = idleAnimation.getKeyFrame(stateTime, true);
        }

        if(frame!=null)
        batch.draw(frame, getX() - 67, getY() - 95, frame.getRegionWidth(),frame.getRegionHeight());
    }

    private void drawCards(Batch batch) {
        // Only cards still in the deck are drawn, because dealCards removes each dealt card from
        // this list.
        for (Card card : deck.cards) {
            card.draw(batch);
        }
    }

    /**
     * Deals three rounds, each going once around the seats from start and wrapping by modulo. Each
     * dealt card's animation starts 0.2 s after the previous one, so three eligible seats give
     * nine cards with delays 0 to 1.6 s. start must be a valid index, and the deck must hold
     * enough cards or remove(0) throws.
     */
    public void dealCards(final TweenManager tweenManager,final int start , final Vector<PlayerSeat>  playerSeats) {
        float delay=0;
        int seatIndex = start;
        deck.shuffle();
        for (int round = 0; round < 3; round++) {
            seatIndex = start;
            do {
                final PlayerSeat playerSeat = playerSeats.get(seatIndex);
                // Empty seats, seats without an id and seats already holding three cards are
                // skipped, and they don't advance the delay.
                if (playerSeat != null && playerSeat.getPlayerId() != null && !playerSeat.hasThreeCards()) {

                    // The card changes owner at once, before its animation plays, so hasThreeCards
                    // sees it in the next round.
                    final Card card = deck.cards.remove(0);
                    playerSeat.addCard(card);
                    Vector2 cardPosition = seatCardPosition(playerSeat);

                    final Timeline timeline = Timeline.createParallel();
                    timeline.delay(delay);
                    timeline.push(Tween.to(card, 1, 0.2f).target(cardPosition.x, cardPosition.y - (playerSeat.getChairNo() == 0 ? 40 : 0)));
                    // Chair 0 gets full size and is placed 40 lower, while other chairs shrink to
                    // 0.6.
                    float scale = playerSeat.getChairNo() == 0 ? 1f : 0.6f;
                    timeline.push(Tween.to(card, 3, 0.2f).target(scale, scale));
                    // Every card plays the deal sound as it starts; only a seat's third card sorts
                    // and spreads the hand, so that happens once per seat.
                    final boolean thirdCard = playerSeat.getCards().size() == 3;
                    timeline.setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            if (type == TweenCallback.COMPLETE) {
                                // The size is checked again on completion, so a seat whose hand
                                // changed during the animation isn't sorted.
                                if (thirdCard && playerSeat.getCards().size() == 3) {
                                    playerSeat.sortCards();
                                    playerSeat.spreadCards();
                                }
                            } else if (type == TweenCallback.START) {
                                AudioManager.playCardDeal();
                            }
                        }
                    });
                    // Without ANY only COMPLETE would fire, and the START sound would never play.
                    timeline.setCallbackTriggers(TweenCallback.ANY);

                    timeline.start(tweenManager);
                    delay+=0.2f;

                }

                seatIndex++;

                // Wrapping by modulo makes the do-while visit every seat exactly once before it
                // returns to start.
                seatIndex = seatIndex % (playerSeats.size());

            } while (seatIndex != start);

        }
    }

    private Vector2 seatCardPosition(PlayerSeat playerSeat) {
        Vector2 positionVector = new Vector2();
        // The seat with id "101" uses a fixed offset whatever its chair, and chairs outside 1 to 4
        // get position (0,0).
        if (playerSeat.getPlayerId().equals("101")) {
            positionVector.set(playerSeat.getX() + 45, playerSeat.getY() + 120);
        } else
            switch (playerSeat.getChairNo()) {
                case 1:
                    // Chairs 1 and 2 place cards 110 to the right and chairs 3 and 4 place them 20
                    // to the left, with chairs 1 and 4 also 70 higher.
                    positionVector.set(playerSeat.getX() + 110, playerSeat.getY() + 70);
                    break;
                case 2:
                    positionVector.set(playerSeat.getX() + 110, playerSeat.getY());
                    break;
                case 3:
                    positionVector.set(playerSeat.getX() - 20, playerSeat.getY());
                    break;
                case 4:
                    positionVector.set(playerSeat.getX() - 20, playerSeat.getY() + 70);
                    break;
            }
        return positionVector;
    }

}
