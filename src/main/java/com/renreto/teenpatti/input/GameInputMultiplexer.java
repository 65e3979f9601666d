/*
 * Routes every libGDX input event to the current screen, which is cast to InputScreen, so the
 * screen must implement that interface or each event throws a ClassCastException. Pointer
 * positions are turned into game coordinates with game.camera.unproject before they are passed on.
 * The multiplexer offers each event to the gesture detector first and then to the key and touch
 * adapter, stopping at the first processor that returns true. Both inner handlers write into one
 * shared touchPoint vector.
 */
package com.renreto.teenpatti.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.menu.InputScreen;

public class GameInputMultiplexer extends InputMultiplexer {
    private MainGame game;

    public GameInputMultiplexer(final MainGame game) {
        this.game = game;
        addProcessor(new GestureHandler(game));
        addProcessor(new KeyTouchHandler());
    }

    /**
     * One vector shared by both handlers and overwritten on every event, so its value holds only
     * within the call that set it.
     */
    private Vector3 touchPoint = new Vector3();

    class GestureHandler extends GestureDetector {

        public GestureHandler(final MainGame game) {
            super(new GestureAdapter() {
                @Override
                public boolean tap(float x, float y, int count, int button) {
                    touchPoint.set(x, y, 0);
                    // Taps are unprojected like the raw touch handlers, so they reach the screen in
                    // the same game coordinates as touchDown and touchUp.
                    game.camera.unproject(touchPoint);
                    // The tap count is dropped and only the button is passed on.
                    return ((InputScreen) game.getScreen()).touchDownWithButton(touchPoint.x, touchPoint.y, button);
                }

                @Override
                public boolean fling(float velocityX, float velocityY, int button) {
                    // Fling velocities are passed as they are, not unprojected, into the screen's
                    // mouseMoved.
                    return ((InputScreen) game.getScreen()).mouseMoved(velocityX, velocityY);
                }

            });
        }
    }


    class KeyTouchHandler extends InputAdapter {
        @Override
        public boolean touchUp(int touchX, int touchY, int pointer, int button) {
            touchPoint.set(touchX, touchY, 0);
            game.camera.unproject(touchPoint);
            // Pointer and button are dropped, so the screen can't tell which finger or mouse
            // button was released.
            return ((InputScreen) game.getScreen()).touchUp(touchPoint.x, touchPoint.y);
        }

        @Override
        public boolean touchDown(int touchX, int touchY, int pointer, int button) {
            touchPoint.set(touchX, touchY, 0);
            game.camera.unproject(touchPoint);
            return ((InputScreen) game.getScreen()).touchDown(touchPoint.x, touchPoint.y);
        }


        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            touchPoint.set(screenX, screenY, 0);
            game.camera.unproject(touchPoint);

            return ((InputScreen) game.getScreen()).touchDragged(touchPoint.x, touchPoint.y);
        }


        @Override
        public boolean keyDown(int keycode) {
            return ((InputScreen) game.getScreen()).keyDown(keycode);
        }

        @Override
        public boolean keyUp(int keycode) {
            // Back and escape both trigger onBack and consume the event, and they never reach
            // keyUp on the screen.
            if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                ((InputScreen) game.getScreen()).onBack();
                return true;
            } else {
            return ((InputScreen) game.getScreen()).keyUp(keycode);
        }
        }

    }
}
