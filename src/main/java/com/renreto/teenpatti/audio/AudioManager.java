/*
 * Plays the game's sound effects and its looping background and timer-tick tracks, gating each on
 * switches kept in a libGDX Preferences store named "audio". Everything is static, so init must
 * run once before any other call; until then the prefs and every Sound and Music field are null.
 * Effect methods check the sound switch at play time, while setMusicOn both saves the music switch
 * and starts or stops the background track at once. dispose frees every loaded clip and must come
 * last.
 */
package com.renreto.teenpatti.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager {

    /**
     * Short effects are loaded whole as Sound objects, so the same clip can be fired again while
     * an earlier play is still sounding.
     */
    private static Sound yourTurnSound, cardDealSound, throwChipSound, winSound,
        sideshowSound, collectChipSound, offerSound, pressSound, packSound,
            freeChipsSound;

    /**
     * These two are kept as Music because they loop and must be stopped or checked with isPlaying,
     * which Sound does not offer.
     */
    private static Music timerTickMusic, backgroundMusic;

    private static Preferences prefs;


    public static void init() {
        prefs = Gdx.app.getPreferences("audio");

        // Each switch defaults to on only when the store lacks the key; an existing false value is
        // kept, and flush persists the default right away.
        if(!prefs.contains("music")) {
            prefs.putBoolean("music", true).flush();
        }
        if(!prefs.contains("sound")) {
            prefs.putBoolean("sound", true).flush();
        }
        if(!prefs.contains("vibrate")) {
            prefs.putBoolean("vibrate", true).flush();
        }
        yourTurnSound = Gdx.audio.newSound(Gdx.files.internal("sound/yourTurn.mp3"));
        throwChipSound = Gdx.audio.newSound(Gdx.files.internal("sound/throwchip.mp3"));
        collectChipSound = Gdx.audio.newSound(Gdx.files.internal("sound/collectChip.mp3"));
        cardDealSound = Gdx.audio.newSound(Gdx.files.internal("sound/card_distribution_singlecard.mp3"));
        offerSound = Gdx.audio.newSound(Gdx.files.internal("sound/offer.mp3"));
        // The tick loops until stopTimerTick is called, so a single startTimerTick covers a whole
        // countdown.
        timerTickMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/timertick.mp3"));
        timerTickMusic.setLooping(true);
        winSound = Gdx.audio.newSound(Gdx.files.internal("sound/win.mp3"));
        sideshowSound = Gdx.audio.newSound(Gdx.files.internal("sound/sideshow.mp3"));
        pressSound = Gdx.audio.newSound(Gdx.files.internal("sound/press_2.mp3"));
        backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/music.mp3"));
        backgroundMusic.setLooping(true);
        // Volume is 0.05 on libGDX's 0 to 1 scale, keeping the background track far below the
        // effects, which play with no volume argument and so at full volume.
        backgroundMusic.setVolume(0.05f);
        packSound = Gdx.audio.newSound(Gdx.files.internal("sound/pack.mp3"));
        freeChipsSound = Gdx.audio.newSound(Gdx.files.internal("sound/freechips.mp3"));
    }

    public static void playMusic() {
        // The isPlaying check makes repeated calls do nothing while the track is already running.
        if(isMusicOn() && !backgroundMusic.isPlaying()) {
            backgroundMusic.play();
        }
    }

    public static void stopMusic() {
        backgroundMusic.stop();
    }

    public static void playYourTurn() {
        if(isSoundOn()) {
            yourTurnSound.play();
        }
    }

    public static void playPack() {
        if(isSoundOn()) {
            packSound.play();
        }
    }

    public static void playFreeChips() {
        if(isSoundOn()) {
            freeChipsSound.play();
        }
    }

    public static void playThrowChip() {
        if(isSoundOn()) {
            throwChipSound.play();
        }
    }

    public static void playCollectChip() {
        if(isSoundOn())
            collectChipSound.play();
    }

    public static void playCardDeal() {
        if(isSoundOn())
            cardDealSound.play();
    }

    public static void startTimerTick() {
        // Needs the sound switch rather than the music switch, and like playMusic skips the call
        // while the tick is already playing.
        if(isSoundOn() && !timerTickMusic.isPlaying()) {
            timerTickMusic.play();
        }
    }

    public static void stopTimerTick() {
        // No sound-switch check here, so a tick that began before sound was turned off can still
        // be stopped.
        if(timerTickMusic.isPlaying()) {
            timerTickMusic.stop();
        }
    }

    public static void playWin() {
        if(isSoundOn())
            winSound.play();
    }

    public static void playSideshow() {
        if(isSoundOn())
            sideshowSound.play();
    }

    public static boolean isMusicOn() {
        // getBoolean without a default gives false for a missing key, which init avoids by writing
        // defaults first.
        return prefs.getBoolean("music");
    }

    public static boolean isSoundOn() {
        return prefs.getBoolean("sound");
    }

    public static void setSoundOn(boolean flag) {
        prefs.putBoolean("sound", flag).flush();
    }

    public static void setMusicOn(boolean flag) {
        prefs.putBoolean("music", flag).flush();
        // Reads the value back after flushing, so the track follows the stored switch.
        if(isMusicOn()) {
            playMusic();
        } else {
            stopMusic();
        }
    }

    public static boolean isVibrateOn() {
        return prefs.getBoolean("vibrate");
    }

    public static void setVibrateOn(boolean flag) {
        prefs.putBoolean("vibrate", flag).flush();
    }

    public static void playPress() {
        if(isSoundOn()) {
            pressSound.play();
        }
    }

    /**
     * Frees every clip loaded in init; any play call afterwards would use a disposed object, so
     * this belongs at shutdown.
     */
    public static void dispose() {
        pressSound.dispose();
        yourTurnSound.dispose();
        cardDealSound.dispose();
        throwChipSound.dispose();
        winSound.dispose();
        sideshowSound.dispose();
        collectChipSound.dispose();
        offerSound.dispose();
        timerTickMusic.dispose();
        packSound.dispose();
        freeChipsSound.dispose();
        backgroundMusic.dispose();
    }

}
