/*
 * A libGDX Screen that also receives back-key, touch, drag, mouse and key events, with positions
 * passed as floats and a boolean result for each.
 */
package com.renreto.teenpatti.menu;

import com.badlogic.gdx.Screen;

public interface InputScreen extends Screen {
    public boolean onBack();
    public boolean touchDown(float x, float y);
    public boolean touchDownWithButton(float x, float y, int button);
    public boolean touchUp(float x, float y);
    public boolean keyUp(int keyCode);
    public boolean touchDragged(float x, float y);
    public boolean keyDown(int keyCode);
    public boolean mouseMoved(float x, float y);
}
